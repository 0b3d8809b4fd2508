/*
 * Web page fragment that shows a class's study analysis page. It reuses one tagged instance per
 * fragment manager and calls relaod() on every resume after the first.
 */
package com.baidu.eduai.classroom.home.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.baidu.eduai.classroom.sdk.jsbridge.WebViewFragment;
import com.baidu.eduai.logger.Logger;

import java.util.List;

public class ClassRoomMyStudyStatusWebFragment extends WebViewFragment {
    public static final String TAG = "cr-study-status-pager";

    private volatile boolean mIsFirstStartPage = true;


    /**
     * Reuses an instance tagged TAG from the given manager, or else creates one. Extras are copied
     * and then merged into the existing arguments Bundle in place, so repeated keys are
     * overwritten and others kept: old {a:1, b:2} plus extras {b:3} gives {a:1, b:3}.
     */
    public static Fragment newInstance(FragmentManager fragmentManager, Bundle extrasData) {
        ClassRoomMyStudyStatusWebFragment fragment = null;
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment object : fragmentList) {
                if (object != null && object instanceof ClassRoomMyStudyStatusWebFragment && TAG.equals(object.getTag())) {
                    fragment = (ClassRoomMyStudyStatusWebFragment) object;
                    break;
                }
            }
        }
        if (fragment == null) {
            fragment = new ClassRoomMyStudyStatusWebFragment();
        }
        Bundle arguments = new Bundle();
        if (extrasData != null) {
            arguments.putAll(extrasData);
        }
        Bundle fragmentArguments = fragment.getArguments();
        if (fragmentArguments == null) {
            fragment.setArguments(arguments);
        } else {
            fragmentArguments.putAll(arguments);
        }
        return fragment;
    }

    public static Bundle getStudyStatusArguments(String classId, Bundle extrasData) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_STATUS_BAR_COMPAT, false);
        // classId is appended by string concatenation, so a null classId ends the URL with "null".
        // Extras are put after these two keys and can override either of them.
        bundle.putString(BUNDLE_KEY_URL, "https://classroom.example/app?v=2.0#/analysis?classId=" + classId);
        if (extrasData != null) {
            bundle.putAll(extrasData);
        }
        return bundle;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("ClassRoomMyStudyStatusWebFragment###onResume");
        // The flag belongs to the fragment object, so an instance reused by newInstance skips only
        // its very first onResume.
        if (!mIsFirstStartPage) {
            relaod();
        }
        mIsFirstStartPage = false;
    }
}
