/*
 * Top toolbar of the reader with back, typesetting, PPT play and collect controls. Each tap is
 * forwarded to the BDReaderMenuManager singleton. The typesetting tap is throttled by a 500 ms
 * double-click guard whose timestamp is static, so every header instance shares it. The collect
 * button keeps its state in its tag (0 uncollected, 1 collected), which setCollectBtnStatus sets
 * at init from the CollectStatus flags and again when callers invoke it. setFrom decides which
 * optional controls show, and setNightModel restyles the bar.
 */
package com.baidu.wenku.bdreader.menu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdreader.R;
import com.baidu.wenku.base.CollectStatus;
import com.baidu.wenku.base.model.WenkuBook;
import com.baidu.wenku.base.view.widget.WKImageView;
import com.baidu.wenku.bdreader.ReaderManager;
import com.baidu.wenku.bdreader.menu.manager.BDReaderMenuManager;

public class BDReaderHeaderMenu extends RelativeLayout {
    private View mHeaderMenuStroke;
    private TextView switchBdef;
    private TextView switchXReader;
    private WKImageView tvBack;

    WKImageView mHeaderMenuCollect;

    /**
     * PPT播放入口
     */
    private TextView mPPtPlay;
    /**
     * 排版
     */
    private LinearLayout mTypesetting;

    private WKImageView tvReadType;

    /**
     * Milliseconds within which a second typesetting tap is dropped.
     */
    public static final int FAST_DOUBLE_CLICK = 500;

    /**
     * Static, so the throttle window spans all instances; it is 0 until the first accepted click.
     */
    public static long mLastClickTime;

