/*
 * Renders the reader's footer with two texts and a cloud-sync loading indicator. The reminder text
 * shows either an estimated remaining time or a page percentage. The progress label shows page
 * counts, a paging message, a stored fraction or a purchase-sign string, chosen by read mode and
 * layout state. setProgress stores the current and total pages and refreshes both texts;
 * refresh(isCalculating, isWholeBook) re-decides the progress label and hides the reminder while
 * the menu is shown or calculation runs. Tapping the reminder does not switch it here: it passes
 * the other type to the registered listener, which can apply it through setReminderType.
 */
package com.baidu.wenku.bdreader.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.bdlayout.api.LCAPI;
import com.baidu.bdlayout.ui.helper.BDBookHelper;
import com.baidu.bdreader.R;
import com.baidu.wenku.bdreader.ui.base.widget.BDReaderLoadingView;

public class BDReaderFooterView extends FrameLayout {
	
	/**
	 * Tapping toggles with (type + 1) % 2, so only these two values are reachable by tapping.
	 */
	public static final int REMINDER_TYPE_TIME = 0;
	public static final int REMINDER_TYPE_PERCENTAGE = 1;
	
	OnReaderReminderChangeListener mOnReaderReminderChangeListener;
	
	LinearLayout mReminderRoot;
	private TextView mReminderTextView;
	private TextView mProgressTextView;
	private ProgressBar mCalculatingProgressbar;
	

	/**
	 * Both counts are set only by setProgress and start at 0.
	 */
	private int mCurrent;
	private int mTotal;
	/**
	 * A fraction, not a percent: refreshPerentage multiplies by 100, so 0.4567 shows as "45.67%".
	 */
	private float mPercentage;
	int mReminderType;
	private View mFooterView;
	private String mStrTime;
	private String mStrFinish;
	
	private BDReaderLoadingView mBdReaderLoadingView;


	public BDReaderFooterView(Context context) {
		super(context);
		init();
	}
	
	public BDReaderFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public BDReaderFooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * While true, the reminder is hidden and refresh does not re-render the progress label with
	 * page counts.
	 */
	private boolean mIsCalculating;
	/**
	 * Read only by refresh, so a change takes effect on the next refresh call.
	 */
	private boolean mNeedHideProgressTextView;
	
	private void init() {
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.bdreader_footer_view, this);
		mReminderRoot = (LinearLayout) findViewById(R.id.bdreader_reminder_root);
		mBdReaderLoadingView = (BDReaderLoadingView) findViewById(R.id.bdreader_footer_loading);
		mReminderTextView = (TextView) mFooterView.findViewById(R.id.bdreader_reminder_textview);
		mProgressTextView = (TextView) mFooterView.findViewById(R.id.bdreader_progress_textview);
		mCalculatingProgressbar = (ProgressBar) mFooterView.findViewById(R.id.bdreader_calculating_progressbar);
		// The listener sits on the container, which is what the v == mReminderRoot check in
		// onClick compares against.
		mReminderRoot.setOnClickListener(mOnClickListener);
		mReminderType = REMINDER_TYPE_TIME;
		mCurrent = 0;
		mTotal = 0;

