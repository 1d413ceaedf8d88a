/*
 * Loads the DroidSansMono typeface from the font folder of the app's assets once at construction,
 * and getTypeFace hands out that same Typeface on each call.
 */
package com.zalrazo.libs.systemos;

import android.content.Context;
import android.graphics.Typeface;

/*
 * 指定自定义字体
 */
public class FontType {

	Typeface mUserDefineTypeFace;	
	Context mFatherContext;			

	//构造函数
	public FontType(Context service) {
		this.mFatherContext = service;
		mUserDefineTypeFace = Typeface.createFromAsset(mFatherContext.getAssets(),
				"font/DroidSansMono.ttf");
		//字体资源必须要放置在，Assert目录下的font目录下
	}

	public Typeface getTypeFace(){
		return mUserDefineTypeFace;
	}
	
}
