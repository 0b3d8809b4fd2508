/*
 * Bottom toolbar of the reader with collect, cache, night-mode and more buttons. Clicks are routed
 * to the BDReaderMenuManager singleton, and the view keeps only display state. The collect and
 * cache buttons each store 0 or 1 in their tag as their current state. setNightModel swaps the
 * four icon resource ids and then redraws both buttons from those tags, so the tags must already
 * be set. openFrom, set through setFrom, selects the more-menu call and decides whether night-mode
 * taps are forwarded.
 */
package com.baidu.wenku.bdreader.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.bdreader.R;
import com.baidu.wenku.base.view.widget.WKImageView;
import com.baidu.wenku.bdreader.menu.manager.BDReaderMenuManager;

public class BDReaderFooterMenu extends RelativeLayout {
    /**
     * 底部菜单stroke
     */
    private View mFooterMenuStroke;
    /**
     * 收藏
     */
    WKImageView readerCollect;
    /**
     * 缓存
     */
    private WKImageView readerCaching;
    /**
     * 夜间模式
     */
    private WKImageView readerMode;
    /**
     * 更多
     */
    private WKImageView readerMore;

    /**
     * Source code set by setFrom. Values 0, 2 and 3 behave alike; 1 changes the more-menu call and
     * blocks night-mode taps; any other value makes both buttons do nothing.
     */
    int openFrom;
    /**
     * Mirrors the last value passed to setNightModel; the mode button reads it to request the
     * opposite mode.
     */
    boolean isNightMode = false;
    /**
     * Icon ids for the current theme, defaulting to day; setNightModel swaps them and the two
     * setters below draw from them.
     */
    private int icCached = R.drawable.ic_cached_day;
    private int icNotCached = R.drawable.ic_not_cached_day;
    private int icCollected = R.drawable.ic_collected_day;
    private int icNoCollected = R.drawable.ic_not_collected_day;

    public BDReaderFooterMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bdreader_menu_footer, this);
        setGravity(Gravity.CENTER);
        mFooterMenuStroke = findViewById(R.id.footer_menu_stroke);
        readerCollect = (WKImageView) findViewById(R.id.tv_add_my_wenku);
        readerCaching = (WKImageView) findViewById(R.id.tv_cache);
        readerMode = (WKImageView) findViewById(R.id.tv_mode);
        readerMore = (WKImageView) findViewById(R.id.tv_menu_more);
        readerCollect.setOnClickListener(mOnClickListener);
        readerCaching.setOnClickListener(mOnClickListener);
        readerMode.setOnClickListener(mOnClickListener);
        readerMore.setOnClickListener(mOnClickListener);
        setTag();
    }

    /**
     * Seeds both tags with 0 so the int casts on getTag in onClick and setNightModel never unbox
     * null.
     */
    private void setTag()
    {
        readerCollect.setTag(0);
        readerCaching.setTag(0);
    }

    public void setFrom(int from) {
        openFrom = from;

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_add_my_wenku) {// 添加收藏
                // Tag 0 (not collected) sends true and tag 1 (collected) sends false; any other
                // tag does nothing.
                if ((int) readerCollect.getTag() == 0) {
                    BDReaderMenuManager.getInstance().toAddToMyWenku(true, getContext());
                } else if ((int) readerCollect.getTag() == 1) {
                    BDReaderMenuManager.getInstance().toAddToMyWenku(false, getContext());
                }
            } else if (id == R.id.tv_cache) {// 添加缓存
                BDReaderMenuManager.getInstance().toCacheDoc(getContext());
            } else if (id == R.id.tv_mode) {// 夜间模式
                // Requests the opposite of the stored mode; isNightMode itself changes only when
                // setNightModel is later called.
                if (isNightMode) {
                    changeModel(false);
                } else {
                    changeModel(true);
                }
            } else if (id == R.id.tv_menu_more) {// 弹出更多对话框
                switch (openFrom) {
                    case 0:
                    case 2:
                    case 3:
                        // The first argument is true only for openFrom 1.
                        BDReaderMenuManager.getInstance().toShowMoreMenu(false, true, 0);
                        break;
                    case 1:
                        BDReaderMenuManager.getInstance().toShowMoreMenu(true, true, 0);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    final void changeModel(boolean isToNight) {
        // For openFrom 1, or any value outside 0, 2 and 3, a night-mode tap has no effect.
        if (openFrom == 0 || openFrom == 2 || openFrom == 3) {
            BDReaderMenuManager.getInstance().toChangeNight(isToNight);
        }
    }

    public void setNightModel(boolean open) {
        isNightMode = open;
        if (open) {
            setBackgroundColor(getResources().getColor(R.color.reader_header_footer_menu_night_mode));
            mFooterMenuStroke.setVisibility(View.GONE);
            readerMode.setImageResource(R.drawable.ic_mode_day);
            readerMore.setImageResource(R.drawable.ic_more_night);
            icCached = R.drawable.ic_cached_night;
            icNotCached = R.drawable.ic_not_cached_night;
            icCollected = R.drawable.ic_collected_night;
            icNoCollected = R.drawable.ic_not_collected_night;
        } else {
            setBackgroundColor(getResources().getColor(R.color.reader_header_footer_menu_daytime_mode));
            mFooterMenuStroke.setVisibility(View.VISIBLE);
            readerMode.setImageResource(R.drawable.ic_mode_night);
            readerMore.setImageResource(R.drawable.ic_more_day);
            icCached = R.drawable.ic_cached_day;
            icNotCached = R.drawable.ic_not_cached_day;
            icCollected = R.drawable.ic_collected_day;
            icNoCollected = R.drawable.ic_not_collected_day;
        }
        // 重置状态
        setHaveCollectedButton((int) readerCollect.getTag() == 1);
        setCachingButton((int) readerCaching.getTag() == 1);
    }

    public void setCachingButton(boolean isCache) {
        if (isCache) {// 已缓存
            readerCaching.setImageResource(icCached);
            // A cached document disables the button, so no second cache request can be sent from
            // it.
            readerCaching.setEnabled(false);
            readerCaching.setTag(1);
        } else {
            readerCaching.setImageResource(icNotCached);
            readerCaching.setEnabled(true);
            readerCaching.setTag(0);
        }
    }

    public void setHaveCollectedButton(boolean isCollected) {
        if (isCollected) {// 已收藏
            readerCollect.setImageResource(icCollected);
            readerCollect.setTag(1);
        } else {
            readerCollect.setImageResource(icNoCollected);
            readerCollect.setTag(0);
        }
    }
}
