/*
 * Fills a square with a semicircular notch cut into the middle third of each side. onDraw walks
 * the edges clockwise on screen, drawing straight thirds with lineTo and handing each middle third
 * to addArcCurve. The path is never closed explicitly; FILL style closes the last point back to
 * the start.
 */
package com.lorrilio.today.news.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class TestThridBerserView extends View {

	private Path path = new Path();
	private int originX = 200;
	private int originY = 200;

	// 盒子宽高
	private int boxWidth = 300;
	private int boxHeight = 300;


	public TestThridBerserView(Context context) {
		super(context);
	}

	public TestThridBerserView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();

		path.moveTo(originX, originY);
		int lineW = boxWidth / 3;
		path.lineTo(originX + lineW, originY);

		// With the default 300 box, this arc runs from (300,200) to (400,200), and passing false
		// makes it dip 50px down into the square.
		addArcCurve(new PointF(originX + lineW, originY), new PointF(originX + lineW * 2, originY), path, false);
		path.lineTo(originX + boxWidth, originY);
		path.lineTo(originX + boxWidth, originY + lineW);
		addArcCurve(new PointF(originX + boxWidth, originY + lineW), new PointF(originX + boxWidth, originY + lineW * 2), path, false);
		path.lineTo(originX + boxWidth, originY + boxHeight);

		path.lineTo(originX + boxWidth - lineW, originY + boxHeight);
		addArcCurve(new PointF(originX + boxWidth - lineW, originY + boxHeight), new PointF(originX + boxWidth - lineW - lineW, originY + boxHeight),
				path, false);
		path.lineTo(originX, originY + boxHeight);
		path.lineTo(originX, originY + boxHeight - lineW);
		addArcCurve(new PointF(originX, originY + boxHeight - lineW), new PointF(originX, originY + boxHeight - lineW * 2), path, false);

		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.FILL);

		canvas.drawPath(path, mPaint);

	}

	/**
	 * Appends a half circle from p1 to p2, given as two cubic curves that meet at an apex one
	 * radius from the midpoint c, with the radius being half of |p1p2|. d is the sign of travel
	 * along the edge. With roundedCorner false the apex sits on the side that is inward for this
	 * clockwise walk, and with true on the other side. Example: p1 (500,300) and p2 (500,400) give
	 * d=1, r=50 and a false apex at (450,350). p1 and p2 must differ on only one axis; equal x
	 * picks the vertical case.
	 */
	private void addArcCurve(PointF p1, PointF p2, Path path, boolean roundedCorner) {
		PointF c = new PointF(p1.x + (p2.x - p1.x) / 2, p1.y + (p2.y - p1.y) / 2);
		float r = (float) Math.sqrt(Math.pow(c.x - p1.x, 2) + Math.pow(c.y - p1.y, 2));
		// Each control handle is this fraction of r long and lies along the tangent at the arc's
		// end points and at its apex.
		float radio = 0.55191505F;
		float circleRadioR = radio * r;

		// 左右绘制
		if (p1.x == p2.x) {
			boolean bool = p2.y - p1.y > 0;
			int d = bool ? 1 : -1;
			if (roundedCorner) {
				path.cubicTo(p1.x + d * circleRadioR, p1.y, c.x + d * r, c.y - d * circleRadioR, c.x + d * r, c.y);
				path.cubicTo(c.x + d * r, c.y + d * circleRadioR, p2.x + d * circleRadioR, p2.y, p2.x, p2.y);
			} else {
				path.cubicTo(p1.x - d * circleRadioR, p1.y, c.x - d * r, c.y - d * circleRadioR, c.x - d * r, c.y);
				path.cubicTo(c.x - d * r, c.y + d * circleRadioR, p2.x - d * circleRadioR, p2.y, p2.x, p2.y);
			}

		} else {
			boolean bool = p2.x - p1.x > 0;
			int d = bool ? 1 : -1;
			if (roundedCorner) {
				path.cubicTo(p1.x, p1.y - d * circleRadioR, c.x - d * circleRadioR, c.y - d * r, c.x, c.y - d * r);
				path.cubicTo(c.x + d * circleRadioR, c.y - d * r, p2.x, p2.y - d * circleRadioR, p2.x, p2.y);
			} else {
				path.cubicTo(p1.x, p1.y + d * circleRadioR, c.x - d * circleRadioR, c.y + d * r, c.x, c.y + d * r);
				path.cubicTo(c.x + d * circleRadioR, c.y + d * r, p2.x, p2.y + d * circleRadioR, p2.x, p2.y);
			}
		}
	}
}
