/*
 * Static bitmap helpers: loading from resources, stretching to a fixed size, applying alpha or
 * rotation into a new bitmap, mirroring, clipped drawing, and converting to and from compressed
 * bytes. The helpers that draw onto a Canvas share one static Matrix. Each of them wraps its draw
 * in save and restore, so the canvas transform is unchanged afterwards. Because the matrix is
 * shared, those helpers must be called from one thread at a time.
 */
package com.zalrazo.libs.systemos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Graphic {

	/**
	 * Shared by the canvas-drawing helpers below. Each one replaces its contents with a set call
	 * before use, so no transform carries over between calls.
	 */
	static Matrix mMatrix = new Matrix();
	
	/*
	 * 读取图片资源内容
	 */
	public static Bitmap ReadBitMap(Context context, int resID) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel and no alpha. The purgeable and shareable flags let
		// older platforms reclaim the decoded pixel memory.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resID);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/*
	 * 伸缩源图片到目标位图大小
	 */
	public static Bitmap ZoomToFixShape(Bitmap pic1, int w, int h) {
		int bitH = pic1.getHeight();
		int bitW = pic1.getWidth();
		Matrix mMatrix = new Matrix();
		float scoleW = 0;
		float scoleH = 0;
		// Separate width and height factors stretch the image without keeping its aspect ratio.
		// For example, a 200x100 bitmap fitted to 100x100 gets factors of 0.5 and 1.0.
		scoleW = (float) w / bitW;
		scoleH = (float) h / bitH;

		mMatrix.reset();
		mMatrix.postScale(scoleW, scoleH);

		return Bitmap.createBitmap(pic1, 0, 0, bitW, bitH, mMatrix, true);
	}

	/*
	 * 伸缩源图片到目标位图大小
	 */
	public static Bitmap ZoomToFixShape(Context context, int resID, int w, int h) {

		// Same as the bitmap overload, except that the resource is decoded first with default
		// options.
		Bitmap pic1 = BitmapFactory.decodeResource(context.getResources(), resID);

		int bitH = pic1.getHeight();
		int bitW = pic1.getWidth();
		Matrix mMatrix = new Matrix();
		float scoleW = 0;
		float scoleH = 0;
		scoleW = (float) w / bitW;
		scoleH = (float) h / bitH;

		mMatrix.reset();
		mMatrix.postScale(scoleW, scoleH);

		return Bitmap.createBitmap(pic1, 0, 0, bitW, bitH, mMatrix, true);
	}
	
	/*
	 * 设置透明度
	 */
	public static Bitmap setAlpha(Context context, Bitmap src, int alpha){
		Paint mPaint = new Paint();
		Bitmap tempbitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);		//创建位图
		Canvas mUsrCanvas = new Canvas();											//创建画布
		mUsrCanvas.setBitmap(tempbitmap);											
		
		// Alpha runs from 0 to 255 and scales the source's own alpha when drawn through this
		// paint, so 128 gives roughly half transparency.
		mPaint.setAlpha(alpha);
		
		mUsrCanvas.drawBitmap(src, 0, 0, mPaint);
		
		return tempbitmap;
	}
	
	/*
	 * 旋转绘制的－－－－－－－－－－－已知问题 逆时针没通过测试
	 */
	public static Bitmap RotateShape(Bitmap pic1, int angle) {
		Paint mPaint = new Paint();
		Bitmap tempbitmap = Bitmap.createBitmap(pic1.getWidth(), pic1.getHeight(), Bitmap.Config.ARGB_8888);		//创建位图
		Canvas mUsrCanvas = new Canvas();											//创建画布
		mUsrCanvas.setBitmap(tempbitmap);											
		Matrix mMatrix = new Matrix();
		// The pivot is the centre, and the output keeps the source size, so corners that turn
		// outside are cropped (for example, at 45 degrees).
		mMatrix.setRotate(angle, pic1.getWidth() / 2, pic1.getHeight() / 2);
		
		//要对位图的位位置进行校正，换角，四角对其的时候，我们需要计算每个定点的坐标，在这里不好处理。
		mUsrCanvas.drawBitmap(pic1, mMatrix, mPaint);
		
		return tempbitmap;
	}
	
	public static void DrawPolyToPoly(Canvas canvas,Bitmap bitmap, float[] src, float[] dst)
	{
		canvas.save();
		// src.length >> 1 is the point count. Eight floats form four x,y pairs, giving 4 points,
		// the most setPolyToPoly accepts.
		mMatrix.setPolyToPoly(src, 0, dst, 0, src.length >> 1);
		canvas.concat(mMatrix);
		canvas.drawBitmap(bitmap,0,0,null);
		canvas.restore();	
	}
	
	public static void DrawPolyToPoly(Canvas canvas,Bitmap bitmap, float[] src, float[] dst, int x ,int y)
	{
		canvas.save();
		mMatrix.setPolyToPoly(src, 0, dst, 0, src.length >> 1);
		canvas.concat(mMatrix);
		canvas.drawBitmap(bitmap, x, y, null);
		canvas.restore();	
	}
	
	/*
	 * 位图绕屏幕中间旋转
	 */
	
	public static void DrawRotete(Context context,Canvas canvas,Bitmap bitmap,float degrees,int x, int y){
		// The pivot is the screen centre as reported by PlatformScreen, not the bitmap's centre.
		float px = PlatformScreen.GetWidth(context)/2;
		float py = PlatformScreen.GetHeight(context)/2;
	canvas.save();
	mMatrix.setRotate(degrees);
	mMatrix.setRotate(degrees,px,py);
	canvas.concat(mMatrix);
	canvas.drawBitmap(bitmap, x, y, null);
	canvas.restore();	
	}
	
	/*
	 * 位图设定绕某中心旋转
	 */
	
	public static void DrawRotete(Context context,Canvas canvas,Bitmap bitmap, float degrees, int x , int y, int rotatedX, int rotatedY){
	// rotatedX and rotatedY give the pivot in canvas coordinates, independently of the x and y
	// where the bitmap is drawn.
	canvas.save();
	mMatrix.setRotate(degrees);
	mMatrix.setRotate(degrees,rotatedX,rotatedY);
	canvas.concat(mMatrix);
	canvas.drawBitmap(bitmap, x, y, null);
	canvas.restore();	
	}
	
	/*
	 * 位图设定绕某中心旋转-用户自定义画笔
	 */
	
	public static void DrawRotete(Context context,Canvas canvas,Bitmap bitmap,float degrees,
			int x, int y, int rotatedX, int rotatedY, Paint paint){
	canvas.save();
	mMatrix.setRotate(degrees);
	mMatrix.setRotate(degrees,rotatedX,rotatedY);
	canvas.concat(mMatrix);
	canvas.drawBitmap(bitmap, x, y, paint);
	canvas.restore();	
	}
	
	/*
	 * 位图旋转
	 */
	public static Bitmap BitmapRotated(Bitmap pic1, int angle){	
		Paint mPaint = new Paint();
		Bitmap tempbitmap = Bitmap.createBitmap(pic1.getWidth(), pic1.getHeight(), Bitmap.Config.ARGB_8888);		//创建位图
		Canvas mUsrCanvas = new Canvas();											//创建画布
		mUsrCanvas.setBitmap(tempbitmap);
		Matrix mMatrix = new Matrix();
		// Turned about the centre, so the picture stays on the same-sized bitmap.
		mMatrix.setRotate(angle, pic1.getWidth() / 2, pic1.getHeight() / 2);
		mUsrCanvas.drawBitmap(pic1, mMatrix, mPaint) ;
	
		return tempbitmap;
	}

	
	
	/*
	 * 位图镜像翻转
	 * srcBmp 原始位图
	 * mirrorType 翻转类型，目前支持两种翻转方式，1,垂直翻转；其它，水平翻转
	 * bmpWidth 原始位图宽度
	 * bmpHeight 原始位图高度
	 */
	public static Bitmap BitmapMirror(Bitmap srcBmp, int mirrorType,
			int bmpWidth, int bmpHeight) {
		// A horizontal flip maps x to bmpWidth - x, and a vertical flip maps y to bmpHeight - y.
		// Any mirrorType other than 1 flips horizontally.
		float[] horizontalValues = { -1f, 0, bmpWidth, 0, 1f, 0, 0, 0, 1f };
		float[] verticalValues = { 1f, 0, 0, 0, -1f, bmpHeight, 0, 0, 1f };
		Matrix mMatrix = new Matrix();

		if (mirrorType == 1) {
			mMatrix.setValues(verticalValues);// 垂直翻转
		} else {
			mMatrix.setValues(horizontalValues);// 水平翻转
		}
		return Bitmap.createBitmap(srcBmp, 0, 0, bmpWidth, bmpHeight, mMatrix, true) ;
	}
	
	
	public static boolean DrawBitmapWithClip(Canvas canvas, Bitmap bm, int x, int y, Rect clipRect, Paint mPaint) {
		// Returns false and draws nothing when either the bitmap or the clip rectangle is null.
		boolean bRet = false;
		if (bm != null && clipRect != null) {
			canvas.save();
	        // clipRect is relative to the bitmap, so it is shifted by (x, y) into canvas
	        // coordinates. For example, (0,0,10,10) drawn at (50,20) clips to (50,20,60,30).
	        canvas.clipRect(clipRect.left + x, clipRect.top + y, clipRect.right + x, clipRect.bottom + y, Region.Op.INTERSECT);
			canvas.drawBitmap(bm, x, y, mPaint);
			canvas.restore();
			bRet = true;
		}
		
		return bRet;
	}
	
	public static byte[] Bitmap2Bytes(Bitmap bm, Bitmap.CompressFormat format, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality runs from 0 to 100 and is ignored by lossless formats such as PNG.
		bm.compress(format, quality, baos);
		return baos.toByteArray();
	}
	public static Bitmap Bytes2Bimap(byte[] b) {
		// Null or empty input gives null without calling the decoder, and bytes that cannot be
		// decoded also come back as null from decodeByteArray.
		if (b != null && b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}
}
