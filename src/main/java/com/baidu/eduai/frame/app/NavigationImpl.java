/*
 * Drives page navigation for one container view by swapping fragments through a FragmentManager,
 * and starts an activity instead when no fragment page matches. Transitions, pops and dialog calls
 * are wrapped as Runnables and sent through PauseHandler. Between onPause and onResume they queue
 * up, then run in order after resume, so the FragmentManager is not touched while the host is
 * paused. Each fragment is tagged and pushed onto the back stack under the same name from
 * getFragmentName, which lets getLastIndexFragment turn a back-stack position back into a
 * fragment. Pops first merge result arguments into the page that will become visible. Back-stack
 * changes re-show hidden pages and tell the listener when the stack empties.
 */
package com.baidu.eduai.frame.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 导航控制
 * FragmentManager 切换 Fragment 实现类
 */
public class NavigationImpl implements INavigation, FragmentManager.OnBackStackChangedListener, KeyEvent.Callback {

    /**
     * 页面容器 View id
     */
    private int mContainerViewId;

    /**
     * Gets onLeaveHome when a transition starts from an empty back stack and onBackToHome when a
     * change leaves it empty; may be null, in which case both are skipped.
     */
    private INavigationListener mListener;
    /**
     * Gets onPopBackToHome(args) when a pop would empty the back stack, so that no fragment is
     * left to take the result arguments.
     */
    private OnBackResultListener onBackResultListener;
    private FragmentManager mFragmentMgr;
    /**
     * Shared singleton, so page ids and filters registered through any NavigationImpl are seen by
     * all of them.
     */
    private Router mRouter;
    /**
     * Runs on the main looper; every FragmentManager change made by this class reaches it through
     * safePost.
     */
    private PauseHandler mPauseHandler;

    /**
     * 默认构造函数
     * @param fragmentMgr
     */
    public NavigationImpl(FragmentManager fragmentMgr, int containerViewId) {
        this.mFragmentMgr = fragmentMgr;
        this.mContainerViewId = containerViewId;
        // Registered so performBackStackChanged can re-show hidden pages and report a return to
        // home after every push or pop.
        mFragmentMgr.addOnBackStackChangedListener(this);
        mRouter = Router.getInstance();
        mPauseHandler = new PauseHandler(Looper.getMainLooper(), fragmentMgr);
    }

    /**
     * Replays the messages queued while paused, then executes the pending fragment transactions at
     * once.
     */
    void onResume() {
        mPauseHandler.resume();
    }

    /**
     * From here until onResume, posted transitions, pops and dialog calls are buffered rather than
     * run.
     */
    void onPause() {
        mPauseHandler.pause();
    }

    @Override
    public void registerFilter(android.content.IntentFilter intentFilter, Class<? extends Fragment> pager) {
        mRouter.registerFilter(intentFilter, pager);
    }

    @Override
    public void registerPageId(String pageId, Class<? extends Fragment> pager) {
        mRouter.registerPageId(pageId, pager);
    }

    @Override
    public void transition(BusinessContext bizContext, String path, TransactionAnimation transAnim) {
        // The String path picks the page-id overload, so it is looked up as a registered page id,
        // and a hit may return a cached instance.
        Fragment fragment = mRouter.matchPage(bizContext, path);
        Intent intent = new Intent();
        if (fragment != null) {
            // The fresh Intent carries no extras, so transitionImpl uses its defaults: a replace
            // transaction that is pushed to the back stack, with no forced clear.
            startPage(intent, fragment, transAnim);
        } else if (intent.getComponent() != null) {
            startActivity(bizContext, intent, transAnim);
        } else {
            log("transition -> no page matches " + path);
        }
    }

    @Override
    public void transition(BusinessContext bizContext, Intent intent, TransactionAnimation transAnim) {
        // Matched without the page cache, so a new fragment is built each time, with the intent's
        // extras merged into its arguments.
        Fragment fragment = mRouter.matchPage(bizContext, intent);
        if (fragment != null) {
            startPage(intent, fragment, transAnim);
        } else {
            // No fragment claims the intent, so it is handed to the system as an ordinary activity
            // start.
            startActivity(bizContext, intent, transAnim);
        }
    }

    @Override
    public void transition(@NonNull BusinessContext bizContext, Intent intent) {
        transition(bizContext, intent, TransactionAnimation.DEFAULT);
    }

    private boolean isActivity(ComponentName component) {
        if (component == null) {
            return false;
        } else {
            return Activity.class.isAssignableFrom(component.getClass());
        }
    }

