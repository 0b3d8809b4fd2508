/*
 * Shows one fixed-layout page: it adds a body view to the edit layout, derives a screen-width
 * scale from the page's bitmap info, and overlays images cut from a single per-page PNG. Layout
 * messages drive the image work in order: the begin message sets the expected image count and
 * empties the model list, each image message parses one hashtable into a model, and the finish
 * message decodes every model's region on a background thread. The resulting views are handed to
 * the UI handler and kept in a map until the count is reached, then added in z order with the body
 * view brought to front. While bound or attached, the view listens for type-1 reader events, which
 * rerun the finish step once the PNG appears.
 */
package com.baidu.wenku.bdreader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.base.util.DeviceUtils;
import com.baidu.bdlayout.base.util.FileUtil;
import com.baidu.bdlayout.layout.entity.LayoutFields;
import com.baidu.bdlayout.layout.entity.ReaderConsts;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdlayout.ui.listener.FormatLayoutMoveListener;
import com.baidu.wenku.bdreader.BDReaderPageViewManager;
import com.baidu.wenku.bdreader.FixToReaderOpenHelper;
import com.baidu.wenku.bdreader.ReaderConfig;
import com.baidu.wenku.bdreader.base.ReaderTaskExecutor;
import com.baidu.wenku.bdreader.base.entity.XReaderImageModel;
import com.baidu.wenku.bdreader.eventdispatch.ReaderEvent;
import com.baidu.wenku.bdreader.eventdispatch.ReaderEventDispatcher;
import com.baidu.wenku.bdreader.eventdispatch.ReaderEventHandler;
import com.baidu.wenku.bdreader.ui.base.widget.BDReaderImageView;
import com.baidu.wenku.reader.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 创建 XReaderRootView, 封装器新logic, 包括逻辑处理和和View呈现方式
 */
public class XReaderRootView extends BDReaderRootView implements ReaderEventHandler
{
    /**
     * Created again by each init and bindViewData call and also stored as mBDReaderBaseBodyView;
     * drawXReaderImage brings it to front so it sits above the overlaid images.
     */
    private BDReaderBodyFormatView mBDReaderBodyFormatView;

    /**
     * Expected number of image views for the current page, taken from the begin message; set to -1
     * before each draw dispatch, and since a map size is never negative, postProcessingAddImage
     * cannot draw until a real count arrives.
     */
    private long mXreaderImageCount = -1;
    /**
     * Set when a draw task is dispatched, so refreshBodyImageView and refreshBody dispatch only
     * once per binding; the two clear methods reset it.
     */
    private boolean hasDrawnImage = false;

    /**
     * Stays true until the finish step finds the source PNG on disk; onEvent only reacts while it
     * is true.
     */
    private boolean mNeedExecuteImageReadyEvent = true;

    /**
     * Models collected between the begin and finish messages; the finish step reads them on a
     * background thread.
     */
    private Vector<XReaderImageModel> mArrSplitImage = new Vector<XReaderImageModel>();
    /**
     * Full path of the page's source PNG, built in the finish step and matched against event data
     * in onEvent.
     */
    private String originImageName;

    /**
     * Image views waiting to be added, each with its z value; emptied every time drawXReaderImage
     * runs.
     */
    private Map<BDReaderImageView, Integer> mXReaderImageMap = new HashMap<BDReaderImageView, Integer>();

    /**
     * Layout coordinates are divided by this with integer division, e.g. an x of 12345 becomes
     * 123.
     */
    public final static int XREADERMAGNIFICATION = 100;
    public final static float MaxScaleFactor = 6.0f;

    public XReaderRootView(Context context)
    {
        super(context);
    }

    public XReaderRootView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public XReaderRootView(Context context, int screenIndex)
    {
        super(context, screenIndex);
    }

