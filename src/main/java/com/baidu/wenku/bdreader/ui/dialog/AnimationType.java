/*
 * Seven animation kinds, each carrying an int code equal to its declaration position, 0 through 6.
 */
package com.baidu.wenku.bdreader.ui.dialog;

public enum AnimationType {
	DIALOG_FLY(0),
	DIALOG_FADE(1),
	TOAST_FLY(2),
	TOAST_FADE(3),
	DIALOG_FLY_IN_FADE_OUT(4),
	DIALOG_FLY_IN_FLY_OUT(5),
	TOAST_FLY_IN_FLY_OUT(6);	
	
	
	private int mValue;
	AnimationType(int value){
		this.mValue = value;
	}
	public int getValue(){
		return mValue;
	}
}
