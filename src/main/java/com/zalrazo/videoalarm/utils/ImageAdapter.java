/*
 * Serves gallery views built once by createReflectedImages: each resource image drawn above a
 * faded, upside-down copy of its lower half. getView returns these prebuilt views and ignores
 * convertView, so createReflectedImages must run before the gallery asks for a view.
 */
package com.zalrazo.videoalarm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 画廊的图片：每张图下面带一个渐隐的倒影
 */
public class ImageAdapter extends BaseAdapter {
	private static final int REFLECTION_GAP = 4;
	private final Context mContext;
	private final Integer[] mImageIds;
	/**
	 * Filled by createReflectedImages; until then every entry is null.
	 */
	private ImageView[] mImages;

	public ImageAdapter(Context c, Integer[] imageIds) {
		mContext = c;
		mImageIds = imageIds;
		mImages = new ImageView[imageIds.length];
	}

	public boolean createReflectedImages() {
		for (int i = 0; i < mImageIds.length; i++) {
			Bitmap original = BitmapFactory.decodeResource(mContext.getResources(), mImageIds[i]);
			int width = original.getWidth();
			int height = original.getHeight();
			Matrix matrix = new Matrix();
			matrix.preScale(1, -1);
			// Flips the image vertically and keeps only its lower half, so a 100×80 image gives a
			// 100×40 reflection.
			Bitmap reflection = Bitmap.createBitmap(original, 0, height / 2, width, height / 2, matrix, false);
			// Leaves room for the original, the 4-pixel gap and the half-height reflection: 80 + 4
			// + 40 = 124 rows in that example.
			Bitmap withReflection = Bitmap.createBitmap(width, height + height / 2 + REFLECTION_GAP,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(withReflection);
			canvas.drawBitmap(original, 0, 0, null);
			canvas.drawBitmap(reflection, 0, height + REFLECTION_GAP, null);
			Paint paint = new Paint();
			paint.setShader(new LinearGradient(0, height, 0, withReflection.getHeight(),
					0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			// DST_IN keeps the drawn pixels only where the gradient is opaque. The reflection
			// therefore fades from alpha 0x70 at the bottom of the original to fully transparent
			// at the last row.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, height, width, withReflection.getHeight(), paint);
			ImageView imageView = new ImageView(mContext);
			imageView.setImageBitmap(withReflection);
			mImages[i] = imageView;
		}
		return true;
	}

	public int getCount() {
		return mImageIds.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return mImages[position];
	}
}