    public XReaderRootView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void init()
    {
        setSoundEffectsEnabled(false);
        setClickable(true);

        // Inflating with this as the parent attaches the layout directly, so the edit and note
        // views can be looked up through the returned root.
        mBDReaderRootView = LayoutInflater.from(getContext()).inflate(R.layout.bdreader_root_view, this);

        mEditRelativeLayout = (RelativeLayout) mBDReaderRootView.findViewById(R.id.bdreader_edit_view);
        mBdReaderEditNotePaintView = (BDReaderEditNotePaintView) mBDReaderRootView.findViewById(R.id.bdreader_note_view);

        mBDReaderBodyFormatView = new BDReaderBodyFormatView(getContext());
        mEditRelativeLayout.addView(mBDReaderBodyFormatView);

        mBDReaderBaseBodyView = mBDReaderBodyFormatView;

        // Six ints are expected: [0] format width, [1] format height, [2] and [3] default
        // positions, [4] a type width; [5] is not read here. A null or wrong-length result keeps
        // the previous values.
        int[] bitmapInfo = BDReaderPageViewManager.getInstance().initializeXReaderBitmapInfo(mScreenIndex);

        if (bitmapInfo != null && bitmapInfo.length == 6)
        {
            formatWidth = bitmapInfo[0];
            formatHeight = bitmapInfo[1];

            if (formatWidth != 0)
            {
                // E.g. a 1080 px wide screen and a formatWidth of 540 give 2.0; a zero width falls
                // back to 1.0 instead of producing an infinite float.
                formatScale = DeviceUtils.getScreenWidthPx(ReaderConfig.mApplicationContext) * 1.0f / formatWidth;
            }
            else
            {
                formatScale = 1.0f;
            }
            BDBookHelper.defaultXPos = bitmapInfo[2];
            BDBookHelper.defaultYPos = bitmapInfo[3];
            int typeWidth = bitmapInfo[4];
            if (typeWidth != 0)
            {
                BDBookHelper.typeScaleFactor = DeviceUtils.getScreenWidthPx(ReaderConfig.mApplicationContext) * 1.0f / typeWidth;
            }
            else
            {
                BDBookHelper.typeScaleFactor = 1.0f;
            }
        }

        // The BDBookHelper scale fields are static and shared; this block runs only while
        // mInitScale is false and then sets it, so later pages leave the current zoom state alone.
        if (!BDBookHelper.mInitScale && formatWidth != 0)
        {
            BDBookHelper.mInitScale = true;
            BDBookHelper.maxScaleFactor = MaxScaleFactor;
            BDBookHelper.scaleFactor = formatScale;
            BDBookHelper.defaultFactor = formatScale;
            if (LCAPI.$().ui().isValidateBookManager())
            {
                ((FormatLayoutMoveListener) LCAPI.$().ui().mBookManager.getViewPagerAction()).setDefaultScale(1.0f);
                LCAPI.$().ui().mBookManager.getViewPagerAction().toReset();
            }
        }

        ReaderEventDispatcher.getInstance().addEventHandler(1, this);

        updateRootViewContent();

        // Image drawing is only requested once the pager has stopped scrolling; otherwise it waits
        // for a later refresh or event.
        if (LCAPI.$().ui().isValidateBookManager()
                && LCAPI.$().ui().mBookManager.getViewPagerAction() != null
                && LCAPI.$().ui().mBookManager.getViewPagerAction().isScrollFinish())
        {
            refreshBodyImageView();
        }

        mBdReaderEditNotePaintView.setLayoutInfo(mScreenIndex);
    }