    private void startPage(Intent intent, Fragment fragment, TransactionAnimation transAnim) {
        // Fragments already added are skipped; this can happen when the page-id path returns a
        // cached instance that is still attached.
        if (fragment != null && !fragment.isAdded()) {
            log("startPage -> page " + fragment.getClass().getName());
            // A null animation falls back to DEFAULT here, so transitionImpl gets a non-null
            // animation from this, its only caller.
            if (transAnim == null) {
                transAnim = TransactionAnimation.DEFAULT;
            }
            transitionImpl(mContainerViewId, fragment, intent, transAnim);
        }
    }

    private void startActivity(BusinessContext bizContext, Intent intent, TransactionAnimation transAnim) {
        ComponentName component = intent.getComponent();
        // Intents naming MainActivity return early and start nothing.
        if (component != null && MainActivity.class.getName().equals(component.getClassName())) {
            return;
        }

        Context ctx = bizContext.getContext();
        boolean flag = ctx instanceof Activity;
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (!flag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);

        // 仅对 startActivity 生效
        if (flag) {
            // Enter and exit are each taken from transAnim only when positive; for example, an
            // enter of 0 in transAnim still animates with DEFAULT.enter, and a null transAnim uses
            // both DEFAULT values.
            int enter = 0;
            int exit = 0;
            if (transAnim != null && transAnim.enter > 0) {
                enter = transAnim.enter;
            } else {
                enter = TransactionAnimation.DEFAULT.enter;
            }
            if (transAnim != null && transAnim.exit > 0) {
                exit = transAnim.exit;
            } else {
                exit = TransactionAnimation.DEFAULT.exit;
            }
            ((Activity) ctx).overridePendingTransition(enter, exit);
        }
    }

    /**
     * Matches without the cache, so the caller gets a freshly built instance.
     */
    Fragment matchPage(BusinessContext bizContext, Intent intent) {
        return mRouter.matchPage(bizContext, intent, false);
    }

    /**
     * Builds the transaction now but commits it later through safePost; the intent's boolean
     * extras choose a forced clear, add versus replace, and whether the page is pushed to the back
     * stack.
     */
    private void transitionImpl(
                  final int containerViewId,
                  final Fragment fragment,
                  final Intent intent,
                  TransactionAnimation transAnim) {
        final FragmentTransaction transaction = mFragmentMgr.beginTransaction();
        // Read before any queued pops run, so it is the top page as of this call.
        final Fragment currentFragment = getCurrentFragment(mFragmentMgr);

        if (transAnim != null) {
            transaction.setCustomAnimations(
                    transAnim.enter, transAnim.exit, transAnim.popEnter, transAnim.popExit);
        }

        // The same name is used as fragment tag and back-stack entry name, which is how
        // getLastIndexFragment finds a fragment from an entry.
        final String fragmentName = getFragmentName(fragment);

        // 是否强制替换 Page
        boolean replace = intent.getBooleanExtra("BUNDLE_KEY_REPLACE_PAGE", false);
        // The clear is posted before the commit below, and the handler runs messages in order, so
        // the stack is emptied before the new page goes on.
        if (replace) {
            popBackClearStack(null);
        }

        // 事务是否使用 add, 默认为 false
        boolean trasactionAdd = intent.getBooleanExtra("BUNDLE_KEY_TRASACTION_ADD", false);
        // Add keeps the previous page alive but hidden; performBackStackChanged shows it again
        // once it returns to the top.
        if (trasactionAdd) {
            transaction.add(
                    containerViewId, fragment, fragmentName);
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
        } else {
            // Replace removes whatever fragments are in the container view.
            transaction.replace(
                    containerViewId, fragment, fragmentName);
        }

        // 是否入栈
        boolean stack = intent.getBooleanExtra("BUNDLE_KEY_BACKSTACK", true);
        // Without a back-stack entry getCurrentFragment cannot see this page, so key forwarding
        // and result merging go to the entry below it.
        if (stack) {
            transaction.addToBackStack(fragmentName);
        }

        safePost(new Runnable() {
            @Override
            public void run() {
                // Checked again at run time because queued pops may have changed the stack since
                // the call; null means the stack is empty, so navigation is leaving home.
                final Fragment currentFragmentAgain = getCurrentFragment(mFragmentMgr);
                if (currentFragmentAgain == null && mListener != null) {
                    mListener.onLeaveHome();
                    log("onBackStackChanged is onLeaveHome");
                }
                // Allows state loss because a queued message can still run near a state save; the
                // buffering covers only the window between onPause and onResume.
                transaction.commitAllowingStateLoss();
            }
        });
    }

