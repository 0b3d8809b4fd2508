/*
 * Holds one document folder's data, filled either by fastjson through the @JSONField names or by
 * the three-argument constructor, and passed between Android components as a Parcelable. After
 * JSON parsing, processData must run to set mFolderName, because the JSON name lands in the temp
 * fields instead. writeToParcel and CREATOR form a pair that must read and write the same fields
 * in the same order. The LEVEL and SOURCE constants give the allowed values of mLevel and
 * mFolderSource.
 */
package com.baidu.wenku.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class WenkuFolder implements Parcelable{

	public static final int LEVEL_ONE = 0;
	public static final int LEVEL_TWO = LEVEL_ONE + 1;
	public static final int LEVEL_THREE = LEVEL_ONE + 2;

	public static final int SOURCE_PRIVATE = 0;
	public static final int SOURCE_PUBLIC = 2;
	
    public static final String IMOPRT_ID = "99999";
    
    public static final String INVALID_FOLDER_ID = "-1";
	
	public static final String ROOT = "离线文库";
	public static final String ROOT_ID = "0";
	/**
	 * 文件夹状态
	 */
	public int mState = 1;
	
	/**
	 * Starts empty rather than null; it is not carried through the parcel.
	 */
	public String mFolderPath="";
	
	@JSONField(name="fold_id")
	public String mFolderId = INVALID_FOLDER_ID;
	public String mFolderName;
	@JSONField(name="fold_num")
	public int mFolderNum = 0; 
	@JSONField(name="doc_num")
	public int mDocNum = 0; 
	@JSONField(name="modify_time")
	public long mModifyTime; 
	@JSONField(name="create_time")
	public long mCreateTime = 0; 
	@JSONField(name="parent")
	public String mPFolderId=INVALID_FOLDER_ID;
	@JSONField(name="fold_name")
	public String tempKEY_FOLDERNAME;
	@JSONField(name="fold_new_name")
	public String tempKEY_FOLDERNEWNAME;
	@JSONField(name="fold_source")
	public int mFolderSource = SOURCE_PRIVATE;
	
	private static final String KEY_FOLDERID = "fold_id";
	private static final String KEY_FOLDERNAME = "fold_name";
	private static final String KEY_FOLDERNUM = "fold_num";
	private static final String KEY_DOCNUM = "doc_num";
	private static final String KEY_MODIFYTIME = "modify_time";
	private static final String KEY_CREATETIME = "create_time";
	private static final String KEY_PARENT = "parent";	
	private static final String KEY_FOLDERNEWNAME = "fold_new_name";
	private static final String KEY_SOURCE = "fold_source";
	
	/**
	 * 目录同步时间
	 */
	public long mSyncTime;
	/**
	 * Travels through the parcel but is not part of equals.
	 */
	public String uid;

	//目录所在层级
	public int mLevel = LEVEL_ONE;
    
	public WenkuFolder(){
		
	}

	/**
	 * 文件夹创建
	 * @param pFolderId
	 * @param folderId
	 * @param folderName
	 */
	public WenkuFolder(String pFolderId,String folderId, String folderName){
		this.mPFolderId = pFolderId;
		this.mFolderId = folderId;
		this.mFolderName = folderName;
		mFolderNum = 0;
		mDocNum = 0;
		mCreateTime = System.currentTimeMillis() / 1000;
		// Every show overload hands work to the object returned by ImageLoader.start(). Some load
		// a URL into this view itself, while others load into a Glide BitmapImageViewTarget
		// supplied by the caller. Variants can pass a cover id, a rotation, or a default resource
		// with a rotation. The view also keeps an arbitrary tag object through setTAG and getTAG,
		// separate from View's own tag.
		mModifyTime = System.currentTimeMillis() / 1000;
	}

	@Override
	public boolean equals(Object o) {
		boolean flag = false;
		if (o != null && o instanceof WenkuFolder) {
			WenkuFolder bedo = (WenkuFolder) o;
			if (mFolderId.equals(bedo.mFolderId) && mFolderName.equals(bedo.mFolderName)
					&& (mDocNum == bedo.mDocNum) && mFolderNum == bedo.mFolderNum) {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("mState:").append(mState);
		sb.append(", mFolderId:").append(mFolderId);
		sb.append(", mFolderName:").append(mFolderName);
		sb.append(", mFolderNum:").append(mFolderNum);
		sb.append(", mDocNum:").append(mDocNum);
		sb.append(", mModifyTime:").append(mModifyTime);
		sb.append(", mSyncTime:").append(mSyncTime);
		sb.append(", mPFolderId:").append(mPFolderId);
		sb.append(", uid:").append(uid);
		return sb.toString();
	}

	@Override
	public int hashCode() {
		return 0;
	}
	
	/**
	 * Takes the name from fold_name when the JSON had it, otherwise from fold_new_name. It also
	 * resets mState to 1.
	 */
	public void processData() {
		mState = 1;
		mFolderName = tempKEY_FOLDERNAME;
		if (tempKEY_FOLDERNAME == null) {
			mFolderName = tempKEY_FOLDERNEWNAME;
		} 
	}
	
	
	 public static final Creator<WenkuFolder> CREATOR = new Creator<WenkuFolder>() {
	        @Override
	        public WenkuFolder createFromParcel(Parcel mSource) {
	        	WenkuFolder mProduct = new WenkuFolder();
	            mProduct.mFolderName = mSource.readString();
	            mProduct.mFolderId = mSource.readString();
	            mProduct.mPFolderId = mSource.readString();
	            mProduct.mState = mSource.readInt();
	            mProduct.uid=mSource.readString();
	            mProduct.mModifyTime = mSource.readLong();
	            mProduct.mFolderNum = mSource.readInt();
	            mProduct.mDocNum = mSource.readInt();
	            return mProduct;
	        }

	        @Override
	        public WenkuFolder[] newArray(int i) {
	            return new WenkuFolder[i];
	        }
	    };

	    @Override
	    public int describeContents() {
	        return 0;
	    }

	    @Override
	    public void writeToParcel(Parcel dest, int flags) {
	        dest.writeString(mFolderName);
	        dest.writeString(mFolderId);
	        dest.writeString(mPFolderId);
	        dest.writeInt(mState);
	        dest.writeString(uid);
	        dest.writeLong(mModifyTime);
	        dest.writeInt(mFolderNum);
	        dest.writeInt(mDocNum);
	    }
	
}
