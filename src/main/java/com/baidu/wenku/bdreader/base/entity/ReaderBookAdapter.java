/*
 * Carries the metadata for one document or book the reader shows: its identity (mId, mWkId,
 * mPath), text details, counters, times, prices, VIP and sale state, reading position and an
 * optional local File. The constant groups give the allowed codes for several of the int state
 * fields. Instances pass between components either through a Parcel or through Java serialization.
 * For the Parcel route, the constructor and writeToParcel must read and write the same fields in
 * the same order. Equality depends only on a non-empty path or mWkId.
 */
package com.baidu.wenku.bdreader.base.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 文档基本实体
 */
public class ReaderBookAdapter implements Parcelable, Serializable {
    /**
     * This is the default mFolderId, so a new book sits in this folder until another id is
     * assigned.
     */
    private static final String ROOT_ID = "0";
    public static final int REGION_DEFAULT = 0; // 普通文档 非专供可用
    public static final int REGION_PRE_SALE = 1; // 预售专供
    public static final int REGION_IN_SALE = 2; // 直售专供书库

    public static final int VIP_TYPE_NONE = 0; // 非会员专供
    public static final int VIP_TYPE_NORMAL = 1; // 普通会员
    public static final int VIP_TYPE_SILVER = 2; // 银卡会员
    public static final int VIP_TYPE_GOLD = 3; // 金卡会员

    public static final int VIP_INACTIVE = 0; // 当前用户状态：非会员状态
    public static final int VIP_ACTIVE = 1; // 当前用户状态：会员状态

    public static final int GOODS_TYPE_NORMAL = 0; // 免费文库
    public static final int GOODS_TYPE_PAY_DOC = 1; // 付费文档
    public static final int GOODS_TYPE_PAY_BOOK = 2; // 付费书籍

    /**
     * These are values for mPriStatus; a new instance starts as BOOK_PUBLIC.
     */
    public static final int BOOK_PRIVATE = 3;
    public static final int BOOK_PUBLIC = 2;
    public static final int BOOK_SUBMITING = 1;

    /**
     * These are values for mFlowType, which defaults to FLOW_DATA_STYLE_BDEF and is not carried
     * through a Parcel.
     */
    public static final int FLOW_DATA_STYLE_BDEF = 0; // BDEF数据流格式
    public static final int FLOW_DATA_STYLE_RTCS = 1; // RTCS数据流格式


    public static final int STATE_LOCAL = 0; // 本地文档
    public static final int STATE_CLOUD = 1; // 云端文档
    public static final int STATE_ALL = 2; // 本地和云端文档
    public static final int STATE_PUBLIC = 3; // 公共书库文档

    /**
     * These are values for mFromType, which defaults to FROM_TYPE_NONE and is also not parceled.
     */
    public static final int FROM_TYPE_NONE = 0;
    public static final int FROM_TYPE_RECOMMEND = 1; // 首页推荐
    public static final int FROM_TYPE_MY_COLLECT_LIST = 2; // 我的收藏
    public static final int FROM_TYPE_MY_DOWNLOAD_LIST = 3; // 我的下载
    public static final int FROM_TYPE_MY_RECENT_READ_LIST = 4; // 最近阅读
    public static final int FROM_TYPE_MY_INPUT = 5;
    public static final int FROM_TYPE_MY_UPLOAD = 6;

    public static final int FROM_TYPE_SHOW_RECOMMEND_DIALOG = 7; // 显示推荐分享 dialog

    public static final int SUB_STATUS_PRIVATE = 12;
    public static final int SUB_STATUS_FAILED = 50;      //前后台审核失败

    public static final int BOOK_ONLINE_TYPE_DOC = 0;//文档
    public static final int BOOK_ONLINE_TYPE_BOOK = 1;//文库书籍

    private static final int IMPORT_TYPE_NONE = 0;//无导入过程
    //类型
    // 1： 文档类（word,pdf等文档格式），
    // 2：文库书籍 （epub格式，后续可能有umd等格式）
    // 3:  知道类
    // 4: 百科类
    // 5: 经验类
    public int mType = 1;
    /**
     * A numeric id that is parceled as a long but ignored by equals and hashCode.
     */
    public long mId;
    public boolean isPreviewSalePDF;
    /**
     * The share fields from here to shareUrl are not written to the Parcel, so a parceled copy has
     * them null or 0.
     */
    public String localSharePicUrl;
    public int shareSource;//分享来源，仅供统计使用
    public String shareDes;
    public String shareSmallPicUrl;
    public String shareUrl;

    /**
     * A two-value choice held in mSubsequentLogicType, which defaults to NORMAL and is not
     * parceled.
     */
    public enum  SubsequentLogicType {
        NORMAL,
        GAOKAO
    }
    public String mFrom;
    /**
     * Because equals can match on this field alone, two versions that share one mWkId compare
     * equal.
     */
    public String mWkId = ""; // 多个版本文档共用一个ID，非唯一性
    /**
     * A non-empty path is the first key that equals checks.
     */
    public String mPath = "";
    public String mTitle = "";
    public String mEncoding = "UTF-8";
    public String mAuthor = "";
    public int mDownloadCount = 0; // 下载量
    public int mViewCount = 0; // 浏览量
    public boolean mMyDoc = false; // 我的文档不存vip方面内容
    public long mOptTime; // 记录服务器的更新时间
    public long mAddMyWenkuTime = 0l; // 添加到我的文库的时间
    public long mUpdateTime; // 收藏时间
    public long mCreateTimeExpand = 0l; // 有过期时间的文档创建时间
    public long mReadingTime; // 阅读时间
    public int mSize; // 文档大小(字节)
    public int mPageNum;
    public int mTotalScreenNum;
    /**
     * Prices are kept as strings and default to "0" rather than null.
     */
    public String mOriginPrice = "0";
    public String mCurrentPrice = "0";
    public String mPurchaseDate;
    public String mPurchasePrice;
    public String mSummary; // 摘要
    public String mPosition; // 阅读位置
    public String mProgress;
    public String mFolderId = ROOT_ID; // 文件夹ID
    public String mUid = ""; // 上传用户UID
    public int mPriStatus = BOOK_PUBLIC; // 私有状态
    public String mIconPath;
    public String mImgUrl = "";
    public String mOrderId;
    public String mCopyright;
    public String mIsbn;
    public String mPressDate;
    public String mPressVersion;
    public String mBookCategory;
    public String mIsSale;
    public int mFreePage;
    public boolean mHasPaid;
    public int mValueCount;
    public String mWealth;
    //文档或文库书籍
    public int mOnlineType;
    //是否为文库书籍
    public boolean mIsWkBook=true;

