/*
 * Wires the optional back button in the forgot-password title bar to ForgetPwdActivity.onClick, on
 * top of whatever the superclass binder attaches. bind creates a ForgetPwdBinding, whose
 * constructor looks up the view and installs a debounced listener. unbind later removes the
 * listener and drops the reference, so the view no longer points back to the activity.
 */
package com.baidu.eduai.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.baidu.eduai.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> extends SuperActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ForgetPwdBinding<>(target, finder, source);
  }

  protected static class ForgetPwdBinding<T extends ForgetPwdActivity> extends SuperBinding<T> {
    private View titleLeftView;

    protected ForgetPwdBinding(final T target, Finder finder, Object source) {
      super(target, finder, source);
      View view;
      // findOptionalView lets a layout without this button bind without failing. The field then
      // stays null and unbind skips it.
      view = finder.findOptionalView(source, R.id.title_left_lv);
      if (view != null) {
        titleLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
      }
    }

    @Override
    public void unbind() {
      super.unbind();
      if (titleLeftView != null) {
        titleLeftView.setOnClickListener(null);
        titleLeftView = null;
      }
    }
  }
}
