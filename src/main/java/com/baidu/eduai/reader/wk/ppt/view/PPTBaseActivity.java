/*
 * Base activity that fixes the startup order for its subclasses and keeps ScreenManager's activity
 * stack in step with their lifecycle. onCreate calls the hooks in a set sequence: window setup,
 * push onto the stack, the subclass layout, intent extras, then views. onDestroy removes the
 * activity again. Subclasses must give the layout id and may override the other hooks, which do
 * nothing by default, and the two status-bar colour getters.
 */
package com.baidu.eduai.reader.wk.ppt.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.bdreader.R;

/***
 * 底层基类
 */
public abstract class PPTBaseActivity extends Activity {

    /**
     * Activity 创建方法实现步骤：<br>
     * +++++++++ bundle数据提取操作 ++++++++++++++++<br>
     * +++++++++ UI绘制 ++++++++++++++++<br>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclass window setup runs before the content view is attached. The layout is set before
        // extras and views, so initViews can find views and use the extras.
        setFullScreen();
        ScreenManager.getInstance().pushActivity(this);
        setContentView(getLayoutResourceId());
        getExtraData(getIntent());
        initViews();
    }

    /**
     * 布局I重载方法
     *
     * @return
     */
    protected abstract int getLayoutResourceId();

    /**
     * 类间数据传送I重载方法
     *
     * @param intent
     */
    protected void getExtraData(Intent intent) {
    }

    /**
     * 控件I重载方法
     */
    protected void initViews() {
    }

    /**
     * 提示I重载方法
     *
     * @param str
     */
    protected void showToast(String str) {
        // Shows a short toast that uses this activity as its context.
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    protected void setFullScreen() {
    }

    /*******************************
     * 生命周期相关方法*************
     ********************************/

    @Override
    protected void onResume() {
        // Pass-through kept as an override point; a subclass override must still call super, as
        // Android requires.
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the pushActivity in onCreate so the screen stack drops this activity.
        ScreenManager.getInstance().popActivity(this);
    }

    /**
     * Returns a color resource id, not a color value; resolve it before use.
     */
    protected int getKITStatBarColor() {
        return R.color.color_BB19A97B;
    }

    protected int getLOLStatBarColor() {
        // Also a color resource id, not a color value.
        return R.color.color_44c89e;
    }

}
