/*
 * Builds a round magnifier image from a source bitmap. A vertical strip is cut at an offset from
 * the given x position and scaled up by mScale. The strip is then centred vertically over the
 * bottom bitmap, clipped to an oval and overlaid with the top bitmap. SetBottomBitmap and
 * SetTopBitmap must be called before GetZoomInBitmap, because the frame and join steps draw those
 * fields directly. SetRXY sets the width and height of every intermediate bitmap.
 */
package com.zalrazo.libs.systemos;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class GraphArith_ZoomIn {

	public static Bitmap mShadowBitmap = null;
	public void setShadowBitmap(Bitmap b) {

	}
	private Paint mPaint = null;
	/* 
	 * 用于存储传入的位图
	 */
	Bitmap mBottomBitmap = null;
	Bitmap mTopBitmap = null;

	private int mZoonToolRH = 100;
	private int mZoonToolRW = 100;
	private float mScale = 1.3f;

	
	public GraphArith_ZoomIn() {
		Init();
	}

	private void Init() {
		mPaint = new Paint();
		mPaint.setColor(Color.argb(127, 255, 0, 0));
	}

	//剪切Bitmap中的一部分，并返回
	private Bitmap CutOfBitmap(Bitmap bitmap, int x, int y, int w, int h) {
		
		Bitmap tempbitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);		//创建位图
		Canvas mUsrCanvas = new Canvas();										//创建画布
		mUsrCanvas.setBitmap(tempbitmap);											
		// Overwrites the colour of the shared paint, including the half-transparent alpha set in
		// Init, so the later draws in the pipeline use full opacity.
		mPaint.setColor(0xFF000000);		
		mPaint.setStyle(Paint.Style.FILL);
		// Drawing the source at (x, y) into a w-by-h bitmap shifts the region that starts at (-x,
		// -y) to the origin and crops everything outside it.
		mUsrCanvas.drawBitmap(bitmap, x, y, mPaint);
		return tempbitmap;
	}

	private Bitmap BuildFrameBitmap(Bitmap bitmap) {

		Bitmap mBitmapPicFrame = Bitmap.createBitmap(mZoonToolRW, mZoonToolRH, Bitmap.Config.ARGB_8888);

		Canvas mUsrCanvas = new Canvas();
		mUsrCanvas.setBitmap(mBitmapPicFrame);
		int xPos = 0;
		// Centres the scaled strip vertically. With a 100-pixel frame and a 130-pixel strip, yPos
		// is -15, so the middle 100 rows show.
		int yPos = (mZoonToolRH - bitmap.getHeight()) / 2;
		mUsrCanvas.drawBitmap(mBottomBitmap, 0, 0, mPaint);
		mUsrCanvas.drawBitmap(bitmap, xPos, yPos, mPaint);

		return mBitmapPicFrame;
	}

	private Bitmap CicleBitmap(Bitmap bitmap) {
		Bitmap tempBitmap = Bitmap.createBitmap(mZoonToolRW, mZoonToolRH, Bitmap.Config.ARGB_8888);
		Canvas mUsrCanvas = new Canvas();
		mUsrCanvas.setBitmap(tempBitmap);
		Shader mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT,
				Shader.TileMode.MIRROR);
		ShapeDrawable mShapDrawableQQ = new ShapeDrawable(new OvalShape());
		mShapDrawableQQ.getPaint().setShader(mBitmapShader);
		// The oval's bounds stop 5 pixels short of the far edges, which leaves a transparent
		// margin on the right and bottom.
		mShapDrawableQQ.setBounds(0, 0, mZoonToolRW - 5, mZoonToolRH - 5);
		mShapDrawableQQ.draw(mUsrCanvas);
		return tempBitmap;
	}

	private Bitmap JoinBitmap(Bitmap Bottom, Bitmap top) {
		Bitmap tempBitmap = Bitmap.createBitmap(mZoonToolRW, mZoonToolRH, Bitmap.Config.ARGB_8888);
		Canvas mUsrCanvas = new Canvas();
		mUsrCanvas.setBitmap(tempBitmap);
		// The circle is shifted 3 pixels into that margin, and the top bitmap is then drawn over
		// it at the origin.
		mUsrCanvas.drawBitmap(Bottom, 3, 3, mPaint);
		mUsrCanvas.drawBitmap(top, 0, 0, mPaint);
		return tempBitmap;
	}

	private Bitmap ZoomIn(Bitmap pic1, float scale) {
		int bitH = pic1.getHeight();
		int bitW = pic1.getWidth();
		Matrix mMatrix = new Matrix();
		mMatrix.reset();
		mMatrix.postScale(scale, scale);
		return Bitmap.createBitmap(pic1, 0, 0, bitW, bitH, mMatrix, true);
	}

	public Bitmap GetZoomInBitmap(Bitmap bitmap, int posX, int posY) {

		// A position of x = 100 gives iPosX = -60, so the cut strip starts 60 pixels into the
		// source, 40 pixels left of that position.
		int iPosX = -posX + 40;

		Bitmap temp_cutofBitmap = CutOfBitmap(bitmap, iPosX , 0, mZoonToolRW, bitmap.getHeight());
		Bitmap temp_zoominBitmap = ZoomIn(temp_cutofBitmap, mScale);
		Bitmap temp_frameBitmap = BuildFrameBitmap(temp_zoominBitmap);
		Bitmap temp_cicleBitmap = CicleBitmap(temp_frameBitmap);
		Bitmap temp_joinBitmap = JoinBitmap(temp_cicleBitmap, mTopBitmap);
		
		return temp_joinBitmap;
	}

	public void SetBottomBitmap(Bitmap bitmap) {
		mBottomBitmap = bitmap;
	}

	public void SetTopBitmap(Bitmap bitmap) {
		mTopBitmap = bitmap;
	}
	
	public void SetRXY(int x,int y){
		mZoonToolRW = x;
		mZoonToolRH = y;
	}
}