    @Override
    protected void receiveFinishXReaderRenderMessage()
    {
        // Does nothing when no image message produced a model; decoding and view creation run on
        // the task executor, not the UI thread.
        if (mArrSplitImage.size() > 0)
        {
            ReaderTaskExecutor.executeTask(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        String filePathName = BDBookHelper.mWkBook.mFiles[mArrSplitImage.get(0).fileIndex - 1];
                        filePathName = filePathName.substring(0, filePathName.lastIndexOf("/"));
                        if (filePathName.indexOf("file://") == 0)
                        {
                            filePathName = filePathName.substring(7);
                        }

                        originImageName = filePathName + "/" + mArrSplitImage.get(0).fileIndex + ".png";

                        // When the PNG is missing, the flag stays true so a later type-1 event
                        // carrying this same path runs this step again.
                        if (!FileUtil.isFileExist(originImageName))
                        {
                            mNeedExecuteImageReadyEvent = true;
                            return;
                        }
                        else
                        {
                            mNeedExecuteImageReadyEvent = false;
                        }

                        BitmapRegionDecoder mDecoder;

                        mDecoder = BitmapRegionDecoder.newInstance(originImageName, false);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // The bounds-only decode reads the PNG's width and height without loading
                        // pixels; imageRegion clamps each region to them.
                        BitmapFactory.decodeFile(originImageName, options);
                        int imageWidth = options.outWidth;
                        int imageHeight = options.outHeight;
                        Bitmap bitmap;

                        for (XReaderImageModel model : mArrSplitImage)
                        {
                            bitmap = imageRegion(mDecoder, model.originx, model.originy, model.originw, model.originh,
                                    imageWidth, imageHeight, model.matrix);
                            // imageRegion can return null for an empty or failed region, and that
                            // null bitmap is still handed on; originw / 100 becomes the source
                            // width used for type-4 widening.
                            addXReaderImageView(model.screenIndex, model.imageType, model.rect, model.originw
                                    / XREADERMAGNIFICATION, model.imageName, model.originz, bitmap);
                        }
                    }
                    catch (Throwable throwable)
                    {
                        // Any failure, such as a bad file index or a decoder error, stops
                        // processing of all the remaining models.
                        throwable.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void receiveBeginXReaderRenderMessage(Hashtable<Object, Object> xReaderHashtable)
    {
        if (xReaderHashtable.containsKey(LayoutFields.xreaderpageimagecount))
        {
            // Replaces the expected count that postProcessingAddImage compares against; if this
            // key is absent, the previous value remains.
            mXreaderImageCount = (Integer) xReaderHashtable.get(LayoutFields.xreaderpageimagecount);
        }
        // Starts a fresh model list for this page's image messages.
        mArrSplitImage.clear();
    }

    @Override
    protected void receiveXReaderImageMessage(Hashtable<Object, Object> xReaderHashtable, int fileIndex, int screenIndex)
    {
        // Every field is optional and defaults to 0; the raw origin values are kept unscaled here
        // and are divided by 100 later, in imageRegion.
        int imageType = 0;
        if (xReaderHashtable.containsKey(LayoutFields.imageType))
        {
            imageType = (Integer) xReaderHashtable.get(LayoutFields.imageType);
        }
        int originx = 0;
        if (xReaderHashtable.containsKey(LayoutFields.xreaderimageoriginx))
        {
            originx = (Integer) xReaderHashtable.get(LayoutFields.xreaderimageoriginx);
        }
        int originy = 0;
        if (xReaderHashtable.containsKey(LayoutFields.xreaderimageoriginy))
        {
            originy = (Integer) xReaderHashtable.get(LayoutFields.xreaderimageoriginy);
        }
        int originw = 0;
        if (xReaderHashtable.containsKey(LayoutFields.xreaderimageoriginwidth))
        {
            originw = (Integer) xReaderHashtable.get(LayoutFields.xreaderimageoriginwidth);
        }
        int originh = 0;
        if (xReaderHashtable.containsKey(LayoutFields.xreaderimageoriginheight))
        {
            originh = (Integer) xReaderHashtable.get(LayoutFields.xreaderimageoriginheight);
        }
        int left = 0;
        if (xReaderHashtable.containsKey(LayoutFields.x))
        {
            // Display coordinates are divided by 100 and the top is shifted down by 3; e.g. x
            // 12000, y 5000, width 30000 and height 20000 give Rect(120, 53, 420, 253). A missing
            // width or height leaves right or bottom at 0.
            left = (Integer) xReaderHashtable.get(LayoutFields.x) / XREADERMAGNIFICATION;
        }
        int top = 0;
        if (xReaderHashtable.containsKey(LayoutFields.y))
        {
            top = (Integer) xReaderHashtable.get(LayoutFields.y) / XREADERMAGNIFICATION + 3;
        }
        int right = 0;
        if (xReaderHashtable.containsKey(LayoutFields.width))
        {
            int width = (Integer) xReaderHashtable.get(LayoutFields.width) / XREADERMAGNIFICATION;
            right = left + width;
        }
        int bottom = 0;
        if (xReaderHashtable.containsKey(LayoutFields.height))
        {
            int height = (Integer) xReaderHashtable.get(LayoutFields.height) / XREADERMAGNIFICATION;
            bottom = top + height;
        }

        int imagez = 0;
        if (xReaderHashtable.containsKey(LayoutFields.z))
        {
            imagez = (Integer) xReaderHashtable.get(LayoutFields.z) / XREADERMAGNIFICATION;
        }

        // Starts as the identity; imageRegion only reads entries [0] and [3] to choose a flip.
        int[] matrix =
        { 1, 0, 0, 1, 0, 0 };
        if (xReaderHashtable.containsKey(LayoutFields.matrix0))
        {
            matrix[0] = (Integer) xReaderHashtable.get(LayoutFields.matrix0);
        }
        if (xReaderHashtable.containsKey(LayoutFields.matrix1))
        {
            matrix[1] = (Integer) xReaderHashtable.get(LayoutFields.matrix1);
        }
        if (xReaderHashtable.containsKey(LayoutFields.matrix2))
        {
            matrix[2] = (Integer) xReaderHashtable.get(LayoutFields.matrix2);
        }
        if (xReaderHashtable.containsKey(LayoutFields.matrix3))
        {
            matrix[3] = (Integer) xReaderHashtable.get(LayoutFields.matrix3);
        }
        if (xReaderHashtable.containsKey(LayoutFields.matrix4))
        {
            matrix[4] = (Integer) xReaderHashtable.get(LayoutFields.matrix4);
        }
        if (xReaderHashtable.containsKey(LayoutFields.matrix5))
        {
            matrix[5] = (Integer) xReaderHashtable.get(LayoutFields.matrix5);
        }
        Rect rect = new Rect(left, top, right, bottom);

        StringBuilder strImageDestBuilder = new StringBuilder();
        // E.g. screenIndex 2 with origin 100, 200, 3000, 4000 yields "3_100_200_3000_4000.png".
        String imageDestName = strImageDestBuilder.append(screenIndex + 1).append("_").append(originx).append("_")
                .append(originy).append("_").append(originw).append("_").append(originh).append(".png").toString();
        // The fileIndex argument only selects the directory; a model is added only when it is in
        // range and the path is non-empty, and its own fileIndex is always screenIndex + 1.
        if (BDBookHelper.mWkBook.mFiles.length > fileIndex)
        {
            String filePathName = BDBookHelper.mWkBook.mFiles[fileIndex];
            if (!TextUtils.isEmpty(filePathName))
            {
                filePathName = filePathName.substring(0, filePathName.lastIndexOf("/"));
                if (filePathName.indexOf("file://") == 0)
                {
                    filePathName = filePathName.substring(7);
                }
                String imageDestPathName = new StringBuilder().append(filePathName).append("/").append(imageDestName)
                        .toString();

                XReaderImageModel pXReaderImageModel = new XReaderImageModel();
                pXReaderImageModel.screenIndex = screenIndex;
                pXReaderImageModel.fileIndex = screenIndex + 1;
                pXReaderImageModel.originx = originx;
                pXReaderImageModel.originy = originy;
                pXReaderImageModel.originw = originw;
                pXReaderImageModel.originh = originh;
                pXReaderImageModel.originz = imagez;
                pXReaderImageModel.imageType = imageType;
                pXReaderImageModel.rect = rect;
                pXReaderImageModel.imageName = imageDestName;
                pXReaderImageModel.imageURL = imageDestPathName;
                pXReaderImageModel.matrix = matrix;
                mArrSplitImage.add(pXReaderImageModel);
            }
        }
    }

    private void addXReaderImageView(final int screenIndex, final int imageType, Rect rect, int imageSourceWidth,
            final String url, final int imageZ, final Bitmap showBitmap)
    {
        // Drops results for a screen this view no longer shows, since the view may have been
        // rebound while decoding ran.
        if (mScreenIndex != screenIndex)
        {
            return;
        }
        if (!TextUtils.isEmpty(url))
        {
            // Type-4 images narrower than one sixth of the content width, whose source is wider,
            // grow toward that width; the growth is capped by rect.left so left never goes below
            // 0, and then 4 is added on every side. E.g. 360 dp with 20 + 20 padding gives 53; a
            // 30-wide image gains (53 - 30) / 2 = 11 per side.
            if (imageType == 4)
            {
                if (imageSourceWidth > 0)
                {
                    int imageWidth = rect.right - rect.left;
                    int screenWidthDp = DeviceUtils.getScreenWidthDp(mContext.getApplicationContext());
                    int jinGuBangWidth = (screenWidthDp - ReaderConsts.getPaddingLeft() - ReaderConsts.getPaddingRight()) / 6;
                    if (imageWidth < jinGuBangWidth && imageSourceWidth > jinGuBangWidth)
                    {
                        int iEnlargeWidth = (jinGuBangWidth - imageWidth) / 2;
                        iEnlargeWidth = iEnlargeWidth > rect.left ? rect.left : iEnlargeWidth;
                        rect.left -= iEnlargeWidth;
                        rect.right += iEnlargeWidth;
                    }
                }

                rect.left -= 4;
                rect.top -= 4;
                rect.right += 4;
                rect.bottom += 4;
            }
            // Screen index and rect edges are joined with no separators before "_" and the name;
            // two different rects could produce the same digits.
            final String key = String.format("%s%s%s%s%s_%s", screenIndex, rect.left, rect.top, rect.right,
                    rect.bottom, url);
            final BDReaderImageView imageView = new BDReaderImageView(mContext);
            // The rect is converted from dp to px with the padding offset and then scaled by
            // formatScale, the same factor used for the page height.
            Rect rectPX = DeviceUtils.dip2px(mContext.getApplicationContext(), rect, ReaderConsts.getPaddingOffset());
            imageView.setImageKey(key);
            imageView.setScreenIndex(mScreenIndex);
            imageView.setImageSize((int) (rectPX.width() * formatScale), (int) (rectPX.height() * formatScale));
            imageView.setPosition((int) (rectPX.left * formatScale), (int) (rectPX.top * formatScale));
            imageView.setScaleType(getNormalImageScaleType());
            imageView.setImageBitmap(showBitmap);

            // The view is built on the worker thread, but map changes and adding happen on the UI
            // handler; screenIndex is checked again because clearing sets mScreenIndex to -1
            // before this runs.
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mScreenIndex != screenIndex)
                    {
                        return;
                    }
                    postProcessingAddImage(key, imageView, imageZ, imageType);
                }
            });
        }
    }

    /**
     * Divides the origin values by 100, clamps the origin into the image and shrinks the size to
     * fit; e.g. a 800 px wide image with x0 700 and width 200 gives width 100. It returns null
     * when nothing remains or on any error.
     */
    private Bitmap imageRegion(BitmapRegionDecoder decoder, int originx, int originy, int originw, int originh,
            int imageWidth, int imageHeight, int[] matrix)
    {
        try
        {
            int x0 = originx / XREADERMAGNIFICATION;
            int y0 = originy / XREADERMAGNIFICATION;
            int width = originw / XREADERMAGNIFICATION;
            int height = originh / XREADERMAGNIFICATION;

            x0 = x0 < 0 ? 0 : x0;
            x0 = x0 > imageWidth ? imageWidth : x0;
            y0 = y0 < 0 ? 0 : y0;
            y0 = y0 > imageHeight ? imageHeight : y0;
            width = x0 + width > imageWidth ? imageWidth - x0 : width;
            height = y0 + height > imageHeight ? imageHeight - y0 : height;

            if (width > 0 && height > 0)
            {
                Bitmap bitmap = decoder.decodeRegion(new Rect(x0, y0, x0 + width, y0 + height),
                        new BitmapFactory.Options());
                Bitmap tempBitmap;
                // Only the signs in [0] and [3] choose a flip; any other combination returns the
                // region unchanged.
                if (null != matrix && matrix.length == 6)
                {
                    if (matrix[0] == 1 && matrix[3] == -1)
                    {
                        tempBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas cv = new Canvas(tempBitmap);
                        Matrix m = new Matrix();
                        m.postScale(1, -1); // 镜像垂直翻转
                        // Mirroring maps y into negative space and the translate moves it back
                        // inside the bitmap, e.g. with height 100, y 10 goes to -10 and then to
                        // 90. The decoded source is recycled after it is copied.
                        m.postTranslate(0, bitmap.getHeight()); // 下移
                        cv.drawBitmap(bitmap, m, null);
                        if (!bitmap.isRecycled())
                            bitmap.recycle();
                    }
                    else if (matrix[0] == -1 && matrix[3] == 1)
                    {
                        tempBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas cv = new Canvas(tempBitmap);
                        Matrix m = new Matrix();
                        m.postScale(-1, 1); // 镜像水平翻转
                        m.postTranslate(bitmap.getWidth(), 0); // 右移
                        cv.drawBitmap(bitmap, m, null);
                        if (!bitmap.isRecycled())
                            bitmap.recycle();
                    }
                    else if (matrix[0] == -1 && matrix[3] == -1)
                    {
                        tempBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas cv = new Canvas(tempBitmap);
                        Matrix m = new Matrix();
                        m.postScale(-1, -1); // 镜像水平并垂直翻转
                        m.postTranslate(bitmap.getWidth(), bitmap.getHeight()); // 右移并下移
                        cv.drawBitmap(bitmap, m, null);
                        if (!bitmap.isRecycled())
                            bitmap.recycle();
                    }
                    else
                    {
                        return bitmap;
                    }

                    return tempBitmap;
                }

                return bitmap;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private void drawXReaderImage()
    {
        // Views are added in ascending z so higher layers are drawn later, on top; for equal z
        // values the order follows HashMap iteration.
        List<Map.Entry<BDReaderImageView, Integer>> imageEntryList = new ArrayList<Map.Entry<BDReaderImageView, Integer>>(
                mXReaderImageMap.entrySet());
        // 按层级顺序添加图片
        Collections.sort(imageEntryList, new Comparator<Map.Entry<BDReaderImageView, Integer>>()
        {
            @Override
            public int compare(Map.Entry<BDReaderImageView, Integer> mapping1,
                    Map.Entry<BDReaderImageView, Integer> mapping2)
            {
                return mapping1.getValue().compareTo(mapping2.getValue());
            }
        });
        for (Map.Entry<BDReaderImageView, Integer> imageViewEntry : imageEntryList)
        {
            mEditRelativeLayout.addView(imageViewEntry.getKey());
        }

        if (mBDReaderBodyFormatView != null)
        {

            mBDReaderBodyFormatView.bringToFront();
        }

        mXReaderImageMap.clear();
        imageEntryList.clear();
        // Clearing needToRefreshImage makes refreshBodyImageView skip further draws until a clear
        // method sets it again.
        needToRefreshImage = false;
    }

    @Override
    protected ImageView.ScaleType getNormalImageScaleType()
    {
        return ImageView.ScaleType.FIT_START;
    }

    @Override
    protected void postProcessingAddImage(String key, BDReaderImageView imageView, int zOrder, int imageType)
    {
        // Keyed by the view, so each call adds one entry; drawing happens only when the size
        // equals the expected count exactly, which a count of -1 never allows.
        mXReaderImageMap.put(imageView, zOrder);

        if (mXReaderImageMap.size() == mXreaderImageCount)
        {
            drawXReaderImage();
        }

        // Views are indexed by key in the base class; a repeated key replaces the earlier view.
        mResourceViewMap.put(key, imageView);
    }

    @Override
    public void clearItemResourceView()
    {
        mBuyBookLayout = null;
        isBindData = false;
        hasDrawnImage = false;
        mNeedExecuteImageReadyEvent = true;
        ReaderEventDispatcher.getInstance().removeEventHandler(1, this);
        needToRefreshImage = true;
        // A screen index of -1 makes pending handler posts and late decode results drop their
        // images, and refreshBodyImageView does nothing until the next bindViewData.
        mScreenIndex = -1;
        formatHeight = 0;
        resetCacheNoteData();
        mBdReaderEditNotePaintView.removeAllViews();
        // This also removes the body view; bindViewData creates and adds a new one.
        mEditRelativeLayout.removeAllViews();
        if (mBDReaderBaseBodyView != null)
        {
            mBDReaderBaseBodyView.setHasRefresh(false);
        }
        mXReaderImageMap.clear();
        mResourceViewMap.clear();
        cleanEventList();
    }

    @Override
    public void clearResourceView()
    {
        ReaderEventDispatcher.getInstance().removeEventHandler(1, this);
        super.clearResourceView();
        mXReaderImageMap.clear();
        needToRefreshImage = true;
        hasDrawnImage = false;
    }

    @Override
    public void refreshBodyImageView()
    {
        // Needs all three: a pending refresh, no draw already dispatched in this binding, and a
        // bound screen. The count is reset so the coming begin message supplies it.
        if (needToRefreshImage && !hasDrawnImage && mScreenIndex > -1)
        {
            hasDrawnImage = true;
            mXreaderImageCount = -1;
            BDReaderPageViewManager.getInstance().dispatchXReaderLayoutDrawImageTask(mScreenIndex);
        }
    }

    @Override
    public boolean bindViewData(int screenIndex)
    {
        // Repeats init's setup, without inflating, for a reused view that is being bound to a new
        // screen.
        mScreenIndex = screenIndex;
        isBindData = true;
        mBDReaderBodyFormatView = new BDReaderBodyFormatView(getContext());
        mEditRelativeLayout.addView(mBDReaderBodyFormatView);

        mBDReaderBaseBodyView = mBDReaderBodyFormatView;

        int[] bitmapInfo = BDReaderPageViewManager.getInstance().initializeXReaderBitmapInfo(mScreenIndex);

        if (bitmapInfo != null && bitmapInfo.length == 6)
        {
            formatWidth = bitmapInfo[0];
            formatHeight = bitmapInfo[1];
            if (formatWidth != 0)
            {
                formatScale = DeviceUtils.getScreenWidthPx(ReaderConfig.mApplicationContext) * 1.0f / formatWidth;
            }
            else
            {
                formatScale = 1.0f;
            }
            BDBookHelper.defaultXPos = bitmapInfo[2];
            BDBookHelper.defaultYPos = bitmapInfo[3];
            int typeWidth = bitmapInfo[4];
            if (typeWidth != 0)
            {
                BDBookHelper.typeScaleFactor = DeviceUtils.getScreenWidthPx(ReaderConfig.mApplicationContext) * 1.0f / typeWidth;
            }
            else
            {
                BDBookHelper.typeScaleFactor = 1.0f;
            }
        }

        if (!BDBookHelper.mInitScale && formatWidth != 0)
        {
            BDBookHelper.mInitScale = true;
            BDBookHelper.maxScaleFactor = MaxScaleFactor;
            BDBookHelper.scaleFactor = formatScale;
            BDBookHelper.defaultFactor = formatScale;
            if (LCAPI.$().ui().isValidateBookManager())
            {
                ((FormatLayoutMoveListener) LCAPI.$().ui().mBookManager.getViewPagerAction()).setDefaultScale(1.0f);
                LCAPI.$().ui().mBookManager.getViewPagerAction().toReset();
            }
        }

        ReaderEventDispatcher.getInstance().addEventHandler(1, this);

        updateRootViewContent();

        if (LCAPI.$().ui().isValidateBookManager()
                && LCAPI.$().ui().mBookManager.getViewPagerAction() != null
                && LCAPI.$().ui().mBookManager.getViewPagerAction().isScrollFinish())
        {
            refreshBodyImageView();
        }

        mBdReaderEditNotePaintView.setLayoutInfo(mScreenIndex);

        return true;
    }

    @Override
    protected void onViewDoubleTap(MotionEvent e)
    {
        if (LCAPI.$().ui().isValidateBookManager())
        {
            ((FormatLayoutMoveListener) LCAPI.$().ui().mBookManager.getViewPagerAction()).setDoubleTapScale(
                    e.getX(), e.getRawY());
        }
    }

    @Override
    public void refreshBackground()
    {
        mEditRelativeLayout.setBackgroundColor(getResources().getColor(R.color.reader_xreader_background));
    }

    /**
     * 渲染正文内容
     *
     * @param isRefresh 设置此值后,重新渲染正文内容
     */
    @Override
    public void refreshBody(boolean isRefresh)
    {
        // A forced refresh drops the buy layout and dispatches a draw if none has been dispatched
        // yet; unlike refreshBodyImageView, it does not check needToRefreshImage or the screen
        // index. The bitmap-info result is discarded here.
        if (isRefresh)
        {
            if (mBDReaderBaseBodyView != null)
            {
                mBDReaderBaseBodyView.setHasRefresh(false);
            }
            if (mBuyBookLayout != null)
            {
                mEditRelativeLayout.removeView(mBuyBookLayout);
            }
            mBuyBookLayout = null;
            BDReaderPageViewManager.getInstance().initializeXReaderBitmapInfo(mScreenIndex);
            if (!hasDrawnImage)
            {
                hasDrawnImage = true;
                mXreaderImageCount = -1;
                BDReaderPageViewManager.getInstance().dispatchXReaderLayoutDrawImageTask(mScreenIndex);
            }

            // Registers again, since a detach may have removed the handler.
            ReaderEventDispatcher.getInstance().addEventHandler(1, this);
        }
        else
        {
            if (mBDReaderBaseBodyView != null)
            {
                mBDReaderBaseBodyView.redrawPage();
            }
        }
    }

    @Override
    public void onItemViewDetachedFromWindow()
    {
        ReaderEventDispatcher.getInstance().removeEventHandler(1, this);
    }

    @Override
    public void onItemViewAttachedToWindow()
    {
        ReaderEventDispatcher.getInstance().addEventHandler(1, this);
    }

    @Override
    public void onEvent(ReaderEvent event)
    {
        switch (event.getType())
        {
        case 1:
            // Acts only while the source PNG has not been found; string data matching the PNG path
            // reruns the finish step, non-string data or an unknown path triggers a draw request,
            // and any other string is ignored.
            if (mNeedExecuteImageReadyEvent)
            {
                if (event.getData() instanceof String && !TextUtils.isEmpty(originImageName))
                {
                    String imageName = (String) event.getData();
                    if (originImageName.equals(imageName))
                    {
                        receiveFinishXReaderRenderMessage();
                    }
                }
                else
                {
                    refreshBodyImageView();
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * 刷新条目高度, 存在购买页时按特殊视图处理
     */
    @Override
    public void refreshViewHeight(int itemHeight)
    {
        // With a buy page present, the special height helper is used and its smooth scroll is
        // turned off.
        if (mBuyBookLayout == null)
        {
            super.refreshViewHeight(itemHeight);
        }
        else
        {
            FixToReaderOpenHelper.getInstance().refreshSpecialViewHeight(this);

            FixToReaderOpenHelper.getInstance().smoothScroll = false;
        }
    }

    @Override
    public void onGoToLastPageRecommendBook()
    {
        super.onGoToLastPageRecommendBook();
        FixToReaderOpenHelper.getInstance().refreshSpecialViewHeight(this);

        FixToReaderOpenHelper.getInstance().smoothScroll = false;
    }

    @Override
    public int getItemHeight()
    {
        // E.g. formatScale 2.0 and formatHeight 700 give 1400; after clearItemResourceView,
        // formatHeight is 0, so the height is 0.
        return (int) (formatScale * formatHeight);
    }
}
