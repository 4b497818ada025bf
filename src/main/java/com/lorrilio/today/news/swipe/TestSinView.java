/*
 * Draws a stroked outline of the top edge and part of the right edge of a box, each with a smooth
 * half-wave bump in its middle third. Every draw rebuilds the path from the box fields and
 * recomputes the wave's frequency and phase for each edge.
 */
package com.lorrilio.today.news.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TestSinView extends View {


	private int originX = 200;
	private int originY = 200;


	// 盒子宽高
	private int boxWidth = 300;
	private int boxHeight = 300;

	private float wavePhase=0.0f;
	private float waveAmplitude = 50.0f;



	// Y方向偏移量
	private float waveOffset = 0.0f;

    private Path path = new Path();

	private float waveFrequency;

	public TestSinView(Context context) {
		super(context);
	}


	public TestSinView(Context context, AttributeSet attrs) {
		super(context, attrs);


	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();

		// 第一条路径
		path.moveTo(originX, originY);

		int lineW = boxWidth / 3;

		path.lineTo(originX + lineW, originY);

		int startX = originX + lineW;
		int stopX = originX + boxWidth - lineW;

		// The frequency makes the middle third span half a period, and the phase puts the sine's
		// argument at PI at startX. Example: lineW 100, startX 300, stopX 400, so the frequency is
		// PI/100 and the phase is -2PI. At x=350 the argument is 1.5PI and sin is -1, so y=150, a
		// 50px bump above originY.
		waveFrequency = (float) (Math.PI / (stopX - startX));

		wavePhase = (float) (Math.PI - waveFrequency * startX);

		// 绘制正弦
		for (int x = startX; x < stopX; x += 1) {
			float y = (float) (waveAmplitude * Math.sin(waveFrequency * x + wavePhase) + waveOffset + originY);
			// The control point and end point share one y, so each one-pixel step is a short flat
			// piece of the curve.
			path.quadTo(x, y, x + 1, y);
		}
		path.lineTo(originX + boxWidth, originY);

		// 第二条路径
		path.lineTo(originX + boxWidth,originY+ lineW);

		// The wave here runs down the right edge, so the range comes from originY and the sine is
		// added to x at the box's right side, which bends the bump 50px inward at the middle.
		startX = originY + lineW;
		stopX = originY + boxHeight - lineW;

		waveFrequency = (float) (Math.PI / (stopX - startX));

		wavePhase = (float) (Math.PI - waveFrequency * startX);

		// 绘制正弦
		for (int y = startX; y < stopX; y += 1) {
			float x = (float) (waveAmplitude * Math.sin(waveFrequency * y + wavePhase) + waveOffset + originX+boxWidth);
			path.quadTo(x, y, x, y + 1);
		}


		Paint mPaint = new Paint();
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);

		canvas.drawPath(path, mPaint);

	}

	private double toRadians(double d) {
		return d * Math.PI / 180;
	}

}