    public BDReaderHeaderMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bdreader_menu_header, this);
        mHeaderMenuStroke = findViewById(R.id.header_menu_stroke);
        switchBdef = (TextView) findViewById(R.id.switch_bdef);
        switchXReader = (TextView) findViewById(R.id.switch_xreader);
        tvBack = (WKImageView) findViewById(R.id.tv_back);
        mTypesetting = (LinearLayout) findViewById(R.id.typesetting);
        mPPtPlay = (TextView) findViewById(R.id.tv_play_info);
        tvReadType = (WKImageView) findViewById(R.id.wkv_read_type);
        mHeaderMenuCollect = (WKImageView) findViewById(R.id.header_menu_collect);
        mHeaderMenuCollect.setOnClickListener(mOnClickListener);
        mPPtPlay.setOnClickListener(mOnClickListener);
        tvBack.setOnClickListener(mOnClickListener);
        mTypesetting.setOnClickListener(mOnClickListener);
        // Makes the bar consume taps on its empty areas, so they do not fall through to the page
        // beneath.
        setClickable(true);
        // When CollectStatus.isHidden is set, the button is hidden and drawn uncollected whatever
        // the other flags say. Either way its tag is set here, before any click can read it.
        if (!CollectStatus.isHidden) {
            setCollectBtnStatus(CollectStatus.isVisible, CollectStatus.isCollected);
        } else {
            setCollectBtnStatus(false, false);
        }
    }

    public void setFrom(int from) {
        // Both optional controls start hidden. Only the 0/default branch can show typesetting, and
        // nothing here shows the PPT control.
        mTypesetting.setVisibility(View.GONE);
        mPPtPlay.setVisibility(View.GONE);
        switch (from) {
            case 0:
            default:
                WenkuBook wenkuBook = ReaderManager.getInstance().getPreReadBook();
                if (wenkuBook != null && !TextUtils.isEmpty(wenkuBook.mExtName)) {
                    // Strips dots so that ".txt" and "txt" both compare as txt.
                    String extName = wenkuBook.mExtName.replace(".", "");
                    // Typesetting is hidden for PPT books, flow-only books and the listed formats.
                    // For example, ".epub" becomes "epub" and hides it, while an extension not in
                    // the list, such as "pdf", shows it unless the book is PPT or flow-only.
                    if (wenkuBook.isPPT() || "txt".equals(extName) || "epub".equals(extName)
                            || "html".equals(extName) || "htm".equals(extName)
                            || "umd".equals(extName) || wenkuBook.mOnlyFlow) {
                        mTypesetting.setVisibility(View.GONE);
                    } else {
                        mTypesetting.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no pre-read book, or an empty extension, the control is shown.
                    mTypesetting.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                break;
            case 2:
                mPPtPlay.setVisibility(View.GONE);
                break;
            case 3:
                break;
        }
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_back) {//返回
                BDReaderMenuManager.getInstance().toFinishActivity();
            } else if (id == R.id.typesetting) {//排版
                // Throttled so that a quick second tap does not start a second mode change.
                if (!isFastDoubleClick(FAST_DOUBLE_CLICK)) {
                    BDReaderMenuManager.getInstance().toChangeReadMode(0, getContext());
                }
            } else if (id == R.id.tv_play_info) {//播放PPT
                BDReaderMenuManager.getInstance().goPlayPpt();
            } else if(id == R.id.header_menu_collect) {
                // Tag 0 sends false and tag 1 sends true, the reverse of the footer's collect
                // call; any other tag does nothing.
                if ((int) mHeaderMenuCollect.getTag() == 0) {// 未收藏，点击收藏
                    BDReaderMenuManager.getInstance().onHeaderCollectBtnClick(false);
                } else if ((int) mHeaderMenuCollect.getTag() == 1) {// 已收藏，点击取消收藏
                    BDReaderMenuManager.getInstance().onHeaderCollectBtnClick(true);
                }
            }
        }
    };

    /**
     * 切换夜间模式
     */
    public void setNightModel(boolean isNight) {
        if (isNight) {
            mHeaderMenuStroke.setVisibility(View.GONE);
            setBackgroundColor(getResources().getColor(R.color.reader_header_footer_menu_night_mode));
            tvBack.setImageResource(R.drawable.btn_back_night);
            mPPtPlay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_night_ppt_play, 0, 0, 0);
            mPPtPlay.setTextColor(getContext().getResources().getColor(R.color.color_238b6a));
            // Both branches select the read-type icon from BDBookHelper.mBXreader, so only the
            // background selector differs by theme.
            tvReadType.setSelected(BDBookHelper.mBXreader);
            tvReadType.setBackgroundResource(R.drawable.bd_read_night_selector);
        } else {
            mPPtPlay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_day_ppt_play, 0, 0, 0);
            mHeaderMenuStroke.setVisibility(View.VISIBLE);
            setBackgroundColor(getResources().getColor(R.color.reader_header_footer_menu_daytime_mode));
            mPPtPlay.setTextColor(getContext().getResources().getColor(R.color.color_1cb584));
            tvBack.setImageResource(R.drawable.header_menu_back);
            tvReadType.setSelected(BDBookHelper.mBXreader);
            tvReadType.setBackgroundResource(R.drawable.bd_read_day_selector);

        }
    }

    /**
     * 防连续快速点击
     */
    final boolean isFastDoubleClick(int speed) {
        long interval = 0;
        long time = System.currentTimeMillis();
        interval = time - mLastClickTime;
        // Example: with the last accepted click at 1000 and now 1300, 300 < 500, so the tap is
        // rejected. The stored time is not updated on rejection, so a tap at 1600 is measured
        // against 1000 (600) and accepted. A zero or negative interval counts as a new click.
        if (0 < interval && interval < speed) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    /**
     * Visibility and collected state are set independently, so a hidden button still carries a
     * valid tag.
     */
    public void setCollectBtnStatus(boolean isVisible, boolean isCollected) {
        if (isVisible) {
            mHeaderMenuCollect.setVisibility(View.VISIBLE);
        } else {
            mHeaderMenuCollect.setVisibility(View.GONE);
        }
        if (isCollected) {
            mHeaderMenuCollect.setImageResource(R.drawable.header_menu_collected);
            mHeaderMenuCollect.setTag(1);
        }else {
            mHeaderMenuCollect.setImageResource(R.drawable.header_menu_uncollect);
            mHeaderMenuCollect.setTag(0);
        }
    }

}
