/*
 * Describes one catalog entry as a span of the book's content files, from (startJsonId,
 * startParaId) to (endJsonId, endParaId), with its title, level and, for level-1 entries, price
 * and paid state. The JSON constructor fills only the start. The parser sets the end afterwards,
 * file before paragraph. The file lists come from this span or from the parent's span.
 */
package com.baidu.bdlayout.chapter.entity;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class ChapterInfoModel {
	public int startJsonId;
	public int endJsonId;
	public int startParaId;
	public int endParaId;

	public String title;

	private int hasPaid;
	public String price;

	public int id;
	public int chapterId;
	// 章节的层级，如果是第一层，则level为1，如果是第二层，则level为2
	public int level;

	public ChapterInfoModel parentChapter;

	/**
	 * Filled on the first getJsonList call and never cleared, so span changes made later do not
	 * reach it.
	 */
	private Set<Integer> jsonList = new HashSet<Integer>();
	
	public ChapterInfoModel(int jsonID,int paraID) {
		this.startJsonId = jsonID;
		this.startParaId = paraID;
		title = "";
	}

	/**
	 * Never lets the end file come before the start file: with start 4, an argument of 2 stores 4.
	 */
	public void setEndJsonId(int jsonId) {
		if (jsonId >= startJsonId) {
			endJsonId = jsonId;
		} else {
			endJsonId = startJsonId;
		}
	}

	public boolean hasPaid() {
		return hasPaid > 0;
	}

	/**
	 * Call after setEndJsonId, because the clamp to startParaId applies only when the span stays
	 * within one file.
	 */
	public void setEndParaId(int paraId) {
		if (startJsonId == endJsonId) {// 页面在同一文件中
			if (paraId >= startParaId) {
				endParaId = paraId;
			} else {
				endParaId = startParaId;
			}
		} else {
			endParaId = paraId;
		}
	}

	/**
	 * An href of "5-3" gives file 5, paragraph 3. A non-numeric part stops parsing and leaves the
	 * remaining field at 0.
	 */
	public ChapterInfoModel(JSONObject jsonObject) throws Exception {
		title = jsonObject.getString("title");
		level = jsonObject.getInt("level");
		if(level == 1){
			price = jsonObject.optString("price");
			hasPaid = jsonObject.optInt("has_paid");
		}
		
		String[] hrefInfo = jsonObject.getString("href").split("-");
		try {
			startJsonId = Integer.parseInt(hrefInfo[0]);
			startParaId = Integer.parseInt(hrefInfo[1]);
		} catch (NumberFormatException e) {
			
		}
	}

	/**
	 * Example: a span from 3 to 5 gives {3,4,5}. An empty result is rebuilt on every call.
	 */
	public Set<Integer> getJsonList() {
		if(jsonList.size() != 0){
			return jsonList;
		}
		if (parentChapter != null && !parentChapter.equals(this)) {
			for (int i = parentChapter.startJsonId; i <= parentChapter.endJsonId; i++) {
				jsonList.add(i);
			}
		} else {
			for (int i = startJsonId; i <= endJsonId; i++) {
				jsonList.add(i);
			}
		}
		return jsonList;
	}

	public int[] getJsonArray(){
		getJsonList();
		int[] result = null;
		if(jsonList.size() != 0){
			result = new int[jsonList.size()];
			if (parentChapter != null && !parentChapter.equals(this)) {
				for (int i = parentChapter.startJsonId; i <= parentChapter.endJsonId; i++) {
					result[i-parentChapter.startJsonId] = i;
				}
			} else {
				for (int i = startJsonId; i <= endJsonId; i++) {
					result[i-startJsonId] = i;
				}
			}
		}else{
			result = new int[0];
		}
		return  result;
	}
	
	public String getJsonArrayToString(){
		int[] jsonArray = getJsonArray();
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for(int i=0;i<jsonArray.length;i++){
			if(i>0){
				sb.append(",");
			}
			sb.append(jsonArray[i]);
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Title, price and parent are not compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof ChapterInfoModel)) {
			return false;
		}
		ChapterInfoModel chapterInfoModel = (ChapterInfoModel) o;
		if (chapterInfoModel.id == this.id
				&& chapterInfoModel.chapterId == this.chapterId
				&& chapterInfoModel.level == this.level
				&& chapterInfoModel.startJsonId == this.startJsonId
				&& chapterInfoModel.startParaId == this.startParaId
				&& chapterInfoModel.endJsonId == this.endJsonId
				&& chapterInfoModel.endParaId == this.endParaId) {
			return true;
		}
		return false;
	}
}
