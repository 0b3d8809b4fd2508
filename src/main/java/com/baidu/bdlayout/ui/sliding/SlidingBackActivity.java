/*
 * Activity base that wraps whatever content a subclass sets inside a sliding pane and finishes
 * itself when the pane is dragged most of the way open. Both setContentView overloads install the
 * same wrapper layout, attach the content to its content frame and register this activity as the
 * pane listener, with sliding off until setSlideValid(true) is called. finish picks the exit
 * animation from mIsSlideFinish, which is true only while a slide-triggered finish runs.
 */
package com.baidu.bdlayout.ui.sliding;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.bdlayout.R;

/**
 * @hide
 * SlidingBackActivity扩展了Activity，侧滑返回界面
 */
public class SlidingBackActivity extends Activity implements
		SlidingLayout.PanelSlideListener {

	/**
	 * 侧滑布局
	 */
	private SlidingLayout slidingPane;
	/**
	 * 页面是否滑动结束，结束时，需要使用透明动画
	 */
	private boolean mIsSlideFinish = false;
	/**
	 * 是否已经执行finish函数，避免重复调用finish函数
	 */
	private boolean mSlideFinishFlag = false;
	
	/**
	 * The given layout id is inflated into the content frame; the activity's own root is always
	 * the sliding wrapper.
	 */
	@Override
	public void setContentView(int layoutResID) {
		// 加载布局文件
		super.setContentView(R.layout.activity_bdreader_sliding_back);
		// 得到内容显示视图
		FrameLayout rootView = (FrameLayout) findViewById(R.id.bdreader_content_view);
		// 视图显示的屏幕位置
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
		param.setMargins(0, 0, 0, 0);
		// 将子类的View加入到当前的内容视图
		View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
		lp.setMargins(0, 0, 0, 0);
		rootView.addView(contentView, lp);
		// 得到滑动
		slidingPane = (SlidingLayout) findViewById(R.id.bdreader_sliding_pane);
		slidingPane.setValidSlide(false);
		// 去掉透明效果
		slidingPane.setSliderFadeColor(0);
		// 设置滑动面板监听器
		slidingPane.setPanelSlideListener(this);
	}

	
	@Override
	public void setContentView(View view) {
		View slidView = getLayoutInflater().inflate(
				R.layout.activity_bdreader_sliding_back, null);
		super.setContentView(slidView);
		FrameLayout rootView = (FrameLayout) findViewById(R.id.bdreader_content_view);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
		lp.setMargins(0, 0, 0, 0);
		rootView.addView(view, lp);
		slidingPane = (SlidingLayout) findViewById(R.id.bdreader_sliding_pane);
		slidingPane.setValidSlide(false);
		// 去掉透明效果
		slidingPane.setSliderFadeColor(0);
		slidingPane.setPanelSlideListener(this);
	}

	public void setSlideValid(boolean flag) {
		if (slidingPane != null) {
			slidingPane.setValidSlide(flag);
		}
	}

	public void setIsSlideFinish(boolean flag) {
		mIsSlideFinish = flag;
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		// Fires once the pane is 90% open; mSlideFinishFlag stops later callbacks in the same drag
		// from calling finish again.
		if (slideOffset >= 0.9 && !mSlideFinishFlag) {
			// 退出界面，设置透明动画
			mIsSlideFinish = true;
			mSlideFinishFlag = true;
			finish();
		}
		// Reset after each callback, so the transparent exit applies only to the finish call just
		// above, and a value set through setIsSlideFinish lasts only until the next slide
		// callback.
		mIsSlideFinish = false;
	}

	@Override
	public void onPanelOpened(View panel) {

	}

	@Override
	public void onPanelClosed(View panel) {

	}

	@Override
	public void finish() {
		super.finish();
		// 需要调用Activity的默认动画，来控制Activity的透明动画
		if (!mIsSlideFinish) {
			overridePendingTransition(R.anim.bdreader_none,
					R.anim.bdreader_slide_out_right);
		} else {
			overridePendingTransition(R.anim.bdreader_none,
					R.anim.bdreader_transparent_out);
		}
	}
}
