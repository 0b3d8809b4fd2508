/*
 * Holds a title and href pair; both fields are final.
 */
package com.baidu.wenku.bdreader.readcontrol.epub.parser;

public class Reference {
	
	public final String mTitle;
	public final String mHRef;
	
	public Reference(String title, String href) {
		mTitle = title;
		mHRef = href;
	}

}
