/*
 * Parses two JSON strings into an ordered chapter list. paraOfPage is an int array whose entry k-1
 * serves as the closing paragraph of file k. catalog is an array of entries whose href marks where
 * each chapter starts. The constructor walks the catalog once, closing each open chapter when the
 * next one starts and then numbering it and linking it to its level-1 parent. Any failure clears
 * every list and sets the error flag. The lookup methods search the full list and the level-1
 * sublist by file and paragraph position.
 */
package com.baidu.bdlayout.chapter.manager;

import android.text.TextUtils;

import com.baidu.bdlayout.chapter.entity.ChapterInfoModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChapterHelper {
	private ArrayList<Integer> paraOfPageList;
	private ArrayList<ChapterInfoModel> chapterInfos;
	private ArrayList<ChapterInfoModel> chapterLv1Infos;

	private boolean isError;

	/**
	 * If either string is empty, nothing is parsed and hasError returns true.
	 */
	public ChapterHelper(String paraOfPage, String catalog) {
		paraOfPageList = new ArrayList<Integer>();
		chapterInfos = new ArrayList<ChapterInfoModel>();
		chapterLv1Infos = new ArrayList<ChapterInfoModel>();

		try {
			if (!TextUtils.isEmpty(paraOfPage) && !TextUtils.isEmpty(catalog)) {
				JSONArray pArray = (JSONArray) new JSONTokener(paraOfPage)
						.nextValue();
				for (int i = 0; i < pArray.length(); i++) {
					paraOfPageList.add(pArray.getInt(i));
				}

				JSONArray cArray = (JSONArray) new JSONTokener(catalog)
						.nextValue();

				// lv1Index counts the level-1 entries seen so far and becomes chapterId. Level-1
				// entries are numbered from 1, and deeper entries take the number of the level-1
				// entry above them. Entries that come before any level-1 entry get 0.
				int lv1Index = 0;
				ChapterInfoModel lastLv1Chapter = null;
				for (int i = 0; i < cArray.length(); i++) {
					JSONObject item = cArray.optJSONObject(i);

					ChapterInfoModel chapter = new ChapterInfoModel(item);
					// id is the 1-based catalog position, which ChapterManager later uses as the
					// percent numerator.
					chapter.id = i+1;
					if (chapter.level == 1) {
						if (lastLv1Chapter != null) {
							// A start at paragraph 1 means the previous chapter ends with the file
							// before. With href "5-1" it ends in file 4 at paraOfPageList[3].
							// Otherwise, for example with "5-7", it ends in file 5 at paragraph 6.
							if (chapter.startParaId == 1) {
								int jsonStart = chapter.startJsonId - 1;
								if (jsonStart < 0) {
									jsonStart = 0;
								}
								lastLv1Chapter.setEndJsonId(jsonStart);

								int jsonId = lastLv1Chapter.endJsonId - 1;
								if (jsonId < 0) {
									jsonId = 0;
								}
								lastLv1Chapter.setEndParaId(paraOfPageList
										.get(jsonId));
							} else {
								lastLv1Chapter
										.setEndJsonId(chapter.startJsonId);

								int paraStart = chapter.startParaId - 1;
								if (paraStart < 0) {
									paraStart = 0;
								}
								lastLv1Chapter.setEndParaId(paraStart);
							}
						}

						lastLv1Chapter = chapter;
					}

					// A deeper entry is closed by the next entry of any level. A level-1 entry is
					// skipped here because only the next level-1 entry closes it. get(i - 1)
					// depends on every earlier item having been appended.
					if (i > 0) {
						ChapterInfoModel lastChapter = chapterInfos.get(i - 1);
						if (lastChapter.level != 1) {
							if (chapter.startParaId == 1) {
								int jsonStart = chapter.startJsonId - 1;
								if (jsonStart < 0) {
									jsonStart = 0;
								}
								lastChapter.setEndJsonId(jsonStart);

								int jsonId = lastChapter.endJsonId - 1;
								if (jsonId < 0) {
									jsonId = 0;
								}
								lastChapter.setEndParaId(paraOfPageList
										.get(jsonId));
							} else {
								lastChapter.setEndJsonId(chapter.startJsonId);

								int paraStart = chapter.startParaId - 1;
								if (paraStart < 0) {
									paraStart = 0;
								}
								lastChapter.setEndParaId(paraStart);
							}
						}
					}

					// The last entry and the open level-1 entry run to the last file, numbered as
					// paraOfPageList's size, and end at its last value. With no level-1 entry, or
					// with an empty paraOfPage, this step throws and ends in the catch.
					if (i == cArray.length() - 1) {
						int len = paraOfPageList.size();
						lastLv1Chapter.setEndJsonId(len);
						lastLv1Chapter.setEndParaId(paraOfPageList.get(len - 1));
						chapter.setEndJsonId(len);
						chapter.setEndParaId(paraOfPageList.get(len - 1));
					}

					if (chapter.level == 1) {
						lv1Index++;
					}
					chapter.chapterId = lv1Index;
					if (chapter.level != 1) {
						chapter.parentChapter = lastLv1Chapter;
					} else {
						chapter.parentChapter = null;
					}
					chapterInfos.add(chapter);
					if (chapter.level == 1) {
						chapterLv1Infos.add(chapter);
					}
				}
				isError = false;
			} else {
				isError = true;
			}
		} catch (Exception e) {
			isError = true;
			paraOfPageList.clear();
			chapterInfos.clear();
			chapterLv1Infos.clear();
		}
	}

	public boolean hasError() {
		return isError;
	}

	public ChapterInfoModel getChapterInfo(int index) {
		if (chapterInfos != null && chapterInfos.size() > index && index >= 0) {
			return chapterInfos.get(index);
		} else {
			return null;
		}
	}

	/**
	 * Checks files only, not paragraphs. Returns the first level-1 chapter whose file range covers
	 * both ids.
	 */
	public ChapterInfoModel getChapterLv1Info(int startJsonId, int endJsonId) {
		ChapterInfoModel chapter;
		for (int i = 0; i < chapterLv1Infos.size(); i++) {
			chapter = chapterLv1Infos.get(i);
			if (chapter.startJsonId <= startJsonId
					&& chapter.endJsonId >= endJsonId) {
				return chapter;
			}
		}
		return null;
	}

	/**
	 * Positions compare as (file, paragraph) pairs. A chapter matches if its start or end lies
	 * inside the window, or if it covers the whole window. The latest deeper entry wins. For the
	 * window (3,1)-(3,20), a chapter starting at (3,10) is returned over an earlier one ending at
	 * (3,9). Level-1 entries are tried only when no deeper entry matches, and the method returns
	 * null when nothing overlaps.
	 */
	public ChapterInfoModel getChapterInPosition(int startJsonId,
			int startParaId, int endJsonId, int endParaId) {
		boolean isStartIn, isEndIn, isLargerIn;
		ChapterInfoModel chapter;
		// 从后往前找
		for (int i = chapterInfos.size() - 1; i >= 0; i--) {
			chapter = chapterInfos.get(i);
			if (chapter.level == 1) {
				continue;
			}

			isStartIn = chapter.startJsonId > startJsonId
					|| (chapter.startJsonId == startJsonId && chapter.startParaId >= startParaId);
			isEndIn = chapter.startJsonId < endJsonId
					|| (chapter.startJsonId == endJsonId && chapter.startParaId <= endParaId);
			boolean startIn = isStartIn && isEndIn;

			isStartIn = chapter.endJsonId > startJsonId
					|| (chapter.endJsonId == startJsonId && chapter.endParaId >= startParaId);
			isEndIn = chapter.endJsonId < endJsonId
					|| (chapter.endJsonId == endJsonId && chapter.endParaId <= endParaId);
			boolean endIn = isStartIn && isEndIn;

			isStartIn = chapter.startJsonId < startJsonId
					|| (chapter.startJsonId == startJsonId && chapter.startParaId <= startParaId);
			isEndIn = chapter.endJsonId > endJsonId
					|| (chapter.endJsonId == endJsonId && chapter.endParaId >= endParaId);
			isLargerIn = isStartIn && isEndIn;

			if (startIn || endIn || isLargerIn) {
				return chapter;
			}
		}

		// Uses the same three tests, applied to level-1 entries only.
		for (int i = chapterLv1Infos.size() - 1; i >= 0; i--) {
			chapter = chapterLv1Infos.get(i);
			
			isStartIn = chapter.startJsonId > startJsonId
					|| (chapter.startJsonId == startJsonId && chapter.startParaId >= startParaId);
			isEndIn = chapter.startJsonId < endJsonId
					|| (chapter.startJsonId == endJsonId && chapter.startParaId <= endParaId);
			boolean startIn = isStartIn && isEndIn;

			isStartIn = chapter.endJsonId > startJsonId
					|| (chapter.endJsonId == startJsonId && chapter.endParaId >= startParaId);
			isEndIn = chapter.endJsonId < endJsonId
					|| (chapter.endJsonId == endJsonId && chapter.endParaId <= endParaId);
			boolean endIn = isStartIn && isEndIn;

			isStartIn = chapter.startJsonId < startJsonId
					|| (chapter.startJsonId == startJsonId && chapter.startParaId <= startParaId);
			isEndIn = chapter.endJsonId > endJsonId
					|| (chapter.endJsonId == endJsonId && chapter.endParaId >= endParaId);
			isLargerIn = isStartIn && isEndIn;
			
			if (startIn || endIn || isLargerIn) {
				return chapter;
			}
		}
		
		return null;
	}

	public ArrayList<Integer> getParaOfPageList() {
		return paraOfPageList;
	}

	public int getChapterListSize() {
		return chapterInfos.size();
	}
	public int getChapterLv1ListSize(){
		return chapterLv1Infos.size();
	}
	
	public ChapterInfoModel getFirstChapterLv1InfoModel(){
		if(chapterLv1Infos.size()==0){
			return null;
		}
		return chapterLv1Infos.get(0);
	}
	
	public ChapterInfoModel getLastChapterLv1InfoModel(){
		if(chapterLv1Infos.size()==0){
			return null;
		}
		return chapterLv1Infos.get(chapterLv1Infos.size()-1);
	}
	
	/**
	 * 获取到当前页面所处的主要章节
	 * 
	 * 使用二分查找法
	 */
	public int getChapterIndex(int fileIndex) {
		// Returns 0 when there is no level-1 chapter. Otherwise it returns the chapterId of the
		// level-1 chapter whose start file is the largest not above fileIndex. If fileIndex comes
		// before every start, it returns the first chapter's chapterId.
		if (chapterLv1Infos.size() == 0) {
			return 0;
		}
		int min = 0, max = chapterLv1Infos.size() - 1;
		while (min <= max) {
			if (max == min + 1) {// 在两个数之间，偏大选择
				ChapterInfoModel maxChapterInfoModel = chapterLv1Infos.get(max);
				if (maxChapterInfoModel == null) {
					return 0;
				}
				if (maxChapterInfoModel.startJsonId > fileIndex) {// 取偏小的
					ChapterInfoModel minChapterInfoModel = chapterLv1Infos
							.get(min);
					if (minChapterInfoModel == null) {
						return 0;
					} else {
						return minChapterInfoModel.chapterId;
					}
				} else {// 取偏大的
					return maxChapterInfoModel.chapterId;
				}
			}
			if (min == max) {
				ChapterInfoModel chapterInfoModel = chapterLv1Infos.get(min);
				if (chapterInfoModel == null) {
					return 0;
				}
				return chapterInfoModel.chapterId;
			}
			// The bounds move to middle, not middle±1, so the range shrinks to two neighbours and
			// the branch above decides. Example: starts [1,4,9] with fileIndex 6. Middle 1 has 4 <
			// 6, so min becomes 1. Then 9 > 6 picks index 1, whose chapterId is 2.
			int middle = (min + max) / 2;
			ChapterInfoModel chapterInfoModel = chapterLv1Infos.get(middle);
			if (chapterInfoModel == null) {
				return 0;
			}
			if (chapterInfoModel.startJsonId < fileIndex) {
				min = middle;
			} else if (chapterInfoModel.startJsonId > fileIndex) {
				max = middle;
			} else {
				return chapterInfoModel.chapterId;
			}
		}
		return 0;
	}
	
	/**
	 * 获取所有页面的章节信息
	 * @param fileCount	总页数
	 * @param haveCoverPage 是否有封面页
	 * @return	与fileCount相同长度的boolean数组，索引为对应页面位置
	 */
	public boolean[] getChapterLevel1Info(int fileCount,boolean haveCoverPage) {
		if(fileCount <= 0){
			return null;
		}
		// One slot per page. true marks a page where a level-1 chapter other than the first
		// begins. Slots that are never set stay false.
		boolean[] chapterFileIndexInfo = new boolean[fileCount];
		if (chapterLv1Infos != null && chapterLv1Infos.size() > 0) {
			// 页面文件1的位置
			int fileIndex = 1;
			// 拼接章节分布图信息
			int chapterNewPageIndex = 0;
			if (haveCoverPage) {
				// 有封面页时，第一页是封面
				chapterFileIndexInfo[chapterNewPageIndex ++] = false;
			}
			// After the optional cover, pages map one to one to files from 1 upward, and files
			// before a chapter's start fill false slots. fileIndex resumes after each chapter's
			// end file. So a chapter that starts inside the file where the previous one ends gets
			// no true slot.
			for (int chapterIndex = 0; chapterIndex < chapterLv1Infos.size() && chapterNewPageIndex < fileCount ; chapterIndex++) {
				ChapterInfoModel chapterInfoModel = chapterLv1Infos.get(chapterIndex);
				int startFileIndex = chapterInfoModel.startJsonId;
				int endFileIndex = chapterInfoModel.endJsonId;
				for (; fileIndex <= endFileIndex
						&& chapterNewPageIndex < fileCount; fileIndex++) {
					if (fileIndex == startFileIndex && chapterIndex != 0) {
						chapterFileIndexInfo[chapterNewPageIndex ++] = true;
					} else {
						chapterFileIndexInfo[chapterNewPageIndex ++] = false;
					}
				}
				fileIndex = endFileIndex + 1;
			}
		} else {
			// 没有章节页面，第一页是封面，第二页是扉页
			for (int i = 0; i < fileCount; i++) {
				if (i == 0) {
					chapterFileIndexInfo[i] = false;
				} else if (i == 1 && haveCoverPage) {
					chapterFileIndexInfo[i] = false;
				} else {
					chapterFileIndexInfo[i] = true;
				}
			}
		}
		return chapterFileIndexInfo;
	}
}
