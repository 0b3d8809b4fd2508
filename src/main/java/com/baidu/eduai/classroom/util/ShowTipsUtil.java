/*
 * Creates and shows the dialog fragments for the task flow: a check before submitting, a notice
 * that submission succeeded, a message that an operation failed, and a prompt to enable camera
 * permission. Each method makes a fragment with newInstance and wraps the caller's listeners. A
 * button click first dismisses the dialog, then passes the click on if that listener is non-null.
 * Only the success method returns its fragment. The permission prompt is added through a
 * transaction committed with commitAllowingStateLoss instead of show.
 */
package com.baidu.eduai.classroom.util;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.baidu.eduai.classroom.task.view.RequestCameraPermissonsTipsFragment;
import com.baidu.eduai.classroom.task.view.SubmitTaskCheckTipsFragment;
import com.baidu.eduai.classroom.task.view.SubmitTaskSuccessTipsFragment;
import com.baidu.eduai.classroom.task.view.TaskOpFailedTipsFragment;

/**
 * 提示框的工厂工具类
 *
 */
public class ShowTipsUtil {

    /**
     * 生成SubmitTaskCheckTipsFragment，用于任务提交前的的检查提示框，确保提交信息正确性
     *
     * @param okListener 提示框确定按钮监听器
     * @param backListener 提示框返回修改按钮监听器
     */
    public static void showSubmitTaskCheckTipsView(FragmentManager manager,
                                                      final View.OnClickListener okListener,
                                                      final View.OnClickListener backListener) {
        // A fragment is made on every call, so two calls in a row can put two dialogs on screen.
        final SubmitTaskCheckTipsFragment tipsFragment = SubmitTaskCheckTipsFragment.newInstance();
        tipsFragment.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's listener runs, so the listener sees
                // it already closing. A null listener means the button only closes the dialog.
                tipsFragment.dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        tipsFragment.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsFragment.dismiss();
                if (backListener != null) {
                    backListener.onClick(v);
                }
            }
        });
        // Show is skipped only when the fragment already has a dialog that is showing.
        if (tipsFragment.getDialog() == null || !tipsFragment.getDialog().isShowing()) {
            tipsFragment.show(manager, null);
        }
    }

    /**
     * 生成SubmitTaskSuccessTipsFragment，用于任务提交成功的提示框
     *
     * @param closeClickListener 提示框确定按钮点击事件监听器
     */
    public static SubmitTaskSuccessTipsFragment showSubmitTaskSuccessTipsView(FragmentManager manager,
                                                             final View.OnClickListener closeClickListener) {
        // The fragment is returned so the caller can keep it, for example to dismiss it from
        // outside later.
        final SubmitTaskSuccessTipsFragment tipsFragment = SubmitTaskSuccessTipsFragment.newInstance();
        tipsFragment.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsFragment.dismiss();
                if (closeClickListener != null) {
                    closeClickListener.onClick(v);
                }
            }
        });
        if (tipsFragment.getDialog() == null || !tipsFragment.getDialog().isShowing()) {
            tipsFragment.show(manager, null);
        }
        return tipsFragment;
    }

    /**
     * 生成TaskOpFailedTipsFragment，用于任务操作失败的提示框
     *
     * @param tipsContent 提示框失败提示语
     * @param closeClickListener 提示框确定按钮点击事件监听器
     */
    public static void showTaskOpFailedTipsView(FragmentManager manager, String tipsContent,
                                                final View.OnClickListener closeClickListener) {
        final TaskOpFailedTipsFragment tipsFragment = TaskOpFailedTipsFragment.newInstance();
        // The failure text is set before show, so the fragment already holds it when it is
        // displayed.
        tipsFragment.setContent(tipsContent);
        tipsFragment.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsFragment.dismiss();
                if(closeClickListener != null){
                    closeClickListener.onClick(v);
                }
            }
        });
        if (tipsFragment.getDialog() == null || !tipsFragment.getDialog().isShowing()) {
            tipsFragment.show(manager, null);
        }
    }
    /**
     * 生成RequestCameraPermissonsTipsFragment，用于提示用户开启权限
     */
    public static void showOpenCameraPermissionSettingDialog(FragmentManager manager,
                                                        final View.OnClickListener okListener,
                                                        final View.OnClickListener closeClickListener) {
        final RequestCameraPermissonsTipsFragment tipsFragment = RequestCameraPermissonsTipsFragment.newInstance();
        tipsFragment.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsFragment.dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        // The back button is wired to closeClickListener, and it also dismisses the dialog first.
        tipsFragment.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsFragment.dismiss();
                if (closeClickListener != null) {
                    closeClickListener.onClick(v);
                }
            }
        });
        if (tipsFragment.getDialog() == null || !tipsFragment.getDialog().isShowing()) {
            // commitAllowingStateLoss lets the fragment be added even after the host has saved its
            // state, without throwing IllegalStateException. In that case the addition may be lost
            // if the host's state is restored.
            FragmentTransaction ft =manager.beginTransaction();
            ft.add(tipsFragment,null);
            ft.commitAllowingStateLoss();
        }
    }

}
