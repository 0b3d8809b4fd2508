package com.baidu.eduai.reader.wk.ppt.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Surface;

import com.baidu.eduai.reader.wk.NewReaderServiceHelper;
import com.baidu.eduai.reader.wk.model.NewWenkuBook;
import com.baidu.wenku.bdreader.externalinterface.ReaderServiceController;

/**
 * Function:PPTBasePresenter
 * Explain: PPT 阅读器 所有viewpager模式共有的Presenter
 */
public abstract class PPTBasePresenter implements PPTReaderContract.Presenter {
    /**
     * Subclasses declare their own TAG, which hides this one.
     */
    protected static final String TAG = "PPTBasePresenter";

    protected Context mContext;                     // 上下文
    protected PPTReaderContract.View iView;         // viewpager 页面
    protected NewWenkuBook mWenkuBook;
    protected ReaderServiceController mServiceController;

    public PPTBasePresenter(NewWenkuBook wenkuBook,
                            PPTReaderContract.View iView) {
        this.mWenkuBook = wenkuBook;
        // The context is the view's Activity, and onFinish later casts it back to Activity.
        this.mContext = iView.getActivity();
        this.iView = iView;
        // The lookup may yield null, and onFinish checks for that before using it.
        this.mServiceController =
                NewReaderServiceHelper.getInstance().getServiceController(wenkuBook);
    }

    /**
     * 流程1：启动Presenter
     */
    @Override
    public void start() {
        // initBookState runs first, then the subclass init, so subclasses put their loading in
        // init.
        initBookState();
        init();
    }

    /**
     * 初始化 资源文件
     */
    private void initBookState() {

    }

    /**
     * 流程2：初始化Activity布局信息
     */
    public abstract void init();

    /**
     * 屏幕旋转
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * 跳转到某页
     *
     * @param progress
     */
    @Override
    public void changeProgress(int progress, int frompre) {

    }

    /**
     *         获取屏幕的旋转的角度
     *
     * @param activity 上下文
     *
     * @return int 不同的屏幕角度
     */
    public static int getDisplayRotation(Activity activity) {
        // A null activity skips the lookup and falls through to return 0.
        if (activity == null) {
            /*
             *  传进来PPT 为 null  未定义
             */
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            int rotation = display.getRotation();
            // Maps Surface constants to degrees, for example Surface.ROTATION_90 gives 90.
            switch (rotation) {
                case Surface.ROTATION_0:
                    return 0;
                case Surface.ROTATION_90:
                    return 90;
                case Surface.ROTATION_180:
                    return 180;
                case Surface.ROTATION_270:
                    return 270;
            }
        }
        // A null activity or any rotation value outside the four cases yields 0.
        return 0;
    }

    @Override public void onFinish() {
        // Without a controller, finishing the activity does nothing here.
        if (mServiceController != null) {
            mServiceController.onActivityFinish((Activity) mContext);
        }
    }
}
