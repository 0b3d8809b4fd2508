package com.baidu.eduai.reader.wk.ppt.presenter;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.eduai.reader.wk.ppt.view.BaseView;

import java.util.List;

/**
 * Pairs the reader screen with the presenter that drives it.
 */
public interface PPTReaderContract {

    interface View extends BaseView<Presenter> {
        /**
         * 设置pull状态静态值
         *
         * @param i 设置的状态
         */
        void setTvProgress(int i);

        /**
         * 获取上下文
         *
         * @return 上下文
         */
        Activity getActivity();

        /**
         * <pre>
         *     修改翻页模式的背景 针对于 水平模式
         * </pre>
         *
         * @param screenRotation 旋转角度
         */
        void toChangeBackground(int screenRotation);

        /**
         * 文件不完整，需要重新下载时的响应事件
         */
        void fileIncomplete();

        /**
         * 设置 水平模式 的适配器
         *
         * @param adapter 水平模式 的 PagerAdapter
         */
        void setViewPagerAdapter(PagerAdapter adapter);

        /**
         * 跳转到某一页
         *
         * @param position 下角标
         */
        void gotoPage(int position);

        /**
         *获取当前pager 的 position
         * @return position 下角标
         */
        int getCurrentIndex();

        /**
         * 显示 ActionBar 与 下载面板
         */
        void showMenu();

        /**
         * 隐藏 ActionBar 与 下载面板
         */
        void hideMenu();

        /**
         * 显示或者隐藏 菜单
         */
        void autoCtrMenuState();

        /**
         * 设置适配器
         *
         * @param baseAdapter
         */
        void setListViewAdapter(BaseAdapter baseAdapter);

        /**
         * 添加视图
         *
         * @param custom
         */
        void addViewToRoot(ViewGroup custom);

        /**
         * 获取 是否拦截多点触控
         */
        boolean getInterceptEvent();

        /**
         * Returns the presenter paired with this view.
         */
        Presenter getPresenter();
    }

    /**
     * Implemented by the pager-based and list-based PPT presenters.
     */
    interface Presenter extends BasePresenter {

        /**
         * 关闭activity 的销毁方法
         */
        void onFinish();
        /**
         * 参数改变时
         *
         * @param newConfig Configuration
         */
        void onConfigurationChanged(Configuration newConfig);

        /**
         * 修改 PPTReaderActivity 中UI的索引值
         *
         * @param backgroundId
         */
        void changeProgress(int backgroundId, int pos);

        /**
         * In both presenters this equals getDataList().size().
         */
        int getDataSize();

        /**
         * Returns the live list, not a copy.
         */
        List<String> getDataList();
    }
}
