/*
 * Builds the reader's settings panel from the bdreader_menu_setting layout and turns taps on its
 * controls into calls on the BDReaderMenuManager singleton, which applies turn-page mode, font
 * size, line spacing, background and brightness. Button looks are not kept per view but read from
 * drawable and color id fields at paint time. setNightModel swaps those ids between a day set and
 * a night set, and refreshThemeBtnStatus then repaints every control from the values held by
 * SettingsStore, FontManager and BrightnessManager. setFrom hides sections for particular callers
 * and relies on the views found by init, which the constructor runs first. Every tap routed
 * through the shared click listener passes one one-second debounce.
 */
package com.baidu.wenku.bdreader.menu;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdreader.R;
import com.baidu.wenku.base.util.SettingsStore;
import com.baidu.wenku.base.util.ThemeStyle;
import com.baidu.wenku.bdreader.brightness.BrightnessManager;
import com.baidu.wenku.bdreader.font.FontManager;
import com.baidu.wenku.bdreader.menu.manager.BDReaderMenuManager;

/**
 * A vertical LinearLayout that inflates its own children; the only constructor is the XML one
 * taking a Context and AttributeSet.
 */
public class BDReaderSettingMenu extends LinearLayout {

    private View backgroundLayout;
    /**
     * Last value given to setFrom; stays 0 until that method is called.
     */
    private int from;
    ImageView ibFontSizeMinus;
    ImageView ibFontSizePlus;
    SeekBar sbBrightness;
    private TextView tvTurnPage;
    private TextView tvFontSize;
    private TextView tvTypeface;
    private TextView tvLineSpace;
    private TextView tvBrightness;
    private TextView tvBackground;
    /**
     * Row that setFrom hides for callers 1 and 2 and otherwise leaves as inflated.
     */
    private View layoutTestABDayNightChange;
    private View typefaceLayout;
    private View fontSizeLayout;
    private TextView typefaceLeftBtn;
    private TextView typefaceMidBtn;
    private TextView typefaceRightBtn;
    private View lineSpaceLayout;
    private ImageView ivSpace1;
    private ImageView ivSpace2;
    private ImageView ivSpace3;
    private View brightnessLayout;
    private ImageView ivBrightnessSmall;
    private ImageView ivBrightnessBig;
    private ImageView ivBackground1;
    private ImageView ivBackground2;
    private ImageView ivBackground3;
    private ImageView ivBackground4;
    private ImageView ivBackground5;
    private TextView mLeftRightModel;//左右翻页
    private TextView mUpDownModel;//上下翻页
    /**
     * Divider that setNightModel shows in day mode and hides in night mode.
     */
    private View mSettingMenuStroke;

    /**
     * Time in milliseconds of the last click that was acted on; clicks that arrive closer than
     * CLICK_DURATION to it are dropped without moving it.
     */
    long mLastClickTime = 0;
    /**
     * Debounce window in milliseconds, shared by every button on mOnClickListener, so a tap on one
     * control also blocks a tap on a different control within the window.
     */
    private static final long CLICK_DURATION = 1000;

    /**
     * Drawable ids for the left, middle and right segment backgrounds in pressed and unpressed
     * form; they start as the day set and setNightModel rewrites them, so each painting method
     * reads them at call time instead of holding drawables.
     */
    int btnLeftPressed = R.drawable.reader_setting_btn_left_pressed;
    int btnLeftUnpressed = R.drawable.reader_setting_btn_left_unpressed;
    private int btnMidPressed = R.drawable.reader_setting_btn_mid_pressed;
    private int btnMidUnpressed = R.drawable.reader_setting_btn_mid_unpressed;
    int btnRightPressed = R.drawable.reader_setting_btn_right_pressed;
    int btnRightUnpressed = R.drawable.reader_setting_btn_right_unpressed;

    /**
     * Color resource ids, not colors, for selected and unselected segment text; they are resolved
     * through getResources().getColor each time they are applied.
     */
    private int textUnselectedColor = R.color.reader_setting_menu_right_text_unselected_color_day;
    private int textSelectedColor = R.color.reader_setting_menu_right_text_selected_color_day;

