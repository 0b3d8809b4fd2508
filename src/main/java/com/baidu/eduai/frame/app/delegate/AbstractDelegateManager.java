/*
 * Base for managers that find lifecycle delegates through java.util.ServiceLoader. Subclasses call
 * loadDelegates from their constructor to fill their own collection, then pass lifecycle callbacks
 * on to it. Every constructor first runs one static, synchronized step whose flag is shared by all
 * manager instances.
 */
package com.baidu.eduai.frame.app.delegate;

import java.util.Collection;
import java.util.Iterator;
import java.util.ServiceLoader;

public abstract class AbstractDelegateManager<S> {
    private static boolean sResourcesInited = false;

    private static synchronized void initResources() {
        if (!sResourcesInited) {
            sResourcesInited = true;
        }
    }

    protected AbstractDelegateManager() {
        initResources();
    }

    /**
     * Each call builds a new ServiceLoader, so each manager gets its own new provider instances.
     * Null entries are skipped, and the target collection decides how duplicates and order are
     * handled. A broken provider entry surfaces as ServiceLoader's unchecked
     * ServiceConfigurationError.
     */
    protected void loadDelegates(Class<S> clazz, Collection<S> delegates) {
        ServiceLoader<S> loader = ServiceLoader.load(clazz);
        Iterator<S> iter = loader.iterator();
        if (null != iter) {
            while (iter.hasNext()) {
                S delegate = iter.next();
                if (null != delegate) {
                    delegates.add(delegate);
                }
            }
        }
    }

    public interface DelegateListener<S> {
        void onDelegate(String path, S delegate);
    }
}