    /**
     * 安全处理
     * @param runnable
     */
    void safePost(Runnable runnable) {
        // The what code is 0 and the Runnable travels as obj, which PauseHandler.processMessage
        // casts back and runs.
        Message transitionMsg = Message.obtain(mPauseHandler, 0, runnable);
        mPauseHandler.sendMessage(transitionMsg);
    }

    @Override
    public void popBackStack() {
        popBackStack(null);
    }

    @Override
    public void popBackStack(final Bundle args) {
        safePost(new Runnable() {
            @Override
            public void run() {
                // Result args are merged before the pop runs, while the page to be revealed is
                // still second from the top.
                onPopBackStackResult(null, 0, args);
                mFragmentMgr.popBackStack();
            }
        });
    }

    @Override
    public void popBackStack(final String name, final int flags) {
        popBackStack(name, flags, null);
    }

    @Override
    public void popBackStack(final String name, final int flags, final Bundle args) {
        safePost(new Runnable() {
            @Override
            public void run() {
                // Runs before the named pop, so the entries it searches are still on the stack.
                onPopBackStackResult(name, flags, args);
                mFragmentMgr.popBackStack(name, flags);
            }
        });
    }

    @Override
    public void popBackStack(int flags) {
        popBackStack(flags, null);
    }

    @Override
    public void popBackStack(int flags, Bundle args) {
        // 0 pops one page, 1 pops back to the root page, 2 empties the stack, 3 finishes the host
        // activity and 4 ends the process; any other value pops one page.
        switch (flags) {
            case 0:
                popBackExclusive(args);
                break;
            case 1:
                popBackOnRoot(args);
                break;
            case 2:
                popBackClearStack(args);
                break;
            case 3:
                popBackFinishActivity();
                break;
            case 4:
                popBackExitApp();
                break;
            default: {
                popBackStack(args);
            }break;
        }
    }

    private void popBackExclusive(Bundle args) {
        log("popBackExclusive");
        popBackStack(args);
    }

    private void popBackOnRoot(Bundle args) {
        int backStackCount = mFragmentMgr.getBackStackEntryCount();

        // With one entry or none there is nothing above the root to remove.
        if ( backStackCount <= 1) {
            log("current is root Page");
        } else {
            FragmentManager.BackStackEntry firstEntry = mFragmentMgr.getBackStackEntryAt(0);
            String firstPageName = firstEntry.getName();
            // A non-inclusive pop to the first entry's name removes everything above it; for
            // example, entries A, B, C lose B and C and leave A on top.
            popBackStack(firstPageName, 0, args);
            log("popBackOnRoot -> root Page " + firstPageName);
        }
    }

    private void popBackClearStack(Bundle args) {
        int backStackCount = mFragmentMgr.getBackStackEntryCount();

        // An inclusive pop of the bottom entry removes every entry; an empty stack is left as it
        // is.
        if (backStackCount > 0) {
            FragmentManager.BackStackEntry firstEntry = mFragmentMgr.getBackStackEntryAt(0);
            String firstPageName = firstEntry.getName();
            popBackStack(firstPageName, FragmentManager.POP_BACK_STACK_INCLUSIVE, args);
            log("popBackClearStack -> root Page " + firstPageName);
        }
    }

    private void popBackFinishActivity() {
        Fragment currentFragment = getCurrentFragment(mFragmentMgr);
        // With an empty back stack there is no current fragment, so no activity is finished.
        FragmentActivity activity = currentFragment != null ? currentFragment.getActivity() : null;
        if (activity != null) {
            log("popBackFinishActivity -> activity " + activity.getClass().getName());
            activity.finish();
        }
    }

    private void popBackExitApp() {
        log("popBackExitApp");
        // Ends the whole process at once with status 0, without the normal activity teardown.
        System.exit(0);
    }

    void setOnBackResultListener(OnBackResultListener listener) {
        onBackResultListener = listener;
    }

