/*
 * MVP contract for the PPT reader. The View is the activity-side object that holds the pager,
 * list, menu and progress text. The Presenter supplies adapters, page data and lifecycle handling.
 * The presenter and its controller call back into the View through setTvProgress, showMenu,
 * gotoPage and toChangeBackground.
 */
package com.baidu.wenku.bdreader.ui.listener;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 交互协议
 * View 对应Activity
 * Presenter 控制逻辑实现类
 */
public interface PPTReaderContract {

	interface View extends BaseView<Presenter> {

		Activity getActivity();

		int getCurrentIndex();

		void setViewPagerAdapter(PagerAdapter adapter);

		void setListViewAdapter(BaseAdapter adapter);
		
		void showMenu();

		boolean getInterceptEvent();

		void hideMenu();

		Presenter getPresenter();

		void gotoPage(int position);

		void setTvProgress(int value);

		void addViewToRoot(ViewGroup view);

		void fileIncomplete();

		void toChangeBackground(int index);

		void autoCtrMenuState();

	}

	interface Presenter extends BasePresenter {

		/**
		 * PPTBasePresenter treats toolBarToIndex as the page total when it computes the
		 * percentage.
		 */
		void changeProgress(int currentIndex, int toolBarToIndex);

		int getDataSize();

		List<String> getDataList();

		void onConfigurationChanged(Configuration newConfig);

		void onFinish();

	}
}
