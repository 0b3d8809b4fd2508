/*
 * Shows a list of caller-supplied menu rows as a dimmed Activity docked to the bottom of the
 * screen. show() keeps the menus in a static list and launches the Activity. onCreate builds the
 * root view, and onResume fills the ListView through MenuListAdapter. A cancel button, dismiss(),
 * or releasing a touch outside the root view closes it. onDestroy resets all static state so the
 * next show() starts clean.
 */
package com.baidu.skeleton.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.skeleton.R;

import java.util.ArrayList;

/**
 * list menu， the menu show at bottom. and the menu style and contains can set by you
 */
public class BottomListMenu extends Activity {

	/**
	 * One row: name is the text, color the text color, and clicklistener is attached to the whole
	 * row. A row click does not close the menu by itself.
	 */
	public static class Menu {
		public String name;
		public int color;
		public android.view.View.OnClickListener clicklistener;
	}

	private static boolean sIsDismissing = false;
	private static boolean sIsShowing = false;
	private static BottomListMenu sMe;
	private static LinearLayout sRootView;
	private static ArrayList<Menu> sMenus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// If dismiss() was called before creation, this instance is finished immediately.
		if (sIsDismissing) {
			finish();
		}
		sMe = this;

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = (float) 0.1;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		sRootView = (LinearLayout) mInflater.inflate(R.layout.base_bottom_list_menu, null, false);
		sRootView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(sMe, R.anim.anim_bottom_list_menu_layout_anim));

		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();

		// Measuring with 0 specs (UNSPECIFIED) before the view is attached lets the content be
		// sized.
		sRootView.measure(0, 0);

		setContentView(sRootView, new ViewGroup.LayoutParams(display.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT));

	}

	public static void show(Activity activity, ArrayList<Menu> menus) {
		// Repeat calls are ignored until dismiss() or onDestroy clears the flag. The list passed
		// in is read live by the adapter.
		if (!sIsShowing) {
			sMenus = menus;
			sIsShowing = true;
			Intent intent = new Intent(activity, BottomListMenu.class);
			activity.startActivity(intent);
			// Zero animation ids suppress the default Activity transition.
			activity.overridePendingTransition(0, 0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (sRootView != null) {
			// Only the release is checked, so a press and drag that ends outside the root's hit
			// rect closes the menu and consumes the event.
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				Rect r = new Rect();
				sRootView.getHitRect(r);
				if (!r.contains((int) ev.getX(), (int) ev.getY())) {
					finish();
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public static void dismiss() {
		sIsDismissing = true;
		sIsShowing = false;
		if (sMe != null && !sMe.isFinishing()) {
			sMe.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		final ListView listView = (ListView) sRootView
				.findViewById(R.id.list_view);

		listView.setFocusable(false);
		listView.setClickable(false);
		listView.setAddStatesFromChildren(false);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(new ColorDrawable(Color.LTGRAY));

		// Converts 1 dip to pixels using the density; at density 2.0 this gives 2 px.
		listView.setDividerHeight(dip2px(sMe, 1));
		listView.setFooterDividersEnabled(true);
		listView.setHeaderDividersEnabled(false);

		// The adapter is rebuilt on every resume and reads sMenus directly, so it always shows the
		// list most recently passed to show().
		MenuListAdapter listAdapter = new MenuListAdapter(sMe);
		listView.setAdapter(listAdapter);

		View cancelButton = sRootView.findViewById(R.id.cancel);
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the guard flags and static references so a later show() can launch again.
		sIsDismissing = false;
		sIsShowing = false;
		sMe = null;
		sMenus = null;

		sRootView = null;
	}

	public int dip2px(Context context, float dipValue) {
		// Adding 0.5 before the int cast rounds to nearest, so 1 dip at density 1.5 gives (int)2.0
		// = 2.
		return (int) (0.5F + context.getResources().getDisplayMetrics().density
				* dipValue);
	}

	private LayoutInflater mInflater;

	public class MenuListAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;

		public MenuListAdapter(Context context) {
			this.mContext = context;
			this.mInflater = ((LayoutInflater) this.mContext
					.getSystemService(LAYOUT_INFLATER_SERVICE));
		}

		@Override
		public int getCount() {
			if (sMenus == null) {
				return 0;
			} else {
				return sMenus.size();
			}
		}

		@Override
		public Menu getItem(int position) {
			// Returns null when no list has been set. An out-of-range position still throws from
			// ArrayList.get.
			return sMenus == null ? null : sMenus.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChildViewCache cache = null;
			// Rows are reused through the cached holder in the tag. A recycled view without a tag
			// is treated as new and inflated again.
			if (convertView == null || convertView.getTag() == null) {
				cache = new ChildViewCache();
				convertView = this.mInflater.inflate(
						R.layout.base_bottom_list_menu_item, parent, false);
				cache.title = (TextView) convertView.findViewById(R.id.title);
				cache.itemView = convertView;
			} else {
				cache = (ChildViewCache) convertView.getTag();
			}
			bindViews(cache, position);
			convertView.setTag(cache);
			return convertView;
		}

		private class ChildViewCache {
			private TextView title;
			private View itemView;
		}

		/**
		 * The row click listener is replaced on every bind, so a recycled row never keeps a
		 * previous item's handler.
		 */
		private void bindViews(ChildViewCache cache, int childPosition) {
			Menu model = sMenus.get(childPosition);
			cache.title.setText(model.name);
			cache.title.setTextColor(model.color);
			cache.itemView.setOnClickListener(model.clicklistener);
		}
	}

}