    /**
     * Runs before the matching pop, so the stack still holds its pages; it picks the fragment that
     * will be on top afterwards and merges args into that fragment's existing arguments.
     */
    private void onPopBackStackResult(final String name, final int flags, final Bundle args) {
        Fragment resultHandler = null;
        boolean isRootFragment = false;
        // With a single entry any pop empties the stack, so no fragment can take the result and
        // the home listener is used instead.
        if (mFragmentMgr.getBackStackEntryCount() == 1) {
            isRootFragment = true;
        } else if (name != null) {
            int entryCount = mFragmentMgr.getBackStackEntryCount();
            // Searches from the top, so the most recent entry with that name is the one used.
            for (int i = entryCount - 1; i >= 0; i--) {
                FragmentManager.BackStackEntry entry = mFragmentMgr.getBackStackEntryAt(i);
                if (name.equals(entry.getName())) {
                    String fragmentName;
                    if (flags == FragmentManager.POP_BACK_STACK_INCLUSIVE) {
                        // 包括 entry 之后的 fragments 一起出栈
                        int index = i - 1;
                        // An index of -1 means the named entry is the bottom one, so the stack
                        // empties and home gets the result.
                        if (index >= 0) {
                            entry = mFragmentMgr.getBackStackEntryAt(index);
                            fragmentName = entry.getName();
                            Fragment fragment = mFragmentMgr.findFragmentByTag(fragmentName);
                            resultHandler = fragment;
                        } else {
                            isRootFragment = true;
                        }
                        break;
                    }
                    // 仅仅是 entry 前的 fragments 一起出栈
                    Fragment fragment = mFragmentMgr.findFragmentByTag(name);
                    // A non-inclusive pop leaves the named entry on top, so its own fragment takes
                    // the result.
                    resultHandler = fragment;
                    break;
                }
            }
        } else {
            // A plain pop makes the page second from the top current; for example, entries A, B, C
            // give B, and an empty stack gives null.
            Fragment lastFragment = getLastIndexFragment(mFragmentMgr, 2);
            resultHandler = lastFragment;
        }

        // Args are merged only into a target that already has arguments; when a named entry is not
        // found, neither branch runs and args are dropped.
        if (resultHandler != null) {
            Bundle bArgs = resultHandler.getArguments();
            if (bArgs != null && args != null) {
                bArgs.putAll(args);
            }
        } else if (isRootFragment && onBackResultListener != null) {
            onBackResultListener.onPopBackToHome(args);
        }
    }

    @Override
    public void showDialog(final DialogFragment dialogFragment) {
        safePost(new Runnable() {
            @Override
            public void run() {
                // Checked when the message runs; an already added dialog is not shown again.
                boolean added = dialogFragment.isAdded();
                if (!added) {
                    dialogFragment.show(mFragmentMgr, null);
                }
            }
        });
    }

    @Override
    public void dismissDialog(final DialogFragment dialogFragment) {
        safePost(new Runnable() {
            @Override
            public void run() {
                // A dialog without a FragmentManager is not attached, so dismissing it is skipped.
                if (dialogFragment.getFragmentManager() != null) {
                    dialogFragment.dismiss();
                }
            }
        });
    }

    @Override
    public String getFragmentName(@NonNull Fragment fragment) {
        String name = "";
        Bundle arguments = fragment.getArguments();
        // An explicit BUNDLE_KEY_FRAGMENT_NAME argument wins; otherwise the name is the class name
        // plus the identity hash, for example com.example.HomePage@12345678, which differs per
        // instance.
        if (arguments != null && arguments.containsKey("BUNDLE_KEY_FRAGMENT_NAME")) {
            name = arguments.getString("BUNDLE_KEY_FRAGMENT_NAME");
        } else {
            name = fragment.getClass().getName() + "@" + System.identityHashCode(fragment);
        }
        return name;
    }

    /**
     * The top of the back stack, or null when the stack is empty; pages added without a back-stack
     * entry never show up here.
     */
    private Fragment getCurrentFragment(FragmentManager fm) {
        return getLastIndexFragment(fm, 1);
    }

    /**
     * offsetCount counts from the top, 1 being the top entry; with 3 entries and offset 2 it reads
     * entry 1. It needs backCount >= offsetCount, else null, and it resolves the entry name as a
     * fragment tag.
     */
    private Fragment getLastIndexFragment(FragmentManager fm, int offsetCount) {
        Fragment fragment = null;
        int backCount = fm.getBackStackEntryCount();
        if (backCount > offsetCount - 1) {
            FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(backCount - offsetCount);
            String fragmentTag = backStackEntry.getName();
            fragment = fm.findFragmentByTag(fragmentTag);
        }
        return fragment;
    }