		// A format string that receives the integer from calculateRemainTime.
		mStrTime = getResources().getString(R.string.bdreader_reminder_time);
		mStrFinish = getResources().getString(R.string.bdreader_reminder_finish);
	}
	
	
	
	public void setFinishText(String text){
		mStrFinish = text;
	}

	public void setReminderType(int type) {
		mReminderType = type;
		refreshReminderTextView();
	}
	
	public void onStartCloudSync(){
		mBdReaderLoadingView.start();
	}
	
	public void onStopCloudSync(){
		mBdReaderLoadingView.stop();
	}
	
	public void setHideProgressTextView(boolean needHide){
		mNeedHideProgressTextView = needHide;
	}
	
	public void refresh(boolean isCalculating, boolean isWholeBook) {
		if(mNeedHideProgressTextView){
			mProgressTextView.setVisibility(View.GONE);
		}else{
			mProgressTextView.setVisibility(View.VISIBLE);
		}
		// The calculating spinner is hidden on every refresh, whatever isCalculating is.
		mCalculatingProgressbar.setVisibility(View.GONE);
		// Read mode 0 shows bdreader_online_buy for a whole book and bdreader_online_nobuy
		// otherwise; any other mode shows mPercentage.
		if(BDBookHelper.mBookStatusEntity.readMode == 0){
			if(isWholeBook){
				showSignReplacePerentageByWhole();
			}else{
				showSignReplacePerentageByPart();
			}
		}else{
			refreshPerentage();
		}
		mIsCalculating = isCalculating;
		setReminderVisibility();
		// When isCalculating is false and the layout manager is valid, this overwrites the text
		// set above with page counts or a paging string.
		refreshProgressTextView(isCalculating);
	}
	
	private void refreshReminderTextView() {
		if (mReminderType == REMINDER_TYPE_TIME) {
			// Equal counts, including the initial 0/0, show the finish text instead of a time.
			if(mCurrent == mTotal)
			{
				mReminderTextView.setText(mStrFinish);
			}else{
				int time = calculateRemainTime();
				mReminderTextView.setText(String.format(mStrTime, time));
			}
		} else if(mReminderType == REMINDER_TYPE_PERCENTAGE) {			
			// Float division, so mTotal 0 does not throw; for example, page 5 of 200 gives 500 /
			// 200 = 2.5 and shows "2.50%".
			float percentage = mCurrent * 100f / mTotal;
			mReminderTextView.setText(String.format("%.2f%%", percentage));
		}else{
			mReminderTextView.setText("");
		}
	}
	
	private void refreshProgressTextView() {
		// Does nothing unless the layout manager is valid. Once full paging completes it shows
		// "current/total"; before that, layout state 0 shows the paging string and any other state
		// shows bdreader_online_buy.
		if(LCAPI.$().core().isValidateLayoutManager()){
			if(LCAPI.$().core().mLayoutManager.isFullPagingCompleted()){
				mProgressTextView.setText(mCurrent + "/" + mTotal);
			}else{
				if(LCAPI.$().core().mLayoutManager.getLayoutState() == 0){
					mProgressTextView.setText(R.string.bdreader_paging);
				}else{
					mProgressTextView.setText(R.string.bdreader_online_buy);
				}
			}
			
		}
	}
	
	/**
	 * Records the flag and re-renders only when not calculating.
	 */
	private void refreshProgressTextView(boolean isCalculating) {
		mIsCalculating = isCalculating;
		if(!isCalculating){
			refreshProgressTextView();
		}
	}
	
	public void setProgress(int current, int total) {
		mCurrent = current;
		mTotal = total;
		refreshReminderTextView();
		refreshProgressTextView();
	}
	
	/**
	 * Only stores the value, which appears on the next refresh in a read mode other than 0.
	 */
	public void setPercentage(float percentage) {
		mPercentage = percentage;
	}
	
	private void refreshPerentage(){
		mProgressTextView.setText(String.format("%.2f%%", mPercentage * 100f));
	}
	
	private void showSignReplacePerentageByPart(){
		mProgressTextView.setText(R.string.bdreader_online_nobuy);
	}
	
	public void showSignReplacePerentageByWhole(){
		 mProgressTextView.setText(R.string.bdreader_online_buy);
	}
	
	private OnClickListener mOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v == mReminderRoot) {
				if (mOnReaderReminderChangeListener != null) {
					// Proposes the other type (0 becomes 1, 1 becomes 0) without changing
					// mReminderType here.
					mOnReaderReminderChangeListener.onReaderReminderChanged((mReminderType + 1) % 2);
				}
			}
		}
	};
	
	public void setTypeface(Typeface typeface) {
		mReminderTextView.setTypeface(typeface);
		mProgressTextView.setTypeface(typeface);
	}

	public void setTextColor(int color) {
		mReminderTextView.setTextColor(color);
		mProgressTextView.setTextColor(color);
	}
	
	public void setReminderVisibility() {
		// BDReaderState.menuIsShown is shared state read at call time, so visibility stays as set
		// until the next call.
		if (BDReaderState.menuIsShown || mIsCalculating) {
			mReminderTextView.setVisibility(View.GONE);
		} else {
			mReminderTextView.setVisibility(View.VISIBLE);
		}
	}
	
	private int calculateRemainTime() {
		// 按剩余页数估算剩余阅读时间
		int pageNum = mTotal - mCurrent;
		// Integer division plus one: 10 pages left give 10 / 3 + 1 = 4, and 0 to 2 pages left give
		// 1.
		int time = pageNum / 3 + 1;
		return time;
	}
	
	public void setOnReaderReminderChangeListener(OnReaderReminderChangeListener listener) {
		mOnReaderReminderChangeListener = listener;
	}
	
	public interface OnReaderReminderChangeListener {
		public void onReaderReminderChanged(int reminderType);
	}
}
