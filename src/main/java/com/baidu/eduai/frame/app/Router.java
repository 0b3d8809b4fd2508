/*
 * Resolves navigation requests to fragment instances, either by a registered page id or by
 * matching an Intent against registered IntentFilters, and is shared as a lazily built singleton.
 * Construction uses ServiceLoader to find BizEntranceFragment implementations and registers each
 * one that carries a GoTravel annotation with a non-empty pagerId. Page-id matches go through an
 * LRU cache of instances keyed by class. Intent matches build new instances unless asked to read
 * the cache. Either way the caller's arguments are merged into the fragment's arguments before it
 * is returned.
 */
package com.baidu.eduai.frame.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.baidu.eduai.frame.app.delegate.AbstractDelegateManager;
import com.baidu.eduai.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.Set;

/**
 * 交互管理类
 * 定向+隐式跳转
 */
public class Router extends AbstractDelegateManager<BizEntranceFragment> {

    /**
     * Up to 50 page classes keep a reusable instance; the least recently used ones are evicted.
     */
    private static final int MAX_PAGE_CACHE_SIZE = 50;
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile Router sRouter = null;

    /**
     * Holds at most one filter per class, because registerFilter refuses a class that is already
     * present.
     */
    private HashMap<android.content.IntentFilter, Class<? extends Fragment>> mPageFilters;
    private HashMap<String, Class<? extends Fragment>> mPageIds;

    // 页面实例缓存
    private LruCache<Class<? extends Fragment>, Fragment> mPageCache;

    /**
     * 初始化一些变量
     */
    private Router() {
        mPageFilters = new HashMap<>();
        mPageIds = new HashMap<>();
        mPageCache = new LruCache<>(MAX_PAGE_CACHE_SIZE);
        loadFragments();
    }

    public static Router getInstance() {
        if (sRouter == null) {
            synchronized (Router.class) {
                if (sRouter == null) {
                    sRouter = new Router();
                }
            }
        }
        return sRouter;
    }

    /**
     * A later call with the same id replaces the earlier class.
     */
    public void registerPageId(String pageId, Class<? extends Fragment> pager) {
        synchronized (mPageIds) {
            mPageIds.put(pageId, pager);
        }
    }

    /**
     * 依据 pageId 匹配
     */
    public Fragment matchPage(BusinessContext bizContext, String pageId) {
        return matchPage(bizContext, pageId, new Bundle());
    }

    /**
     * 依据 pageId 为 key 匹配
     */
    public Fragment matchPage(BusinessContext bizContext, String pageId, Bundle args) {
        Class<? extends Fragment> cls = null;
        cls = mPageIds.get(pageId);
        // Unknown ids return null, which sends NavigationImpl's path transition to its no-match
        // branch.
        if (cls == null) {
            return null;
        }
        // Page-id matches always go through the instance cache.
        return cls2Page(bizContext, cls, args, true);
    }

