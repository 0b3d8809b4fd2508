/*
 * Binds LoginActivity's two optional title bar buttons, left and right, to its single onClick
 * handler, which tells them apart by id. Each view is looked up on its own, so a layout that has
 * only one of them still binds and the other field stays null. unbind first lets the superclass
 * release its bindings, then clears the listener and reference of each button that was set.
 */
package com.baidu.eduai.activitys;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.baidu.eduai.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends SuperActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new LoginBinding<>(target, finder, source);
  }

  protected static class LoginBinding<T extends LoginActivity> extends SuperBinding<T> {
    private View titleLeftView;

    private View titleRightView;

    protected LoginBinding(final T target, Finder finder, Object source) {
      super(target, finder, source);
      View view;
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
      // The same local is reused for the second lookup, because the first view is already held in
      // titleLeftView.
      view = finder.findOptionalView(source, R.id.title_right_lv);
      if (view != null) {
        titleRightView = view;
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
      // Each button is checked separately because either one may be missing from the layout.
      if (titleRightView != null) {
        titleRightView.setOnClickListener(null);
        titleRightView = null;
      }
    }
  }
}
