/*
 * Holds one document or book record for the Wenku library: a local file, a cloud entry keyed by a
 * Wenku id, or both. Records come from JSON through fastjson, where each @JSONField maps a server
 * key such as doc_id onto a field, or from the constructors, built from a file path or from list
 * data. The path and the Wenku id together decide identity in equals and the storage kind set by
 * generateBookType. Records pass between Android components as Parcelables, so writeToParcel and
 * the Parcel constructor must handle the fields in the same order. deepCopy clones a record
 * through Java serialization.
 */
package com.baidu.wenku.base.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.wenku.base.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class WenkuBook  implements Parcelable, Serializable {

	/**
	 * Values meant for mImportType, matching the codes listed in that field's inline comment.
	 */
	public static final int IMPORT_TYPE_NONE = 0;
	public static final int IMPORT_TYPE_SDCARD = 1;
	public static final int IMPORT_TYPE_PC = 2;
	public static final int IMPORT_TYPE_VOICE = 3;
	public static final int IMPORT_TYPE_FTP = 4;
	public static final int IMPORT_TYPE_VOICE_UPLOAD = 5;
	public static final int IMPORT_TYPE_OTHER = 6;
	
	/**
	 * Membership tiers stored in mVipType, which fastjson fills from the vip_type key.
	 */
	public final static int VIP_TYPE_NONE = 0;
	public final static int VIP_TYPE_NORMAL = 1;
	public final static int VIP_TYPE_SILVER = 2;
	public final static int VIP_TYPE_GOLD = 3;

	/**
	 * Stored in mVipActive, which fastjson fills from is_active; it defaults to inactive.
	 */
	public static final int VIP_INACTIVE = 0;
	public static final int VIP_ACTIVE = 1;

	/**
	 * Stored in mGoodsType, filled from goods_type or passed to the list-refresh constructor.
	 */
	public static final int GOODS_TYPE_NORMAL = 0;
	public static final int GOODS_TYPE_PAY_DOC = 1;
	public static final int GOODS_TYPE_PAY_BOOK = 2;

	/**
	 * Source markers are two-character strings, each a digit followed by an underscore.
	 */
	public static final String BOOK_SOURCE_COLLECT = "0_";
	public static final String BOOK_SOURCE_BOOKMARK = "1_";
	public static final String BOOK_SOURCE_UPLOAD = "2_";
	public static final String BOOK_SOURCE_DOWNLOAD = "3_";
	
	/**
	 *  文档状态：已拥有
	 */
	public static final int BOOK_PRIVATE = 3;

	/**
	 *  文档状态：可购买
	 */
	public static final int BOOK_PUBLIC = 2;

	/**
	 *  文档状态：未提交
	 */
	public static final int BOOK_SUBMITING = 1;

	/**
	 *  书籍类型:文档，接口使用0 ,包括本地文档
	 */
	public static final int BOOK_ONLINE_TYPE_DOC = 0;
	
	/**
	 *  书籍类型:图书，接口使用1
	 */
	public static final int BOOK_ONLINE_TYPE_BOOK = 1;

	/**
	 *  FLOW对应的数据类型：百度自定义格式
	 */
	public static final int FLOW_DATA_STYLE_BDEF = 0;

	/**
	 *  FLOW对应的数据类型：RTCS
	 */
	public static final int FLOW_DATA_STYLE_RTCS = 1;


	public static final String JSON_PARAM_STATUS = "status";
	
	public static final String JSON_PARAM_STATUS_CODE = "code";

	public static final String JSON_PARAM_DATA = "data";
	
	public static final String KEY_AUTHOR = "author";

	public static final String KEY_TITLE = "title";

	public static final String KEY_PAGE = "page";

	public static final String KEY_SUMMARY = "summary";

	public static final String KEY_WKID = "doc_id";

	public static final String KEY_DOWNLOADCT = "download_count";

	public static final String KEY_SIZE = "size";
	
	public static final String KEY_VIEWCT = "view_count";

	public static final String KEY_ICON_URL = "icon_url";

	public static final String KEY_IMAGE = "image";

	public static final String KEY_IMG = "img";
	
	public static final String KEY_IMG_SMALL = "img_small";

	public static final String KEY_CREATETIME = "create_time";

	public static final String KEY_UNAME = "uname";

	public static final String KEY_RELEASETIME = "release_time";
	
	public static final String KEY_UPDATE_TIME = "update_time";
	
	public static final String KEY_FROM = "from";

	public static final String KEY_MYDOC = "mydoc";
	
	public static final String KEY_COPYRIGHT = "copyright";
	
	public static final String KEY_ISBN = "isbn";
	
	public static final String KEY_PAPER_PRICE = "paper_price";
	
	public static final String KEY_PURCHASE_PRICE = "purchase_price";
	
	public static final String KEY_BOOK_SUMMARY = "book_summary";
	
	public static final String KEY_FREE_PAGE = "free_page";
	
	public static final String KEY_HASPAID = "hasPaid";

	public static final String KEY_HAS_PAID = "have_paid";
	
	public static final String KEY_PRICE = "price";
	
	public static final String KEY_VALUE_COUNT = "value_count";
	
	public static final String KEY_VIP_PRICE = "vip_price";
	
	public static final String KEY_DEAD_LINE = "special_note";
	
	public static final String KEY_DOC_NAME = "doc_name";
	
	public static final String KEY_CURRENT_PRICE = "current_price";
	
	public static final String KEY_ORIGINAL_PRICE = "ori_price";

	/**本地书籍来源*/
	public static final String KEY_DOC_SOURCE = "source";
	
	public static final String KEY_DOCIMG = "doc_img";
	
	public static final String KEY_ISSALE = "isSale";

	public static final String KEY_MAIN_STATUS = "main_status";

	public static final String KEY_PRIORITY_TYPE = "priority_type";

	public static final String KEY_IS_SALE = "is_sale";
	
	public static final String KEY_HAS_RTCS = "has_rtcs";
	
	public static final String KEY_PRESS_DATE = "press_date";
	
	public static final String KEY_PRESS_VERSION = "press_version";
	
	public static final String KEY_BOOK_TYPE = "book_type";
	
	public static final String KEY_HAS_XREADER = "has_xreader";
	
	public static final String KEY_VIP_TYPE = "vip_type";
	
	public static final String KEY_IS_ACTIVE = "is_active";
	
	public static final String KEY_GOODS_TYPE = "goods_type";
	
	public static final String KEY_RTCS_PAGE_COUNT = "rtcs_page_count";
	
	public static final String KEY_REGION = "region";
	
	public static final String KEY_ORDER_ID = "order_id";

	public static final String KEY_PURCHASE_DATE = "purchase_date";
	
	public static final String KEY_EXTNAME = "ext_name";
	
	public static final String KEY_ONLINEBOOK_TYPE = "type";
	
	public static final String KEY_PAGENUM = "page_num";
	
	public static final String KEY_ACTIVITY = "activity";
	
	public static final String KEY_COVER = "cover";
	
	public static final String KEY_BOOK_IMAGE = "image";

	/**
	 * Values for mRegion, which starts at REGION_DEFAULT and has no JSON mapping here.
	 */
	public static final int REGION_DEFAULT = 0 ;
	
	public static final int REGION_PRE_SALE = 1 ;
	
	public static final int REGION_IN_SALE = 2 ;
	
	/**
	 * The default of 1 is numerically the same as STATE_CLOUD, so a record built without
	 * generateBookType reads as cloud-only.
	 */
	public int mType = BOOK_ONLINE_TYPE_BOOK;//0表示本地，1表示在线，2表示本地和在线

	public long mId;

	/**
	 * Filled from the doc_id key. An empty string here counts as "no Wenku id" in equals,
	 * isPureOnlineBook and generateBookType.
	 */
	@JSONField(name = KEY_WKID)
	public String mWkId = "";

	public String mPath = "";

	public String mTitle = "";

	public String mEncoding = "UTF-8";

	public String mAuthor = "";
	
	@JSONField(name = KEY_DOWNLOADCT)
	public int mDownloadCount;
	
	@JSONField(name = KEY_VIEWCT)
	public int mViewCount = 0;

	/**
	 * Filled from the release_time key, not from a key named after the field.
	 */
	@JSONField(name = KEY_RELEASETIME)
	public long mOptTime;
	
	public boolean mMyDoc = false;

	/**
	 * The single-path constructor fills this in seconds (currentTimeMillis divided by 1000), not
	 * milliseconds.
	 */
	@JSONField(name = KEY_CREATETIME)
	public long mAddMyWenkuTime = 0;

	public long mCreateTimeExpand = 0;

	@JSONField(name = KEY_UPDATE_TIME)
	public long mUpdateTime;
	
	public long mReadingTime;
	
	@JSONField(name = KEY_SIZE)
	public int mSize;
	
	/**
	 * Prices are kept as strings and start at "0" rather than null.
	 */
	public String mOriginPrice = "0";// 原价
	
	public String mCurrentPrice = "0";// 现价

	@JSONField(name = KEY_PURCHASE_PRICE)
	public String mPurchasePrice;

	@JSONField(name = KEY_PURCHASE_DATE)
	public String mPurchaseDate;

	@JSONField(name = KEY_DOC_SOURCE)
	public String mDocSource;
	
	public String mSummary;
	
	public String mPosition;
	
	public String mProgress;

	public String mFolderId = "0";

	public String mUid = "";

	/**
	 * Defaults to BOOK_PUBLIC (2) and is replaced by the main_status value when parsed from JSON.
	 */
	@JSONField(name = KEY_MAIN_STATUS)
	public int mPriStatus = BOOK_PUBLIC;

	@JSONField(name = KEY_EXTNAME)
	public String mExtName;
	
	public int mPageNum;
	
	public int mTotalScreenNum;
	
	public String mIconPath;// 封面本地路径
	
	public String mImgUrl = "";// 封面在线地址

	@JSONField(name = KEY_ORDER_ID)
	public String mOrderId;
	
	@JSONField(name = KEY_COPYRIGHT)
	public String mCopyright;
	
	@JSONField(name = KEY_ISBN)
	public String mIsbn;

	@JSONField(name = KEY_PRESS_DATE)
	public String mPressDate;
	
	@JSONField(name = KEY_PRESS_VERSION)
	public String mPressVersion;
	
	@JSONField(name = KEY_BOOK_TYPE)
	public String mBookCategory;
	
	public String mIsSale;

	/**
	 * Filled from the has_rtcs key.
	 */
	@JSONField(name = KEY_HAS_RTCS)
	public int mFlowType;

	@JSONField(name = KEY_RTCS_PAGE_COUNT)
	public int mRtcsPageCount = 0;

	@JSONField(name = KEY_FREE_PAGE)
	public int mFreePage;
	
	public boolean mHasPaid;
	
	@JSONField(name = KEY_VALUE_COUNT)
	public int mValueCount;
	
	public String mWealth;
	
	@JSONField(name = KEY_GOODS_TYPE)
	public int mGoodsType;
	
	@JSONField(name = KEY_VIP_TYPE)
	public int mVipType;
	
	@JSONField(name = KEY_VIP_PRICE)
	public String mVipPrice;
	
	@JSONField(name = KEY_DEAD_LINE)
	public String mDeadLine;
	
	@JSONField(name = KEY_FROM)
	public String mFrom;
	
	public int mRegion = REGION_DEFAULT;
	
	@JSONField(name = KEY_IS_ACTIVE)
	public int mVipActive = VIP_INACTIVE;

	public String shareUrl;

	public String shareSmallPicUrl;

	public String shareDes;

	public String localSharePicUrl;

	public int shareSource;
	
	public boolean isRead;

	public String mFormatTitle = "";
	
	/**
	 * Set lazily by getFile or readMetaInfo, or restored from a Parcel. Once set, it is not
	 * rebuilt when setPath changes mPath.
	 */
	private File mFile;
	
	public boolean isPreviewSalePDF;
	
	public static final int FROM_TYPE_RECOMMEND = 1;
	public static final int FROM_TYPE_MY_COLLECT_LIST = 2;
	public static final int FROM_TYPE_MY_DOWNLOAD_LIST = 3;
	public static final int FROM_TYPE_MY_RECENT_READ_LIST = 4;
	public static final int FROM_TYPE_MY_INPUT = 5;
	public static final int FROM_TYPE_MY_UPLOAD = 6;
	public static final int FROM_TYPE_NONE = 0;
	
	public int mFromType = FROM_TYPE_NONE;// 打开页面的来源，0其他，1代表从推荐列表页进入，2代表从我的收藏列表页进入,3代表从我的下载列表页进入，4代表从我的最近阅读列表进入
	
	public int mReadType;//0表示该书是按新规则阅读的，大于0的都是按旧规则阅读的
	
	public int mImportType;//0：无 1：本地导入 2：pc导入 3:语音导入 4:ftp
	
	/**
	 * Storage kinds written into mType by generateBookType: 0 is local only, 1 is cloud only, 2 is
	 * both.
	 */
	public static final int STATE_LOCAL = 0;
	public static final int STATE_CLOUD = 1;
	public static final int STATE_ALL = 2;
	
	public boolean mbXReader = true;

	// 字段：只是flow文档的标识
	public boolean mOnlyFlow=false;
	
	@Override
	public int hashCode() {
		// equals matches on path alone or on wkId alone, so two equal books can differ in any one
		// field; a constant keeps the hash consistent with equals.
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		// The instanceof test already rejects null, so the explicit null check only makes that
		// case obvious.
		if (o == null || !(o instanceof WenkuBook)) {
			return false;
		}
		WenkuBook book = (WenkuBook) o;
		// A match on either key is enough. For example, two records with the same non-empty path
		// but different Wenku ids are equal. If both paths are empty, only the ids are compared.
		// TextUtils.isEmpty treats null as empty, so a null field never causes a match.
		if (!TextUtils.isEmpty(mPath) && mPath.equals(book.mPath)
				|| !TextUtils.isEmpty(mWkId) && mWkId.equals(book.mWkId)) {
			return true;
		}
		return false;
	}

	
	/**
	 * 创建空book
	 */
	public WenkuBook() {
		super();
	}
	
	/**
	 * 用于记录本地book信息
	 * 
	 * @param bookPath
	 */
	public WenkuBook(String bookPath) {
		this.mPath = bookPath;
		// File.length gives 0 for a missing file. The long result is narrowed to int.
		this.mSize = (int) new File(bookPath).length();
		this.mExtName = FileUtil.getExtention(bookPath);
		this.mTitle = FileUtil.getTitleByPath(bookPath);
		this.mAddMyWenkuTime = System.currentTimeMillis() / 1000;
		// Any record built from a path starts as a document (0), which also equals STATE_LOCAL.
		this.mType = BOOK_ONLINE_TYPE_DOC;
	}
	
	public WenkuBook(String path, String title, int size, String exName, String from, String uname) {
		this.mSize = size;
		this.mPath = path;
		this.mExtName = exName;
		this.mTitle = title;
		this.mAuthor = uname;
		this.mType = BOOK_ONLINE_TYPE_DOC;
	}
	
	/**
	 * mType is not set here, so it keeps its default of 1.
	 */
	public WenkuBook(String wkId, String title, String position) {
		this.mWkId = wkId;
		this.mTitle = title;
		this.mPosition = position;
	}

	/**
	 * 刷新我的文库列表数据构造
	 *
	 * @param wkId
	 * @param path
	 * @param title
	 * @param size
	 * @param exName
	 * @param imgUrl
	 * @param goodsType
     */
	public WenkuBook(String wkId, String path, String title, int size, String exName, String imgUrl, Integer goodsType) {
		this.mWkId = wkId;
		this.mSize = size;
		this.mPath = path;
		this.mExtName = exName;
		this.mTitle = title;
		// mWkId and mPath are assigned above before this call, so the second and third branches of
		// generateBookType test the same values as the arguments.
		this.mType = generateBookType(wkId, path);
		this.mImgUrl = imgUrl;
		this.mGoodsType = goodsType;
	}

	public boolean isPureOnlineBook(){
		// True only when there is a Wenku id and no local path.
		return TextUtils.isEmpty(this.mPath)&&!TextUtils.isEmpty(this.mWkId);
	}
	
	public File getFile() {
		// Builds the File once and reuses it on later calls.
		if (mFile == null)
			mFile = new File(mPath);
		return mFile;
	}
	
	/**
	 * Android finds this public static CREATOR to rebuild records. It delegates to the protected
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<WenkuBook> CREATOR = new Parcelable.Creator<WenkuBook>() {
		
		@Override
		public WenkuBook createFromParcel(Parcel source) {
			return new WenkuBook(source);
		}

		@Override
		public WenkuBook[] newArray(int size) {
			return new WenkuBook[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the wire format. Adding, removing or reordering a field requires
		// the same change in the Parcel constructor, or every later read gets the wrong value.
		dest.writeInt(mType);
		dest.writeLong(mId);
		dest.writeString(mWkId);
		dest.writeString(mPath);
		dest.writeString(mTitle);
		dest.writeString(mEncoding);
		dest.writeString(mAuthor);
		dest.writeInt(mDownloadCount);
		dest.writeInt(mViewCount);
		dest.writeByte((byte) (mMyDoc ? 1 : 0));
		dest.writeLong(mOptTime);
		dest.writeLong(mAddMyWenkuTime);
		dest.writeLong(mUpdateTime);
		dest.writeLong(mReadingTime);
		dest.writeInt(mSize);
		dest.writeString(mOriginPrice);
		dest.writeString(mCurrentPrice);
		dest.writeString(mPurchasePrice);
		dest.writeString(mPurchaseDate);
		dest.writeString(mSummary);
		dest.writeString(mPosition);
		dest.writeString(mProgress);
		dest.writeString(mFolderId);
		dest.writeString(mUid);
		dest.writeInt(mPriStatus);
		dest.writeString(mExtName);
		dest.writeInt(mPageNum);
		dest.writeInt(mTotalScreenNum);
		dest.writeString(mIconPath);
		dest.writeString(mImgUrl);
		dest.writeString(mOrderId);
		dest.writeString(mCopyright);
		dest.writeString(mIsbn);
		dest.writeString(mPressDate);
		dest.writeString(mPressVersion);
		dest.writeString(mBookCategory);
		dest.writeString(mIsSale);
		dest.writeInt(mFreePage);
		dest.writeByte((byte) (mHasPaid ? 1 : 0));
		dest.writeInt(mValueCount);
		dest.writeString(mWealth);
		dest.writeInt(mGoodsType);
		dest.writeInt(mVipType);
		dest.writeString(mVipPrice);
		dest.writeString(mDeadLine);
		dest.writeString(mFrom);
		dest.writeInt(mRegion);
		dest.writeInt(mVipActive);
		// mFile goes through Java serialization. A null File is written as null and read back as
		// null.
		dest.writeSerializable(mFile);
		dest.writeByte((byte) (isRead ? 1 : 0));
		dest.writeString(mFormatTitle);
		dest.writeInt(mReadType);
		dest.writeInt(mImportType);
		// These two fields are declared below this method but are still part of the parcel and
		// must stay last in the same order on read.
		dest.writeByte((byte) (mIsWkBook ? 1 : 0));
		dest.writeInt(mOnlineType);
		dest.writeByte((byte) (isPreviewSalePDF ? 1 : 0));
	}

	public boolean mIsWkBook = true;//同步生成的book
	@JSONField(name = KEY_ONLINEBOOK_TYPE)
	public int mOnlineType = BOOK_ONLINE_TYPE_DOC;//文库书籍类型，默认为doc

	/**
	 * Reads the fields back in exactly the order writeToParcel wrote them. Booleans come back from
	 * bytes, where any nonzero value means true.
	 */
	protected WenkuBook(Parcel in) {
		mType = in.readInt();
		mId = in.readLong();
		mWkId = in.readString();
		mPath = in.readString();
		mTitle = in.readString();
		mEncoding = in.readString();
		mAuthor = in.readString();
		mDownloadCount = in.readInt();
		mViewCount = in.readInt();
		mMyDoc = in.readByte() != 0;
		mOptTime = in.readLong();
		mAddMyWenkuTime = in.readLong();
		mUpdateTime = in.readLong();
		mReadingTime = in.readLong();
		mSize = in.readInt();
		mOriginPrice = in.readString();
		mCurrentPrice = in.readString();
		mPurchasePrice = in.readString();
		mPurchaseDate = in.readString();
		mSummary = in.readString();
		mPosition = in.readString();
		mProgress = in.readString();
		mFolderId = in.readString();
		mUid = in.readString();
		mPriStatus = in.readInt();
		mExtName = in.readString();
		mPageNum = in.readInt();
		mTotalScreenNum = in.readInt();
		mIconPath = in.readString();
		mImgUrl = in.readString();
		mOrderId = in.readString();
		mCopyright = in.readString();
		mIsbn = in.readString();
		mPressDate = in.readString();
		mPressVersion = in.readString();
		mBookCategory = in.readString();
		mIsSale = in.readString();
		mFreePage = in.readInt();
		mHasPaid = in.readByte() != 0;
		mValueCount = in.readInt();
		mWealth = in.readString();
		mGoodsType = in.readInt();
		mVipType = in.readInt();
		mVipPrice = in.readString();
		mDeadLine = in.readString();
		mFrom = in.readString();
		mRegion = in.readInt();
		mVipActive = in.readInt();
		mFile = (File) in.readSerializable();
		isRead = in.readByte() != 0;
		mFormatTitle = in.readString();
		mReadType = in.readInt();
		mImportType = in.readInt();
		mIsWkBook = in.readByte() != 0;
		mOnlineType = in.readInt();
		isPreviewSalePDF = in.readByte() != 0;
	}

	/**
	 * 根据id,path中是否有id值，判断是否为在线还是纯粹的本地组织数据类型
	 * @return
	 */
	public int generateBookType(String id, String path) {
		//在线+本地数据
		if(!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(path)){
			// mType is set here as well as returned, so calling this method changes the record.
			mType = STATE_ALL;
		} else if(!TextUtils.isEmpty(mWkId)){//仅有在线数据
			mType = STATE_CLOUD;
		}else if(!TextUtils.isEmpty(mPath)){//仅有本地数据
			mType = STATE_LOCAL;
		}

		return mType;
	}
	
	public boolean readMetaInfo() {
		
		// Builds the File from mPath only when it is not already cached. With no cached File and
		// an empty path, the method returns false.
		if(mFile == null && !TextUtils.isEmpty(mPath)){
			mFile = new File(mPath);
		}

		if (null == mFile) {
			return false;
		}
		// The extension result is discarded here; getExtension recomputes it from mPath.
		FileUtil.getExtension(mPath);
		return true;
	}

	public String getExtension() {
		return FileUtil.getExtension(mPath);
	}

	/**
	 * Serializes this record into a byte array and reads it back as a separate object graph. Every
	 * non-transient field must be Serializable; File and String are. Any stream failure surfaces
	 * as the thrown Exception. The caller must cast the Object result.
	 */
	public Object deepCopy() throws Exception {

		// deep copy
		// 将对象写到流里
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ObjectOutputStream oo = new ObjectOutputStream(bo);
		oo.writeObject(this);
		// 从流里读出来
		ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
		ObjectInputStream oi = new ObjectInputStream(bi);
		return (oi.readObject());
	}
	
	public boolean isPPT(){
		if(!TextUtils.isEmpty(mExtName)){
			// Dots are stripped, so ".pptx" and "pptx" both match. The comparison is
			// case-sensitive, so "PPT" does not match.
			String tmp = mExtName.replace(".", "");
			return "ppt".equals(tmp) || "pptx".equals(tmp) || "pot".equals(tmp) || "pps".equals(tmp);
		}
		return false;
	}

	/**
	 * Changing the path does not reset a File already cached by getFile or readMetaInfo.
	 */
	public void setPath(String path) {
		this.mPath = path;
	}

	public String getPath() {
		return mPath;
	}
}