    public String mVipPrice; // 会员价格
    public String mDeadLine; // 过期时间
    public String mExtName; // 扩展名
    public int mFlowType = FLOW_DATA_STYLE_BDEF; // 数据流格式
    public int mRtcsPageCount = 0;
    public int mGoodsType = GOODS_TYPE_NORMAL; // 商品类型
    public int mVipType = VIP_TYPE_NONE; // 专供类型
    public int mRegion = REGION_DEFAULT; // 专供类型
    public int mVipActive = VIP_INACTIVE; // 当前用户状态
    public int mFromType = FROM_TYPE_NONE; // 书籍来源
    public boolean isRead=false;

    public String mFormatTitle="";//当前文档格式化过后的字符串
    public int mReadType;  // 阅读进度类型

    // 当前是否支持预览
    public boolean mbXReader = true;

    // 当前是否只支持流版
    public boolean mOnlyFlow = false;

    /**
     * This field is not transient, so it also goes through Java serialization, and it travels
     * through the Parcel with writeSerializable.
     */
    private File mFile; // 下载到本地的list会有file的对象

    public int mImportType = IMPORT_TYPE_NONE;

    public int mSubstatus;

    public SubsequentLogicType mSubsequentLogicType = SubsequentLogicType.NORMAL;

    public ReaderBookAdapter() {

    }

    /**
     * Field initializers run before this body. Fields not read here therefore keep their declared
     * defaults: mCreateTimeExpand, mFlowType, mRtcsPageCount, mFromType, mbXReader, mOnlyFlow,
     * mSubstatus, mSubsequentLogicType and the share fields. Each read must match the order in
     * writeToParcel exactly, because one shifted read misaligns every value after it.
     */
    protected ReaderBookAdapter(Parcel in) {
        mType = in.readInt();
        mId = in.readLong();
        mWkId = in.readString();
        mPath = in.readString();
        mTitle = in.readString();
        mEncoding = in.readString();
        mAuthor = in.readString();
        mDownloadCount = in.readInt();
        mViewCount = in.readInt();
        // A boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        mMyDoc = in.readByte() != 0;
        mOptTime = in.readLong();
        mAddMyWenkuTime = in.readLong();
        mUpdateTime = in.readLong();
        mReadingTime = in.readLong();
        mSize = in.readInt();
        mOriginPrice = in.readString();
        mCurrentPrice = in.readString();
        // mPurchasePrice comes before mPurchaseDate, the reverse of declaration order, and both
        // sides must keep this order.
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
        // readSerializable returns a Serializable, which is cast back to File; a null mFile comes
        // back as null.
        mFile = (File) in.readSerializable();
        isRead = in.readByte() != 0;
        mFormatTitle = in.readString();
        mReadType = in.readInt();
        mImportType = in.readInt();
        mIsWkBook = in.readByte() != 0;
        mOnlineType = in.readInt();
        isPreviewSalePDF = in.readByte() != 0;
    }


    @Override
    public int hashCode() {
        // equals matches on either path or mWkId alone, so any field-based hash could differ
        // between equal books; a constant keeps equal books on the same hash code.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof ReaderBookAdapter) {
            ReaderBookAdapter addBook = (ReaderBookAdapter) o;
            // A book with a non-empty mPath equals any book with the same path. Failing that, a
            // book with a non-empty mWkId equals any book with the same mWkId, and all other
            // fields are ignored. For example, two books with null paths and mWkId "abc" are
            // equal, while two books with null mWkId and different paths are not.
            if ((!TextUtils.isEmpty(mPath) && mPath.equals(addBook.mPath)) || (!TextUtils.isEmpty(mWkId) && mWkId.equals(addBook.mWkId)))
                return true;

        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format read by the Parcel constructor, so a new field must be
        // added at the same position on both sides.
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
        // A null File is written as null and read back as null.
        dest.writeSerializable(mFile);
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeString(mFormatTitle);
        dest.writeInt(mReadType);
        dest.writeInt(mImportType);
        dest.writeByte((byte) (mIsWkBook ? 1 : 0));
        dest.writeInt(mOnlineType);
        dest.writeByte((byte) (isPreviewSalePDF ? 1 : 0));
    }

    public static final Creator<ReaderBookAdapter> CREATOR = new Creator<ReaderBookAdapter>() {
        @Override
        public ReaderBookAdapter createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which keeps the read order in one place.
            return new ReaderBookAdapter(in);
        }

        @Override
        public ReaderBookAdapter[] newArray(int size) {
            return new ReaderBookAdapter[size];
        }
    };
}