    private Fragment cls2Page(BusinessContext bizContext,
                         Class<? extends Fragment> cls, Bundle bundle, boolean cache) {

        Fragment page = null;
        if (cache) {
            page = mPageCache.get(cls);
            // Compared by identity: a cached page bound to any other BusinessContext object is
            // evicted and rebuilt, while pages that are not IBizComponent are reused as they are.
            if (page instanceof IBizComponent) {
                BusinessContext ctx = ((IBizComponent)page).getBusinessContext();
                if (ctx != bizContext) {
                    mPageCache.remove(cls);
                    page = null;
                }
            }
        }

        if (page == null) {
            // Reflection needs an accessible no-arg constructor; a failure is printed and leaves
            // page null.
            try {
                page = cls.newInstance();
                if (page instanceof IBizComponent) {
                    ((IBizComponent)page).setBusinessContext(bizContext);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (bundle == null) {
            bundle = new Bundle();
        }

        // 合并页面预置的参数
        if (page instanceof BizEntranceFragment) {
            // Preset arguments are put after the caller's, so on a key clash the preset value
            // wins.
            Bundle fragmentPreArguments = ((BizEntranceFragment)page).getPreArguments();
            if (fragmentPreArguments != null) {
                bundle.putAll(fragmentPreArguments);
            }
        }

        if (page != null) {
            Bundle binding = page.getArguments();
            // Existing arguments are updated in place, so values from earlier matches of a cached
            // instance remain unless they are overwritten.
            if (binding != null) {
                binding.putAll(bundle);
            } else {
                page.setArguments(bundle);
            }
        }

        if (cache) {
            // Putting the instance again also marks the class as most recently used.
            mPageCache.put(cls, page);
        }
        return page;
    }

    /**
     * 拦截器注册
     */
    public void registerFilter(android.content.IntentFilter intentFilter, Class<? extends Fragment> cls) {
        synchronized (mPageFilters) {
            // A class already bound to any filter is ignored, so its first registered filter
            // stays.
            if (!mPageFilters.containsValue(cls)) {
                mPageFilters.put(intentFilter, cls);
            }
        }
    }

    /**
     * 拦截器匹配
     * @return 不存在返回 null
     */
    public Fragment matchPage(BusinessContext bizContext, Intent intent) {
        return matchPage(bizContext, intent, false);
    }

    public Fragment matchPage(BusinessContext bizContext, Intent intent, boolean cache) {
        Fragment fragment = null;

        ArrayList<Class<? extends Fragment>> targetClses = new ArrayList<>();

        // 精确匹配
        boolean fullMatch = false;
        ComponentName component = intent.getComponent();
        // An explicit component naming a Fragment subclass skips filter matching; a class that is
        // not a fragment, such as an activity, falls through to the filters.
        if (component != null) {
            String className = component.getClassName();
            try {
                Class<?> fragmentCls = Class.forName(className);
                if (Fragment.class.isAssignableFrom(fragmentCls)) {
                    targetClses.add((Class<? extends Fragment>) fragmentCls);
                    fullMatch = true;
                }
            } catch (ClassNotFoundException e) {
                // An unknown class name is printed and treated as no explicit match.
                e.printStackTrace();
            }
        }

        // filter1 filter2 filter3 ....
        if (!fullMatch) {
            fullMatch(bizContext.getContext(), intent, targetClses);
        }

        final int targetClsesSize = targetClses.size();
        // No match returns null, which makes NavigationImpl start an activity instead.
        if (targetClsesSize == 0) {
            fragment = null;
        } else if (targetClsesSize > 1) {
            StringBuilder sb = new StringBuilder();
            sb.append("please make sure the intentFilter is unique\n");
            sb.append(String.format("Intent Uri: %s", intent.getData())).append("\n");
            for (Class<? extends Fragment> cls : targetClses) {
                sb.append(String.format("  Page: [%s]", cls.getName())).append("\n");
            }
            throw new RuntimeException(sb.toString());
        } else {
            Class<? extends Fragment> target = targetClses.get(0);
            fragment = cls2Page(bizContext, target, intent, cache);
        }
        return fragment;
    }

    /**
     * Reads the cache only when asked and never stores new instances; unlike the page-id overload,
     * it does not compare business contexts.
     */
    private Fragment cls2Page(BusinessContext context,
                         Class<? extends Fragment> cls, Intent intent, boolean cache) {

        Fragment page = null;
        if (cache) {
            page = mPageCache.get(cls);
        }

        if (page == null) {
            try {
                page = cls.newInstance();
                if (page instanceof IBizComponent) {
                    ((IBizComponent)page).setBusinessContext(context);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // The intent's extras, including navigation keys such as BUNDLE_KEY_BACKSTACK, become or
        // update the page's arguments.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }

        if (page != null) {
            Bundle binding = page.getArguments();
            if (binding != null) {
                binding.putAll(bundle);
            } else {
                page.setArguments(bundle);
            }
        }

        return page;
    }

    private void fullMatch(Context context, Intent intent, ArrayList<Class<? extends Fragment>> targetClses) {
        String action = intent.getAction();
        // The MIME type is resolved through the content resolver when the intent has no explicit
        // type, for example for a content: URI.
        String resolvedType = intent.resolveTypeIfNeeded(context.getApplicationContext().getContentResolver());
        String scheme = intent.getScheme();
        Uri data = intent.getData();
        Set<String> categories = intent.getCategories();
        String logTag = "NavigationImpl";
        // Iterates under the same lock that registerFilter takes.
        synchronized (mPageFilters) {
            Set<android.content.IntentFilter> pageFilterSet = mPageFilters.keySet();
            for (android.content.IntentFilter filter : pageFilterSet) {
                // IntentFilter.match returns a negative code on a mismatch and a positive match
                // category on success.
                int checkResult = filter.match(action, resolvedType, scheme, data, categories, logTag);
                if (checkResult > 0) {
                    targetClses.add(mPageFilters.get(filter));
                }
            }
        }
    }

    /**
     * 在初始化时就把所有的页面注册到交互管理类
     */
    private void loadFragments(){
        ServiceLoader<BizEntranceFragment> loader = ServiceLoader.load(BizEntranceFragment.class);
        Iterator<BizEntranceFragment> it = loader.iterator();
        if (it == null)
            return;

        // 通过 Spi 加载所有实现了 BizEntranceFragment 的类, 然后根据注解把页面注册进来
        while (it.hasNext()) {
            BizEntranceFragment pager = it.next();
            Class<? extends Fragment> pagerClass = pager.getClass();
            // ServiceLoader has already built an instance of each implementation; only classes
            // with GoTravel and a non-empty pagerId are registered, and the rest are ignored.
            GoTravel goTravel = pagerClass.getAnnotation(GoTravel.class);
            if(goTravel != null && !TextUtils.isEmpty(goTravel.pagerId())) {
              Logger.i("---Router---loadFragments name:"+pagerClass.getSimpleName());
                registerPageId(goTravel.pagerId(), pagerClass);
            }
        }
    }
}
