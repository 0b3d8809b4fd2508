/*
 * Shows a sex chooser as its own Activity, driven entirely through static methods and static
 * state. show() starts the Activity once until it is dismissed or destroyed. onResume wires the
 * rows and the OK button and redraws the check marks from sSex. The choice and the OK listener are
 * static and survive between showings, while the view references are cleared in onDestroy.
 */
package com.baidu.skeleton.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.skeleton.R;

/**
 * 选择性别的对话框
 */
public class ConfirmDialogSex extends Activity {
	private static boolean sIsDismissing = false;
	private static boolean sIsShowing = false;
	private static ConfirmDialogSex sMe;
	private static TextView sOkTextView;
	private static View.OnClickListener sOkListener;
	private static ImageView male_check;
	private static ImageView female_check;
	private static RelativeLayout sMale;
	private static RelativeLayout sFemale;
	private static int sSex = 0;		//0表示默认选择，1表示male，2表示 female
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// If dismiss() ran before creation finished, the new instance finishes right away.
		if (sIsDismissing) {
			finish();
		}
		sMe = this;
		setContentView(R.layout.base_dialog_choose_sex);
	}

	public static void show(Context context) {
		// The flag blocks repeat launches until dismiss() or onDestroy resets it.
		if (!sIsShowing) {
			sIsShowing = true;
			Intent intent = new Intent(context, ConfirmDialogSex.class);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Returns 0 (no choice), 1 (male) or 2 (female). The value persists after the dialog closes.
	 */
	public static int getSex(){
		return sSex;
	}

	public static void dismiss() {
		sIsDismissing = true;
		sIsShowing = false;
		if (sMe != null && !sMe.isFinishing()) {
			sMe.finish();
		}
	}

	/**
	 * Safe to call before the Activity exists: the listener is stored and attached in onResume.
	 * The dialog does not dismiss itself on OK.
	 */
	public static void setOnClickListener(View.OnClickListener l) {
		sOkListener = l;
		if (sOkTextView != null) {
			sOkTextView.setOnClickListener(sOkListener);
		}
	}
	
	/**
	 * Any value other than 1 or 2 clears both marks but is still stored as given. Mark updates are
	 * skipped while the views are absent.
	 */
	public static void setSex(int sex){
		sSex = sex;
		if(sSex == 1){
			if(female_check != null)
				female_check.setImageResource(R.drawable.btn_check_off_normal);
			if(male_check != null)
				male_check.setImageResource(R.drawable.btn_check_on_normal);
		}
		else if(sSex == 2){
			if(female_check != null)
				female_check.setImageResource(R.drawable.btn_check_on_normal);
			if(male_check != null)
				male_check.setImageResource(R.drawable.btn_check_off_normal);
		}
		else{
			if(female_check != null)
				female_check.setImageResource(R.drawable.btn_check_off_normal);
			if(male_check != null)
				male_check.setImageResource(R.drawable.btn_check_off_normal);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		female_check = (ImageView) findViewById(R.id.female_check);
		male_check = (ImageView) findViewById(R.id.male_check);
		sOkTextView = (TextView) findViewById(R.id.yes);
		sMale = (RelativeLayout) findViewById(R.id.male_l);
        
		sMale.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(female_check != null)
							female_check.setImageResource(R.drawable.btn_check_off_normal);
						if(male_check != null)
							male_check.setImageResource(R.drawable.btn_check_on_normal);
						// A tap records the choice immediately; callers read it with getSex().
						sSex = 1;
					}
				});
		sFemale = (RelativeLayout) findViewById(R.id.female_l);
		sFemale.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(female_check != null)
							female_check.setImageResource(R.drawable.btn_check_on_normal);
						if(male_check != null)
							male_check.setImageResource(R.drawable.btn_check_off_normal);
						sSex = 2;
					}
				});
		
		
		// Reapplies the stored OK listener and, just below, redraws the marks for the remembered
		// choice.
		if (sOkTextView != null) {
			sOkTextView.setOnClickListener(sOkListener);
		}
		
		//初始化界面的勾
		setSex(sSex);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// sSex and sOkListener are left untouched, so the next show() starts with the previous
		// choice and callback.
		sIsDismissing = false;
		sIsShowing = false;
		sMe = null;
		sMale = null;
		sFemale = null;
		sOkTextView = null;
		male_check = null;
		female_check = null;
	}
	
}