    @Override
    public void onBackStackChanged() {
        // Deferred through the handler, so the stack is read after the change and the call is held
        // while paused, like all the others.
        safePost(new Runnable() {
            @Override
            public void run() {
                performBackStackChanged();
            }
        });
    }

    private void performBackStackChanged() {
        Fragment fragment = getCurrentFragment(mFragmentMgr);
        // A page hidden by an add transaction is shown again once it is back on top.
        if (fragment != null && fragment.isHidden()) {
            FragmentTransaction transaction = mFragmentMgr.beginTransaction();
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        }

        if (mListener != null) {
            final Fragment backFragment = getCurrentFragment(mFragmentMgr);
            // An empty back stack is treated as home.
            if (backFragment == null) {
                log("onBackStackChanged is popBackStack to home");
                mListener.onBackToHome();
            }
        }
    }

    /**
     * 导航控制监听器设置
     * @param listener
     */
    public void setNavigationListener(INavigationListener listener) {
        this.mListener = listener;
    }

    private void log(String s) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forwards the key to the top page only if it implements KeyEvent.Callback; returning
        // false lets the caller handle the key.
        Fragment child = getCurrentFragment(mFragmentMgr);
        if (child instanceof KeyEvent.Callback) {
            return ((KeyEvent.Callback) child).onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same forwarding rule as onKeyDown.
        Fragment child = getCurrentFragment(mFragmentMgr);
        if (child instanceof KeyEvent.Callback) {
            return ((KeyEvent.Callback) child).onKeyUp(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Same forwarding rule as onKeyDown.
        Fragment child = getCurrentFragment(mFragmentMgr);
        if (child instanceof KeyEvent.Callback) {
            return ((KeyEvent.Callback) child).onKeyLongPress(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        // Same forwarding rule as onKeyDown.
        Fragment child = getCurrentFragment(mFragmentMgr);
        if (child instanceof KeyEvent.Callback) {
            return ((KeyEvent.Callback) child).onKeyMultiple(keyCode, count, event);
        }
        return false;
    }

    /**
     * 执行 Runnable 到 UI 线程的 Handler
     */
    public static class PauseHandler extends Handler {

        /**
         * Synchronized list of copies of the messages that arrived while paused, in arrival order.
         */
        private final Vector<Message> mBuffer = new Vector<Message>();
        /**
         * Volatile so that pause and resume calls from any thread are seen by the callbacks
         * running on the looper.
         */
        private volatile boolean mIsPaused;
        /**
         * Used only to flush pending transactions after a replay.
         */
        private FragmentManager manager;

        public PauseHandler(Looper looper, FragmentManager manager) {
            super(looper);
            this.manager = manager;
        }

        /**
         * Resume the handler.
         */
        final void resume() {
            mIsPaused = false;

            // The buffer is copied and cleared before posting, so messages are not replayed twice;
            // the loop goes round again if new ones were buffered in the meantime.
            while ((mBuffer.size() > 0) && !mIsPaused) {
                final List<Message> messageList = new ArrayList<Message>(mBuffer);
                mBuffer.clear();
                // A posted Runnable is dispatched through its callback, not through handleMessage,
                // so the replay itself is never buffered.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mIsPaused) {
                            for (Message message : messageList) {
                                // If a pause arrives mid-replay, the remaining messages go back
                                // into the buffer for the next resume.
                                if (!mIsPaused) {
                                    processMessage(message);
                                    // These copies belong to the buffer, so they are recycled here
                                    // after running.
                                    message.recycle();
                                } else {
                                    mBuffer.add(message);
                                }
                            }
                            // Runs the commits just replayed at once instead of waiting for the
                            // FragmentManager to schedule them.
                            manager.executePendingTransactions();
                        } else {
                            mBuffer.addAll(messageList);
                        }
                    }
                });
            }
        }

        /**
         * Pause the handler.
         */
        final void pause() {
            mIsPaused = true;
        }

        public boolean isPaused() {
            return mIsPaused;
        }

        /**
         * All processMessage as runnable
         */
        protected void processMessage(Message message) {
            // Expects obj to be a Runnable, as safePost sets it; a message with any other obj
            // fails the cast.
            Runnable runnable = (Runnable) message.obj;
            runnable.run();
        }

        @Override
        public final void handleMessage(Message msg) {
            if (mIsPaused) {
                // The Looper recycles msg after this returns, so a copy is stored instead of the
                // original.
                Message message = Message.obtain(msg);
                mBuffer.add(message);
            } else {
                processMessage(msg);
            }
        }
    }
}
