/*
 * A Gallery that turns each child around its vertical axis, in proportion to how far the child's
 * centre lies from the gallery's centre.
 */
package com.zalrazo.videoalarm.utils;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 画廊：两侧的图片按离中心的距离转向一边
 */
public class GalleryFlow extends Gallery {
	private static final int MAX_ROTATION = 60;
	private final Camera camera = new Camera();

	public GalleryFlow(Context context) {
		super(context);
		// Without this call, Gallery never asks getChildStaticTransformation for a child.
		setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = getWidth() / 2;
		int childCenter = child.getLeft() + child.getWidth() / 2;
		float offset = child.getWidth() == 0 ? 0 : (float) (center - childCenter) / child.getWidth();
		// The offset is measured in child widths. A child one width left of centre gives offset 1
		// and a turn of 60 degrees; two widths would give 120, which is capped at 60.
		float angle = Math.max(-MAX_ROTATION, Math.min(MAX_ROTATION, offset * MAX_ROTATION));
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(angle);
		camera.getMatrix(matrix);
		camera.restore();
		// Moves the child's centre to the origin before the rotation and back after it, so the
		// child turns about its own middle.
		matrix.preTranslate(-child.getWidth() / 2, -child.getHeight() / 2);
		matrix.postTranslate(child.getWidth() / 2, child.getHeight() / 2);
		return true;
	}
}