    /**
     * Icons for the font-size minus button: green when enabled, grey when disabled, white while
     * the finger is down on the pressed background.
     */
    int fontSizeMinusGreen = R.drawable.reader_font_size_minus_green;
    private int fontSizeMinusGrey = R.drawable.reader_font_size_minus_grey;
    int fontSizeMinusWhite = R.drawable.reader_font_size_minus_white;

    /**
     * Same three states for the plus button, also swapped by setNightModel.
     */
    int fontSizePlusGreen = R.drawable.reader_font_size_plus_green;
    private int fontSizePlusGrey = R.drawable.reader_font_size_plus_grey;
    int fontSizePlusWhite = R.drawable.reader_font_size_plus_white;

    /**
     * Line-space icons come in two forms: white for the selected segment drawn on a pressed
     * background, green for the other two.
     */
    private int smallLineWhite = R.drawable.ic_small_line_white;
    private int smallLineGreen = R.drawable.ic_small_line_green;
    private int normalLineWhite = R.drawable.ic_normal_line_white;
    private int normalLineGreen = R.drawable.ic_normal_line_green;
    private int moreLineWhite = R.drawable.ic_more_line_white;
    private int moreLineGreen = R.drawable.ic_more_line_green;

    /**
     * Inflation and listener wiring happen here, so every view field is set before any public
     * method such as setFrom, setNightModel or refreshThemeBtnStatus can run.
     */
    public BDReaderSettingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * Gives the two font-size buttons a pressed look on ACTION_DOWN and restores it on ACTION_UP,
     * using whichever day or night ids are current. Returning false leaves the event unconsumed,
     * so the view still performs its click and mOnClickListener runs.
     */
    private OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent ev) {
            int id = view.getId();
            if (id == R.id.ib_font_size_minus) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    ibFontSizeMinus.setBackgroundResource(btnLeftPressed);
                    ibFontSizeMinus.setImageResource(fontSizeMinusWhite);
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    ibFontSizeMinus.setBackgroundResource(btnLeftUnpressed);
                    ibFontSizeMinus.setImageResource(fontSizeMinusGreen);
                }
            } else if (id == R.id.ib_font_size_plus) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    ibFontSizePlus.setBackgroundResource(btnRightPressed);
                    ibFontSizePlus.setImageResource(fontSizePlusWhite);
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    ibFontSizePlus.setBackgroundResource(btnRightUnpressed);
                    ibFontSizePlus.setImageResource(fontSizePlusGreen);
                }
            }
            return false;
        }
    };

    /**
     * Single handler for the turn-page, font-size, line-space, background and typeface buttons,
     * dispatching on the view id after the debounce check.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // Debounce example: a click at 5000 ms is handled and stored; one at 5600 ms gives 600
            // < 1000 and is dropped; one at 6000 ms gives exactly 1000, passes, and becomes the
            // new mark.
            long now = System.currentTimeMillis();
            if (now - mLastClickTime < CLICK_DURATION) {
                return;
            }
            mLastClickTime = now;

            SettingsStore settingStore = SettingsStore.getInstance(getContext());
            //true 代表左右翻页，false 代表上下翻页
            boolean turnPageType = settingStore.getBoolean("turnpage_type", false);
            FontManager fontManager = FontManager.instance();
            fontManager.getCurrentFontFamilyName();
            int id = view.getId();
            // Turn-page taps call the manager only when the chosen mode differs from the stored
            // one, so tapping the active mode does nothing; the highlight of these two buttons is
            // painted by refreshThemeBtnStatus, not here.
            if (id == R.id.tv_left_right_model) {
                if (!turnPageType) {
                    BDReaderMenuManager.getInstance().toChangeTurnPageStyle(true, getContext());
                }
            } else if (id == R.id.tv_up_down_model) {
                if (turnPageType) {
                    BDReaderMenuManager.getInstance().toChangeTurnPageStyle(false, getContext());
                }
            } else if (id == R.id.ib_font_size_minus) {
                BDReaderMenuManager.getInstance().toChangeFontSize(false);
            } else if (id == R.id.ib_font_size_plus) {
                BDReaderMenuManager.getInstance().toChangeFontSize(true);
            } else if (id == R.id.iv_space_1) {
                setLineSpaceStyle(view);
                BDReaderMenuManager.getInstance().toChangeSpace(1);
            } else if (id == R.id.iv_space_2) {
                setLineSpaceStyle(view);
                BDReaderMenuManager.getInstance().toChangeSpace(0);
            } else if (id == R.id.iv_space_3) {
                setLineSpaceStyle(view);
                BDReaderMenuManager.getInstance().toChangeSpace(-1);
            } else if (id == R.id.iv_background_1) {
                setReaderBackgroundStyle(view);
                BDReaderMenuManager.getInstance().toChangeBackground(0);
            } else if (id == R.id.iv_background_2) {
                setReaderBackgroundStyle(view);
                BDReaderMenuManager.getInstance().toChangeBackground(1);
            } else if (id == R.id.iv_background_3) {
                setReaderBackgroundStyle(view);
                BDReaderMenuManager.getInstance().toChangeBackground(2);
            } else if (id == R.id.iv_background_4) {
                setReaderBackgroundStyle(view);
                BDReaderMenuManager.getInstance().toChangeBackground(3);
            } else if (id == R.id.iv_background_5) {
                setReaderBackgroundStyle(view);
                BDReaderMenuManager.getInstance().toChangeBackground(4);
            }
            // the typeface buttons take no action
        }
    };


    /**
     * Only the brightness bar is observed, and only drags by the user are forwarded; setProgress
     * from refreshThemeBtnStatus arrives with fromUser false, so restoring the bar never feeds
     * back into the manager.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == sbBrightness && fromUser) {
                BDReaderMenuManager.getInstance().toChangeBrightness(progress);
            }
        }
    };

    /**
     * Records the caller kind and hides sections: 2 keeps brightness and background and hides font
     * size, line space, typeface and the day-night row; 1, or any value while
     * BDBookHelper.mBXreader is set, also hides background and gives the brightness row 15 dp side
     * and 30 dp top and bottom margins. The 2 check runs first, so mBXreader has no effect then.
     * Other values change nothing, and this method never shows again what it hid.
     */
    public void setFrom(int from) {
        this.from = from;
        if (from == 2) {
            fontSizeLayout.setVisibility(View.GONE);
            lineSpaceLayout.setVisibility(View.GONE);
            typefaceLayout.setVisibility(View.GONE);
            layoutTestABDayNightChange.setVisibility(View.GONE);
            brightnessLayout.setVisibility(View.VISIBLE);
            backgroundLayout.setVisibility(View.VISIBLE);
        } else if (from == 1
                || BDBookHelper.mBXreader) {
            fontSizeLayout.setVisibility(View.GONE);
            lineSpaceLayout.setVisibility(View.GONE);
            backgroundLayout.setVisibility(View.GONE);
            layoutTestABDayNightChange.setVisibility(View.GONE);
            typefaceLayout.setVisibility(View.GONE);
            // LayoutParams here is LinearLayout.LayoutParams, inherited by this class; dp2px turns
            // the dp margins into pixels for the screen density before they are applied.
            LayoutParams brightnessLayoutParams = (LayoutParams) brightnessLayout.getLayoutParams();
            brightnessLayoutParams.setMargins(
                    ThemeStyle.dp2px(getContext(), 15.0F),
                    ThemeStyle.dp2px(getContext(), 30.0F),
                    ThemeStyle.dp2px(getContext(), 15.0F),
                    ThemeStyle.dp2px(getContext(), 30.0F));
            brightnessLayout.setLayoutParams(brightnessLayoutParams);
        }

    }

    /**
     * Inflates the layout into this view, looks up each child once and attaches the shared
     * listeners. No saved setting is painted here, so the controls show the layout's defaults
     * until refreshThemeBtnStatus runs.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bdreader_menu_setting, this);
        this.setOrientation(LinearLayout.VERTICAL);
        mSettingMenuStroke = findViewById(R.id.setting_menu_stroke);
        tvTurnPage = (TextView) findViewById(R.id.bdreader_menu_setting_turn_page);
        tvFontSize = (TextView) findViewById(R.id.bdreader_menu_setting_font);
        tvTypeface = (TextView) findViewById(R.id.bdreader_menu_setting_typeface);
        tvLineSpace = (TextView) findViewById(R.id.bdreader_menu_line_space);
        tvBrightness = (TextView) findViewById(R.id.bdreader_menu_setting_brightness);
        tvBackground = (TextView) findViewById(R.id.bdreader_menu_background);
        typefaceLayout = findViewById(R.id.typeface_layout);
        fontSizeLayout = findViewById(R.id.font_size_layout);

        ibFontSizeMinus = (ImageView) findViewById(R.id.ib_font_size_minus);
        ibFontSizePlus = (ImageView) findViewById(R.id.ib_font_size_plus);
        ibFontSizeMinus.setOnClickListener(mOnClickListener);
        ibFontSizePlus.setOnClickListener(mOnClickListener);
        ibFontSizeMinus.setOnTouchListener(mOnTouchListener);
        ibFontSizePlus.setOnTouchListener(mOnTouchListener);
        typefaceRightBtn = (TextView) findViewById(R.id.typeface_btn_right);
        typefaceLeftBtn = (TextView) findViewById(R.id.typeface_btn_left);
        typefaceMidBtn = (TextView) findViewById(R.id.typeface_btn_mid);
        // The typeface buttons share the click listener, so a tap on them still uses up the
        // debounce window.
        typefaceLeftBtn.setOnClickListener(mOnClickListener);
        typefaceMidBtn.setOnClickListener(mOnClickListener);
        typefaceRightBtn.setOnClickListener(mOnClickListener);
        lineSpaceLayout = findViewById(R.id.line_space_layout);

        ivSpace1 = (ImageView) findViewById(R.id.iv_space_1);
        ivSpace2 = (ImageView) findViewById(R.id.iv_space_2);
        ivSpace3 = (ImageView) findViewById(R.id.iv_space_3);
        ivSpace1.setOnClickListener(mOnClickListener);
        ivSpace2.setOnClickListener(mOnClickListener);
        ivSpace3.setOnClickListener(mOnClickListener);
        brightnessLayout = findViewById(R.id.reader_brightness_layout);
        sbBrightness = (SeekBar) findViewById(R.id.sb_brightness);
        ivBrightnessSmall = (ImageView) findViewById(R.id.iv_brightness_small);
        ivBrightnessBig = (ImageView) findViewById(R.id.iv_brightness_big);
        sbBrightness.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        // Progress runs 0..100; values from BrightnessManager.getPercent are passed straight to
        // setProgress, and the SeekBar clamps anything outside that range.
        sbBrightness.setMax(100);
        backgroundLayout = findViewById(R.id.background_layout);
        tvBackground = (TextView) findViewById(R.id.bdreader_menu_background);
        ivBackground1 = (ImageView) findViewById(R.id.iv_background_1);
        ivBackground2 = (ImageView) findViewById(R.id.iv_background_2);
        ivBackground3 = (ImageView) findViewById(R.id.iv_background_3);
        ivBackground4 = (ImageView) findViewById(R.id.iv_background_4);
        ivBackground5 = (ImageView) findViewById(R.id.iv_background_5);

        ivBackground1.setOnClickListener(mOnClickListener);
        ivBackground2.setOnClickListener(mOnClickListener);
        ivBackground3.setOnClickListener(mOnClickListener);
        ivBackground4.setOnClickListener(mOnClickListener);
        ivBackground5.setOnClickListener(mOnClickListener);
        layoutTestABDayNightChange = findViewById(R.id.layout_test_model_change);
        //左右翻页和上下翻页
        mLeftRightModel = (TextView) findViewById(R.id.tv_left_right_model);
        mUpDownModel = (TextView) findViewById(R.id.tv_up_down_model);
        mLeftRightModel.setOnClickListener(mOnClickListener);
        mUpDownModel.setOnClickListener(mOnClickListener);
        // 关闭硬件加速
        mLeftRightModel.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mUpDownModel.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        ibFontSizeMinus.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ibFontSizePlus.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        typefaceLeftBtn.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        typefaceMidBtn.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        typefaceRightBtn.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ivSpace1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ivSpace2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ivSpace3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // 消费事件，阻止事件传递给内容区域
        setClickable(true);

    }

    /**
     * Highlights the typeface segment matching FontManager's current family name: FZLTH selects
     * the middle button, DEFAULT the left, and any other name, null included, leaves both
     * unselected. The right button is always painted unselected.
     */
    private void setCurrentTypeface() {
        FontManager instance = FontManager.instance();
        String name = instance.getCurrentFontFamilyName();

        typefaceRightBtn.setBackgroundResource(btnRightUnpressed);
        typefaceRightBtn.setTextColor(getResources().getColor(textUnselectedColor));

        if ("FZLTH".equals(name)) {
            typefaceLeftBtn.setBackgroundResource(btnLeftUnpressed);
            typefaceMidBtn.setBackgroundResource(btnMidPressed);
            typefaceLeftBtn.setTextColor(getResources().getColor(textUnselectedColor));
            typefaceMidBtn.setTextColor(getResources().getColor(textSelectedColor));

        } else if ("DEFAULT".equals(name)) {
            typefaceLeftBtn.setBackgroundResource(btnLeftPressed);
            typefaceMidBtn.setBackgroundResource(btnMidUnpressed);
            typefaceLeftBtn.setTextColor(getResources().getColor(textSelectedColor));
            typefaceMidBtn.setTextColor(getResources().getColor(textUnselectedColor));
        } else {
            typefaceLeftBtn.setBackgroundResource(btnLeftUnpressed);
            typefaceMidBtn.setBackgroundResource(btnMidUnpressed);
            typefaceLeftBtn.setTextColor(getResources().getColor(textUnselectedColor));
            typefaceMidBtn.setTextColor(getResources().getColor(textUnselectedColor));
        }
    }

    /**
     * Paints the three line-space segments so the one whose id matches the view is pressed with a
     * white icon and the others are unpressed with green icons; a view with any other id changes
     * nothing. refreshThemeBtnStatus passes the ImageViews directly, so the view need not be a
     * clicked one.
     */
    final void setLineSpaceStyle(View view) {
        int id = view.getId();
        if (id == R.id.iv_space_1) {
            ivSpace1.setBackgroundResource(btnLeftPressed);
            ivSpace2.setBackgroundResource(btnMidUnpressed);
            ivSpace3.setBackgroundResource(btnRightUnpressed);

            ivSpace1.setImageResource(smallLineWhite);
            ivSpace2.setImageResource(normalLineGreen);
            ivSpace3.setImageResource(moreLineGreen);
        } else if (id == R.id.iv_space_2) {
            ivSpace1.setBackgroundResource(btnLeftUnpressed);
            ivSpace2.setBackgroundResource(btnMidPressed);
            ivSpace3.setBackgroundResource(btnRightUnpressed);

            ivSpace1.setImageResource(smallLineGreen);
            ivSpace2.setImageResource(normalLineWhite);
            ivSpace3.setImageResource(moreLineGreen);
        } else if (id == R.id.iv_space_3) {
            ivSpace1.setBackgroundResource(btnLeftUnpressed);
            ivSpace2.setBackgroundResource(btnMidUnpressed);
            ivSpace3.setBackgroundResource(btnRightPressed);

            ivSpace1.setImageResource(smallLineGreen);
            ivSpace2.setImageResource(normalLineGreen);
            ivSpace3.setImageResource(moreLineWhite);
        }
    }


    /**
     * Clears the selected state of all five background swatches and then selects the given view,
     * so at most one is selected at a time; null leaves none selected.
     */
    final void setReaderBackgroundStyle(View view) {
        ivBackground1.setSelected(false);
        ivBackground2.setSelected(false);
        ivBackground3.setSelected(false);
        ivBackground4.setSelected(false);
        ivBackground5.setSelected(false);
        if (view != null) {
            view.setSelected(true);
        }
    }

    /**
     * Moves the brightness bar without notifying the manager, since SeekBar reports programmatic
     * changes with fromUser false.
     */
    public void setProgress(int progress) {
        sbBrightness.setProgress(progress);
    }

    /**
     * These four methods pair the enabled state with the matching icon of the current day or night
     * set, green when enabled and grey when disabled, and leave the segment background as it is.
     */
    public void enableIncreaseFontSizeBtn() {
        ibFontSizePlus.setEnabled(true);
        ibFontSizePlus.setImageResource(fontSizePlusGreen);
    }

    public void disableIncreaseFontSizeBtn() {
        ibFontSizePlus.setEnabled(false);
        ibFontSizePlus.setImageResource(fontSizePlusGrey);
    }

    public void enableDecreaseFontSizeBtn() {
        ibFontSizeMinus.setEnabled(true);
        ibFontSizeMinus.setImageResource(fontSizeMinusGreen);
    }

    public void disableDecreaseFontSizeBtn() {
        ibFontSizeMinus.setEnabled(false);
        ibFontSizeMinus.setImageResource(fontSizeMinusGrey);
    }

    /**
     * Repaints every control from persisted settings with the current theme ids, so after
     * setNightModel this is the call that brings the segment buttons into the new theme.
     */
    public void refreshThemeBtnStatus() {
        // The stored font_size_level is shifted down by one: a missing key reads 0 and gives -1,
        // which disables minus; level 7 gives 6, which disables plus. Levels in between only reset
        // the backgrounds and leave enabled state and icons as they were.
        int nFontStep = SettingsStore.getInstance(getContext()).getInt("font_size_level", 0) - 1;

        // Backgrounds are reset first so both buttons pick up the current theme's unpressed ids
        // whatever the level.
        ibFontSizeMinus.setBackgroundResource(btnLeftUnpressed);
        ibFontSizePlus.setBackgroundResource(btnRightUnpressed);
        if (nFontStep == -1) {
            ibFontSizeMinus.setEnabled(false);
            ibFontSizeMinus.setImageResource(fontSizeMinusGrey);

            ibFontSizePlus.setImageResource(fontSizePlusGreen);
        } else if (nFontStep == 6) {
            ibFontSizePlus.setEnabled(false);
            ibFontSizePlus.setImageResource(fontSizePlusGrey);
            ibFontSizeMinus.setImageResource(fontSizeMinusGreen);
        }

        // Any spacing value other than 1, 0 or -1 falls back to the middle segment, the same as 0.
        int nSpaceStep = SettingsStore.getInstance(getContext()).getInt("spacing_index", 0);
        switch (nSpaceStep) {
            case 1:
                setLineSpaceStyle(ivSpace1);
                break;
            case 0:
                setLineSpaceStyle(ivSpace2);
                break;

            case -1:
                setLineSpaceStyle(ivSpace3);
                break;

            default:
                setLineSpaceStyle(ivSpace2);
                break;
        }

        // Indexes 0..4 select swatches 1..5; any other value selects the first swatch.
        int nBgStep = SettingsStore.getInstance(getContext()).getInt("page_background", 0);
        switch (nBgStep) {
            case 0:
                setReaderBackgroundStyle(ivBackground1);
                break;
            case 1:
                setReaderBackgroundStyle(ivBackground2);
                break;
            case 2:
                setReaderBackgroundStyle(ivBackground3);
                break;
            case 3:
                setReaderBackgroundStyle(ivBackground4);
                break;
            case 4:
                setReaderBackgroundStyle(ivBackground5);
                break;

            default:
                setReaderBackgroundStyle(ivBackground1);
                break;
        }

        // The brightness percent goes straight to the bar; see setProgress for why this does not
        // echo back to the manager.
        int nBrightness = BrightnessManager.instance().getPercent(getContext());

        setProgress(nBrightness);

        // A missing key reads as false, so up-down paging is highlighted by default.
        boolean turnPageType = SettingsStore.getInstance(getContext()).getBoolean("turnpage_type", false);
        if (turnPageType) {//左右翻页
            mLeftRightModel.setBackgroundResource(btnLeftPressed);
            mLeftRightModel.setTextColor(getResources().getColor(textSelectedColor));
            mUpDownModel.setBackgroundResource(btnRightUnpressed);
            mUpDownModel.setTextColor(getResources().getColor(textUnselectedColor));
        } else {//上下翻页
            mLeftRightModel.setBackgroundResource(btnLeftUnpressed);
            mLeftRightModel.setTextColor(getResources().getColor(textUnselectedColor));
            mUpDownModel.setBackgroundResource(btnRightPressed);
            mUpDownModel.setTextColor(getResources().getColor(textSelectedColor));
        }

        setCurrentTypeface();
    }

    /**
     * Refreshes only the brightness bar from BrightnessManager; every other control keeps its
     * current look.
     */
    public void refreshThemeBtnStatus4P() {
        int nBrightness = BrightnessManager.instance().getPercent(getContext());
        setProgress(nBrightness);
    }

    /**
     * Changes the panel background, stroke, seek bar, brightness icons, labels and swatch images
     * at once, then replaces the theme id fields. Buttons painted from those fields (turn page,
     * font size, typeface, line space) keep their old look until refreshThemeBtnStatus or a touch
     * repaints them, so the two calls go together in that order.
     */
    public void setNightModel(boolean b) {

        if (b) {
            mSettingMenuStroke.setVisibility(View.GONE);
            setBackgroundColor(getResources().getColor(R.color.reader_menu_night_mode));
            // 修改seekbar
            Rect r = sbBrightness.getProgressDrawable().getBounds();
            sbBrightness.setThumb(getResources().getDrawable(
                    R.drawable.bdreader_brightness_slider_night));
            sbBrightness.setThumbOffset(-1);
            sbBrightness.setProgressDrawable(getResources().getDrawable(
                    R.drawable.bdreader_progress_drawable_black));
            sbBrightness.getProgressDrawable().setBounds(r);

            ivBrightnessSmall.setImageResource(R.drawable.reader_brightness_minus_night);
            ivBrightnessBig.setImageResource(R.drawable.reader_brightness_plus_night);

            tvTurnPage.setTextColor(getResources().getColor(R.color.reader_menu_text_color_night));
            tvFontSize.setTextColor(getResources().getColor(R.color.reader_menu_text_color_night));
            tvTypeface.setTextColor(getResources().getColor(R.color.reader_menu_text_color_night));
            tvLineSpace.setTextColor(getResources().getColor(R.color.reader_menu_text_color_night));
            tvBrightness.setTextColor(getResources().getColor(R.color.reader_menu_text_color_night));
            tvBackground.setTextColor(getResources().getColor(R.color.reader_menu_text_color_night));

            ivBackground1.setImageResource(R.drawable.bdreader_theme_bg_white_selector_night);
            ivBackground2.setImageResource(R.drawable.bdreader_theme_bg_green_selector_night);
            ivBackground3.setImageResource(R.drawable.bdreader_theme_bg_pink_selector_night);
            ivBackground4.setImageResource(R.drawable.bdreader_theme_bg_yellow_light_selector_night);
            ivBackground5.setImageResource(R.drawable.bdreader_theme_bg_yellow_dark_selector_night);
            // From here on only ids change; nothing on screen changes until one of the painting
            // methods reads them.
            btnLeftPressed = R.drawable.reader_setting_btn_left_pressed_night;
            btnLeftUnpressed = R.drawable.reader_setting_btn_left_unpressed_night;
            btnMidPressed = R.drawable.reader_setting_btn_mid_pressed_night;
            btnMidUnpressed = R.drawable.reader_setting_btn_mid_unpressed_night;
            btnRightPressed = R.drawable.reader_setting_btn_right_pressed_night;
            btnRightUnpressed = R.drawable.reader_setting_btn_right_unpressed_night;
            textUnselectedColor = R.color.reader_setting_menu_right_text_unselected_color_night;
            textSelectedColor = R.color.reader_setting_menu_right_text_selected_color_night;

            fontSizeMinusGreen = R.drawable.reader_font_size_minus_green_night;
            fontSizeMinusGrey = R.drawable.reader_font_size_minus_grey_night;
            fontSizeMinusWhite = R.drawable.reader_font_size_minus_white_night;

            fontSizePlusGreen = R.drawable.reader_font_size_plus_green_night;
            fontSizePlusGrey = R.drawable.reader_font_size_plus_grey_night;
            fontSizePlusWhite = R.drawable.reader_font_size_plus_white_night;

            smallLineWhite = R.drawable.ic_small_line_white_night;
            smallLineGreen = R.drawable.ic_small_line_green_night;
            normalLineWhite = R.drawable.ic_normal_line_white_night;
            normalLineGreen = R.drawable.ic_normal_line_green_night;
            moreLineWhite = R.drawable.ic_more_line_white_night;
            moreLineGreen = R.drawable.ic_more_line_green_night;
        } else {
            mSettingMenuStroke.setVisibility(View.VISIBLE);
            setBackgroundColor(getResources().getColor(R.color.reader_menu_daytime_mode));
            // 修改seekbar
            Rect r = sbBrightness.getProgressDrawable().getBounds();
            sbBrightness.setThumb(getResources().getDrawable(
                    R.drawable.bdreader_brightness_slider_day));
            sbBrightness.setThumbOffset(-1);
            sbBrightness.setProgressDrawable(getResources().getDrawable(
                    R.drawable.bdreader_progress_drawable));
            sbBrightness.getProgressDrawable().setBounds(r);

            ivBrightnessSmall.setImageResource(R.drawable.reader_brightness_minus);
            ivBrightnessBig.setImageResource(R.drawable.reader_brightness_plus);

            tvTurnPage.setTextColor(getResources().getColor(R.color.reader_setting_menu_left_text_color_day));
            tvFontSize.setTextColor(getResources().getColor(R.color.reader_setting_menu_left_text_color_day));
            tvTypeface.setTextColor(getResources().getColor(R.color.reader_setting_menu_left_text_color_day));
            tvLineSpace.setTextColor(getResources().getColor(R.color.reader_setting_menu_left_text_color_day));
            tvBrightness.setTextColor(getResources().getColor(R.color.reader_setting_menu_left_text_color_day));
            tvBackground.setTextColor(getResources().getColor(R.color.reader_setting_menu_left_text_color_day));

            ivBackground1.setImageResource(R.drawable.bdreader_theme_bg_white_selector);
            ivBackground2.setImageResource(R.drawable.bdreader_theme_bg_green_selector);
            ivBackground3.setImageResource(R.drawable.bdreader_theme_bg_pink_selector);
            ivBackground4.setImageResource(R.drawable.bdreader_theme_bg_yellow_light_selector);
            ivBackground5.setImageResource(R.drawable.bdreader_theme_bg_yellow_dark_selector);
            btnLeftPressed = R.drawable.reader_setting_btn_left_pressed;
            btnLeftUnpressed = R.drawable.reader_setting_btn_left_unpressed;
            btnMidPressed = R.drawable.reader_setting_btn_mid_pressed;
            btnMidUnpressed = R.drawable.reader_setting_btn_mid_unpressed;
            btnRightPressed = R.drawable.reader_setting_btn_right_pressed;
            btnRightUnpressed = R.drawable.reader_setting_btn_right_unpressed;
            textUnselectedColor = R.color.reader_setting_menu_right_text_unselected_color_day;
            textSelectedColor = R.color.reader_setting_menu_right_text_selected_color_day;
            fontSizeMinusGreen = R.drawable.reader_font_size_minus_green;
            fontSizeMinusGrey = R.drawable.reader_font_size_minus_grey;
            fontSizeMinusWhite = R.drawable.reader_font_size_minus_white;

            fontSizePlusGreen = R.drawable.reader_font_size_plus_green;
            fontSizePlusGrey = R.drawable.reader_font_size_plus_grey;
            fontSizePlusWhite = R.drawable.reader_font_size_plus_white;

            smallLineWhite = R.drawable.ic_small_line_white;
            smallLineGreen = R.drawable.ic_small_line_green;
            normalLineWhite = R.drawable.ic_normal_line_white;
            normalLineGreen = R.drawable.ic_normal_line_green;
            moreLineWhite = R.drawable.ic_more_line_white;
            moreLineGreen = R.drawable.ic_more_line_green;
        }

    }

}
