/*
 * Models one document or book that may exist as a local file, only as a server id, or as both,
 * recording which in mType through generateBookType. Constructors fill different subsets: the
 * single-path form reads the file size and derives extension and title, while the others take
 * values directly. Static helpers split a path into a lowercase extension and title, and the
 * access methods combine mFreePage, mHasPaid and mIsSale to decide readability and trial length.
 * Equality and hashing use mWkId alone.
 */
package com.baidu.eduai.reader.wk.model;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class WenkuBook implements Serializable {
    public static final int FROM_TYPE_NONE = 0;
    public static final int FROM_TYPE_RECOMMEND = 1;
    public static final int FROM_TYPE_MY_COLLECT_LIST = 2;
    public static final int FROM_TYPE_MY_DOWNLOAD_LIST = 3;
    public static final int FROM_TYPE_MY_RECENT_READ_LIST = 4;
    public static final int FROM_TYPE_MY_INPUT = 5;
    public static final int FROM_TYPE_MY_UPLOAD = 6;
    public static final int FROM_TYPE_SHOW_RECOMMEND_DIALOG = 7;

    public static final int STATE_LOCAL = 0;
    public static final int STATE_CLOUD = 1;
    public static final int STATE_ALL = 2;
    public static final int STATE_PUBLIC = 3;

    public static final int BOOK_ONLINE_TYPE_DOC = 0;
    public static final int BOOK_ONLINE_TYPE_BOOK = 1;

    public static final int BOOK_SUBMITING = 1;
    public static final int BOOK_PUBLIC = 2;
    public static final int BOOK_PRIVATE = 3;

    public static final String KEY_WKID = "doc_id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ISBN = "isbn";
    public static final String KEY_IMG = "img";
    public static final String KEY_DOCIMG = "doc_img";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_AUTHOR = "author";
    public static final String KEY_PAGENUM = "page_num";
    public static final String KEY_CREATETIME = "create_time";
    public static final String KEY_UPDATE_TIME = "update_time";
    public static final String KEY_UNAME = "uname";
    public static final String KEY_PRESS_DATE = "press_date";
    public static final String KEY_MAIN_STATUS = "main_status";
    public static final String KEY_DEAD_LINE = "special_note";
    public static final String KEY_DOC_NAME = "doc_name";
    public static final String KEY_COVER = "cover";
    public static final String KEY_COPYRIGHT = "copyright";
    public static final String KEY_DOC_SOURCE = "source";
    public static final String KEY_REGION = "region";
    public static final String KEY_ONLINEBOOK_TYPE = "type";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_PURCHASE_DATE = "purchase_date";
    public static final String KEY_RELEASETIME = "release_time";
    public static final String KEY_VIEWCT = "view_count";
    public static final String KEY_DOWNLOADCT = "download_count";
    public static final String KEY_MYDOC = "mydoc";
    public static final String KEY_VALUE_COUNT = "value_count";
    public static final String KEY_PRICE = "price";
    public static final String KEY_DOWNLOADABLE = "downloadable";
    public static final String KEY_IS_SALE = "is_sale";
    public static final String KEY_CONFIRM_PRICE = "confirm_price";
    public static final String KEY_CONFIRM_PRICE_WORD = "confirm_price_word";
    public static final String KEY_EXTNAME = "ext_name";
    public static final String KEY_ISSALE = "isSale";
    public static final String KEY_PRESS_VERSION = "press_version";
    public static final String KEY_PAGE = "page";
    public static final String KEY_SIZE = "size";
    public static final String KEY_ACTIVITY = "activity";
    public static final String KEY_CURRENT_PRICE = "current_price";
    public static final String KEY_ORIGINAL_PRICE = "orignal_price";
    public static final String KEY_BOOK_SUMMARY = "book_summary";
    /**
     * Holds the same "image" string as KEY_IMAGE, so either constant names the same key.
     */
    public static final String KEY_BOOK_IMAGE = "image";
    public static final String KEY_BOOK_TYPE = "book_type";
    public static final String KEY_IS_ACTIVE = "is_active";
    public static final String KEY_PURCHASE_PRICE = "purchase_price";
    public static final String KEY_FROM = "from";
    public static final String KEY_IMG_SMALL = "img_small";
    public static final String KEY_FREE_PAGE = "freePage";
    public static final String KEY_CID_1 = "cid1";
    public static final String KEY_CID_2 = "cid2";
    public static final String KEY_CID_3 = "cid3";
    public static final String KEY_GOODS_TYPE = "goods_type";
    public static final String KEY_VIP_TYPE = "vip_type";
    public static final String KEY_VIP_PRICE = "vip_price";
    /**
     * KEY_HAS_PAID ("have_paid") and KEY_HASPAID ("hasPaid") are different keys despite their
     * similar names.
     */
    public static final String KEY_HAS_PAID = "have_paid";
    public static final String KEY_HASPAID = "hasPaid";//是否已付过费
    public static final String KEY_HAS_RTCS = "has_rtcs";
    public static final String KEY_HAS_XREADER = "has_xreader";// 百科是否有云适配
    public static final String KEY_PRIORITY_TYPE = "priority_type";
    public static final String KEY_RTCS_PAGE_COUNT = "rtcs_page_count";
    public static final String KEY_PAPER_PRICE = "paper_price";
    public static final String KEY_ICON_URL = "icon_url";

    public static final String JSON_PARAM_STATUS = "status";
    public static final String JSON_PARAM_STATUS_CODE = "code";
    public static final String JSON_PARAM_DATA = "data";

    public static final int REGION_DEFAULT = 0;
    public static final int REGION_PRE_SALE = 1; // 预售
    public static final int REGION_IN_SALE = 2; // 在售

    public static final int SUB_STATUS_PRIVATE = 12; // 用户私有.
    public static final int SUB_STATUS_FAILED = 50;

    public static final int GOODS_TYPE_NORMAL = 0; //普通商品（文档）.
    public static final int GOODS_TYPE_PAY_DOC = 1; //付费文档.
    public static final int GOODS_TYPE_PAY_BOOK = 2; //付费书籍.

    public static final int VIP_TYPE_NONE = 0; //非VIP用户
    public static final int VIP_TYPE_NORMAL = 1;//普通VIP
    public static final int VIP_TYPE_SILVER = 2;//银牌VIP
    public static final int VIP_TYPE_GOLD = 3;  //金牌VIP

    public static final int VIP_INACTIVE = 0;
    public static final int VIP_ACTIVE = 1;

    public static final int FLOW_DATA_STYLE_BDEF = 0;
    public static final int FLOW_DATA_STYLE_RTCS = 1;

    public String localSharePicUrl;

    public boolean showTopBar = true; // 是否显示标题栏及收藏等图标
    public boolean showFavorited; // 是否显示收藏按钮
    public boolean favorited; // 收藏按钮初始状态

    public String shareSmallPicUrl;
    public int shareSource;
    public String shareDes;
    public String shareUrl;

    //用户界面显示的时候，格式化后的标题
    public String mFormatTitle = "";

    public ArrayList<String> pptUrlList;

    public WenkuBook() {

    }

    /**
     * 用本地文件路径来构造一本书.
     *
     * @param filename 文件全路径名
     */
    public WenkuBook(String filename) {
        mPath = filename;
        File file = new File(filename);
        // File.length() returns 0 when the file is missing, so a bad path yields mSize 0 rather
        // than an error.
        mSize = (int) file.length();
        mExtName = getExtension(filename);
        // Needs a '/' in filename: for "/sdcard/docs/Report.PDF" the title is "report" and the
        // extension "pdf", but a bare "Report.pdf" gives an empty title.
        mTitle = getTitleByPath(filename);
        // Stored in whole seconds since the epoch; the other constructors leave this at 0.
        mAddMyWenkuTime = System.currentTimeMillis() / 1000;
        // Marks the book as local-only, the same value generateBookType gives for a path without
        // an id.
        mType = 0;
    }

    public WenkuBook(String path, String title, int size, String extName,
                     String fileEncoding, String author) {
        mSize = size;
        // An empty or null encoding keeps the "UTF-8" default from the field initializer.
        if (!TextUtils.isEmpty(fileEncoding)) {
            mEncoding = fileEncoding;
        }
        mPath = path;
        mExtName = extName;
        mTitle = title;
        mAuthor = author;
        // mWkId keeps its "" default, so isPureOnlineBook returns false for books built this way.
        mType = 0;
    }

    public WenkuBook(String wkId, String path, String title, int size, String extName, String image, Integer type) {
        this.mWkId = wkId;
        this.mSize = size;
        this.mPath = path;
        this.mExtName = extName;
        this.mTitle = title;
        // By this point mWkId and mPath already hold wkId and path, so the method's field-based
        // branches see the same values as its arguments.
        this.mType = generateBookType(wkId, path);
        mImgUrl = image;
        // type must be non-null, since assigning it to the int field unboxes it.
        mGoodsType = type;
    }

    public WenkuBook(String wkId, String title, String position) {
        this.mWkId = wkId;
        this.mTitle = title;
        // mType stays at its default of 1 and mPath at "", so a non-empty wkId makes this an
        // online-only book by isPureOnlineBook.
        this.mPosition = position;
    }

    /**
     * 该辅助函数用于标识当前的书是否为纯粹的在线/线上的文档/书籍.
     *
     * @return true 书在本机上的路径为空，且有服务器的文档/书籍的ID
     */
    public boolean isPureOnlineBook() {
        // Null and "" count alike as empty here.
        return TextUtils.isEmpty(mPath) && !TextUtils.isEmpty(mWkId);
    }

    public File getFile() {
        // Built once and cached; a later setPath does not replace the File already returned.
        if (null == mFile) {
            mFile = new File(mPath);
        }
        return mFile;
    }

    public void setPath(String path) {
        // Leaves mType and any cached mFile as they were.
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    public boolean readMetaInfo() {
        // Builds the File only when none is cached and mPath is non-empty, so false means no path
        // was available; whether the file exists on disk is not checked.
        if (null == mFile && !TextUtils.isEmpty(mPath)) {
            mFile = new File(mPath);
        }

        if (null == mFile) {
            return false;
        }

        getExtension(mPath);

        return true;
    }

    /**
     * Both arguments must be non-empty for 2; the later branches read mWkId and mPath instead of
     * the arguments, so if both fields are empty mType is left as it was (1 by default). The
     * result is stored in mType as well as returned.
     */
    public int generateBookType(String wkid, String path) {
        if (!TextUtils.isEmpty(wkid) && !TextUtils.isEmpty(path)) {
            mType = 2;
        } else if (!TextUtils.isEmpty(mWkId)) {
            mType = 1;
        } else if (!TextUtils.isEmpty(mPath)) {
            mType = 0;
        }
        return mType;
    }

    private File mFile;
    /**
     * 0 for a local path only, 1 for a server id only, 2 for both, as set by generateBookType.
     */
    public int mType = 1;
    public int mSize;
    public String mExtName;
    /**
     * mPath and mWkId start as "" so emptiness checks treat an unset value like a blank one, and
     * equals and hashCode can call methods on mWkId.
     */
    public String mPath = "";
    public String mWkId = "";
    public String mIsbn;
    public String mTitle = "";
    public int mPageNum;
    public int mRealPageNum;
    public String mEncoding = "UTF-8";
    public String mSummary;
    public String mAuthor = "";
    public String mCopyright;
    public String mWealth;
    public String mDeadLine;
    public String mUrlId;
    public String mUrl;
    public String mStatus;
    public int mViewCount = 0;
    public int mDownloadCount;
    public boolean mMyDoc = false;
    public String mPressVersion;
    public String mPressDate;
    public long mCreateTimeExpand = 0;
    public String mConfirmPrice; // 确认支付的价格
    public String mConfirmPriceWord; // 确认支付的小文本提示
    public String mOriginPrice = "0";
    public String mCurrentPrice = "0";
    public String mUid = "";
    /**
     * A string compared against "1" in isReadable and getTrialPageCount; null or any other value
     * counts as not on sale.
     */
    public String mIsSale;
    public int mDownloadable;
    public int mValueCount;
    public String mVipPrice;
    public int mSubstatus; // 目前的状态，用来标示发布的百科所处的状态.
    public int mPriStatus = 2;
    public String mImgUrl = "";
    public String mPosition;

    public int mFlowType = FLOW_DATA_STYLE_BDEF;

    public int mRtcsPageCount = 0;
    public boolean isRead = false;

    public String mOrderId;

    /**
     * 书籍的分类编码.
     */
    public String mBookCategory;

    /**
     * 图标路径.
     */
    public String mIconPath;

    public int mReadType = 0; // 阅读状态.
    public boolean mIsWkBook = true; // 是否是百科文档.
    public boolean mHasPaid;

    public boolean isPreviewSalePDF = false;

    public int mTotalScreenNum; // 阅读电子书阅读页总信息

    /**
     * 阅读进度.
     */
    public String mProgress;

    public long mOptTime;

    public long mId;
    public long mUpdateTime; // 更新百科的时间
    public long mAddMyWenkuTime = 0; // 收藏的时间戳.
    public long mReadingTime; // 最后阅读的时间戳.
    public int mVipType; //VIP类型：0 非VIP用户，1 VIP普通用户，2 VIP银牌用户，3 VIP金牌用户
    public int mVipActive; //1 VIP用户是否激活，0 没有激活，1已经激活

    /**
     * 免费页数.
     */
    public int mFreePage;

    /**
     * 购买价格
     */
    public String mPurchasePrice;

    /**
     * 购买日期
     */
    public String mPurchaseDate;

    /**
     * 商品类型，0 普通商品，1 付费文档，2 付费书籍
     */
    public int mGoodsType;

    /**
     * Category codes default to "0" rather than empty.
     */
    public String mCID1 = "0";
    public String mCID2 = "0";
    public String mCID3 = "0";

    /**
     * 百科所在的区域：在售的是2，预售的是1.
     */
    public int mRegion;

    /**
     * 接入来源
     */
    public int mFromType;
    public String mFrom;

    /**
     * Starts at 0, the value of BOOK_ONLINE_TYPE_DOC.
     */
    public int mOnlineType = 0;

    /**
     * 是否可以切换为xReader样式
     */
    public boolean mbXReader = true;
    public boolean mOnlyFlow = false;

    /**
     * 百科文件是否可以被读取，需要在百科文件下载之后调用方法 {@link #readMetaInfo()} 否则返回的可能是不正确的数据
     *
     * @return true, 如果免费页数 {@link #mFreePage} >= 1 或者已付费 {@link #mHasPaid} 或者不在售 {@link #mIsSale}，否则 false
     */
    public boolean isReadable() {
        // Any one condition suffices: with mFreePage 0, mHasPaid false and mIsSale "1" the result
        // is false, but the same book with mIsSale null is readable.
        return mFreePage >= 1 || mHasPaid || !"1".equals(mIsSale);
    }

    /**
     * 百科文件能够提供试用的页数，需要在百科文件下载之后调用方法 {@link #readMetaInfo()} 方法否则返回的可能是不正确的数据
     * <p>
     * 如果没有付费且在售 {@link #mIsSale} 并且免费页数 {@link #mFreePage} < 总页数 {@link #mPageNum}，返回免费页数，否则返回总页数
     *
     * @return 试用页数
     */
    public int getTrialPageCount() {
        // For a 20-page unpaid book on sale with mFreePage 3 this returns 3; once mHasPaid is
        // true, or if mFreePage is 25, it returns 20.
        return !mHasPaid && "1".equals(mIsSale) && mFreePage < mPageNum ? mFreePage : mPageNum;
    }

    public static String getExtension(String filename) {
        String extName = "";
        if (!TextUtils.isEmpty(filename)) {
            // Uses the last dot, so "a.tar.gz" yields "gz"; no dot or an empty name yields "". The
            // result is lowercased and interned, so equal extensions are the same String instance.
            int index = filename.lastIndexOf('.');
            if (index != -1) {
                extName = filename.substring(index + 1).toLowerCase().intern();
            }
        }
        return extName;
    }

    public static String getTitleByPath(String path) {
        String title = "";
        if (TextUtils.isEmpty(path)) {
            return title;
        }

        String filename = "";
        // Without any '/' filename stays "", and the title comes back empty.
        int index = path.lastIndexOf("/");
        if (index != -1) {
            filename = path.substring(index + 1);
        }

        title = getTitle(filename);
        return title;
    }

    public static String getTitle(String filename) {
        String title = "";
        if (!TextUtils.isEmpty(filename)) {
            // Drops only the last extension and lowercases: "My.Notes.TXT" becomes "my.notes"; a
            // name without a dot returns "".
            int index = filename.lastIndexOf('.');
            if (index != -1) {
                title = filename.substring(0, index).toLowerCase().intern();
            }
        }
        return title;
    }

    public String getExtension() {
        // Derives from mPath each time and can differ from mExtName, which constructors may set
        // directly.
        return getExtension(mPath);
    }

    public boolean isPPT() {
        boolean isPpt = false;

        if (!TextUtils.isEmpty(mExtName)) {
            // Dots are removed, so ".ppt" matches, but "PPT" does not because the comparison is
            // case-sensitive.
            String typeStr = mExtName.replace(".", ""); // 取到后缀名
            isPpt = "ppt".equals(typeStr) || "pptx".equals(typeStr)
                    || "pot".equals(typeStr) || "pps".equals(typeStr);
        }
        return isPpt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof WenkuBook)) {
            return false;
        }

        WenkuBook that = (WenkuBook) o;

        // Only mWkId decides equality, so two local files that both carry the default "" compare
        // equal.
        return this.mWkId.equals(that.mWkId);
    }

    @Override
    public int hashCode() {
        return mWkId.hashCode();
    }

}
