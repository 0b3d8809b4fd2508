/*
 * Runs Activity lifecycle delegates for one business only. At construction, it loads every
 * ActivityDelegate provider with ServiceLoader and groups the providers by the bizId in their
 * BizTravel annotation. Each notify method looks up the group for the current BizType's id and
 * calls the matching callback on each delegate in that group, in loader order. Providers without
 * the annotation, or with an empty bizId, are never called.
 */
package com.baidu.eduai.frame.app.delegate;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.eduai.frame.app.BizTravel;
import com.baidu.eduai.frame.constant.BizType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

public class BizActivityDelegateManager extends AbstractDelegateManager<ActivityDelegate> {
    private Activity mActivity;
    private BizType mBizType;
    /**
     * Maps a bizId to its delegates in loader order. For example, if providers A (bizId "x"), B
     * (no annotation) and C (bizId "x") load in that order, the map holds only "x" mapped to [A,
     * C]. The map is filled only by loadBizDelegates.
     */
    private Map<String, ArrayList<ActivityDelegate>> mDelegateMap = new HashMap<>();

    public BizActivityDelegateManager(Activity activity, BizType bizType) {
        super();

        mActivity = activity;
        // Must be non-null, because every notify method calls getId() on it to choose which
        // delegate list to run.
        mBizType = bizType;

        // 加载代理
        loadBizDelegates();
    }

    /**
     * 加载所有 ActivityDelegate 信息，并提取Biz信息
     */
    private void loadBizDelegates() {
        // Uses its own loop instead of loadDelegates because each provider must be sorted into a
        // per-bizId list rather than one flat collection.
        ServiceLoader<ActivityDelegate> loader = ServiceLoader.load(ActivityDelegate.class);
        Iterator<ActivityDelegate> iter = loader.iterator();
        if (null != iter) {
            while (iter.hasNext()) {
                ActivityDelegate delegate = iter.next();
                if (null != delegate) {
                    Class<? extends ActivityDelegate> delegateClass = delegate.getClass();
                    // Reads the annotation from the provider's runtime class, so the annotation
                    // must be placed on the concrete registered class.
                    BizTravel bizTravelInfo = delegateClass.getAnnotation(BizTravel.class);
                    // TextUtils.isEmpty treats both null and "" as empty, so delegates with either
                    // bizId are dropped here.
                    if (null != bizTravelInfo && !TextUtils.isEmpty(bizTravelInfo.bizId())) {
                        ArrayList<ActivityDelegate> delegateList = mDelegateMap.get(bizTravelInfo.bizId());
                        if (null == delegateList) {
                            // The list is created when a bizId first appears. Later providers with
                            // the same bizId are added to it, and the initial capacity of 2 only
                            // sizes the array.
                            delegateList = new ArrayList<>(2);
                            mDelegateMap.put(bizTravelInfo.bizId(), delegateList);
                        }
                        delegateList.add(delegate);
                    }
                }
            }
        }
    }

    /**
     * 按业务添加启动类页面代理（当前为空实现）
     * @param delegate 页面代理实例
     */
    public void addActivityDelegate(String bizId, ActivityDelegate delegate) {
    }

    /**
     * 按业务删除启动类页面代理（当前为空实现）
     * @param delegate 页面代理实例
     */
    public void removeActivityDelegate(String bizId, ActivityDelegate delegate) {
    }

    /**
     * 代理管理器的onCreate方法
     */
    public void notifyOnCreateMethod() {
        // If no provider matches the current business id, get returns null and nothing runs.
        ArrayList<ActivityDelegate> delegateList = mDelegateMap.get(mBizType.getId());
        if (null != delegateList && !delegateList.isEmpty()) {
            for (ActivityDelegate delegate : delegateList) {
                delegate.onCreate(mActivity);
            }
        }
    }

    /**
     * 代理管理器的onStart方法
     */
    public void notifyOnStartMethod() {
        ArrayList<ActivityDelegate> delegateList = mDelegateMap.get(mBizType.getId());
        if (null != delegateList && !delegateList.isEmpty()) {
            for (ActivityDelegate delegate : delegateList) {
                delegate.onStart(mActivity);
            }
        }
    }

    /**
     * 代理管理器的onResume方法
     */
    public void notifyOnResumeMethod() {
        ArrayList<ActivityDelegate> delegateList = mDelegateMap.get(mBizType.getId());
        if (null != delegateList && !delegateList.isEmpty()) {
            for (ActivityDelegate delegate : delegateList) {
                delegate.onResume(mActivity);
            }
        }
    }

    /**
     * 代理管理器的onPause方法
     */
    public void notifyOnPauseMethod() {
        ArrayList<ActivityDelegate> delegateList = mDelegateMap.get(mBizType.getId());
        if (null != delegateList && !delegateList.isEmpty()) {
            for (ActivityDelegate delegate : delegateList) {
                delegate.onPause(mActivity);
            }
        }
    }

    /**
     * 代理管理器的onStop方法
     */
    public void notifyOnStopMethod() {
        ArrayList<ActivityDelegate> delegateList = mDelegateMap.get(mBizType.getId());
        if (null != delegateList && !delegateList.isEmpty()) {
            for (ActivityDelegate delegate : delegateList) {
                delegate.onStop(mActivity);
            }
        }
    }

    /**
     * 代理管理器的onDestroy方法
     */
    public void notifyOnDestroyMethod() {
        ArrayList<ActivityDelegate> delegateList = mDelegateMap.get(mBizType.getId());
        if (null != delegateList && !delegateList.isEmpty()) {
            for (ActivityDelegate delegate : delegateList) {
                delegate.onDestroy(mActivity);
            }
        }
    }
}
