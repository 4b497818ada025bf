/*
 * Draws a bitmap with a slanted bar of color sweeping across it, limited to the bitmap's opaque
 * pixels. setBitmap must be called before the view is measured or drawn, because onMeasure and
 * onDraw both read the bitmap, and bounds must have been set by onSizeChanged before drawing.
 * start runs a ValueAnimator whose value becomes progress and triggers a redraw on each frame.
 * Attaching the view restarts that animator and detaching cancels it.
 */
package com.lorrilio.today.news.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class LoadingText extends View {
    private Paint mPaint = new Paint();
    private Bitmap bitmap;

    private RectF highlightRect = new RectF();//高亮移动区域
    private RectF bounds;//尺寸矩形

    private float progress;//进度
    private float highlightWidth = 50f;//高亮区域宽度

    /**
     * SRC_IN keeps the highlight only where the bitmap, drawn first into the layer, already has
     * pixels.
     */
    private PorterDuff.Mode porterDuffMode = PorterDuff.Mode.SRC_IN;
    private Xfermode xfermode;
    private ValueAnimator animator;


    public LoadingText(@NonNull Context context) {
        super(context);
        init();
    }

    public LoadingText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingText(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        xfermode = new PorterDuffXfermode(porterDuffMode);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth, measuredHeight;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        //宽度处理
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            measuredWidth = bitmap.getWidth();
        } else {
            measuredWidth = widthSpecSize;
        }
        //高度处理
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            measuredHeight = bitmap.getHeight();
        } else {
            measuredHeight = heightSpecSize;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //创建离屏缓冲并保存ID
        int layerID = canvas.saveLayer(bounds, mPaint, Canvas.ALL_SAVE_FLAG);

        //绘制位图
        mPaint.setFilterBitmap(true);
        mPaint.setAntiAlias(true);
        canvas.drawBitmap(bitmap, null, bounds, mPaint);

        //设置离屏缓冲混合模式
        mPaint.setXfermode(xfermode);
        //绘制高亮
        mPaint.setColor(getResources().getColor(2131623968));
        mPaint.setStyle(Paint.Style.FILL);
        //产生移动高亮，因为有倾斜角度，所以需要添加偏移宽度
        highlightRect.set( progress * (getWidth() + getHeight()) - getHeight(), 0,  progress * (getWidth() + getHeight()) - getHeight() + highlightWidth, getHeight());
        canvas.skew(0.5F, 0);
        canvas.drawRect(highlightRect, mPaint);
        //清除混合模式
        mPaint.setXfermode(null);

        //合并离屏矩形
        canvas.restoreToCount(layerID);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        bounds = new RectF(0, 0, getWidth(), getHeight());
    }

    /**
     * 开启动画
     */
    private void startAnimation() {
        // One sweep takes 1000 ms and repeats without end. Each call cancels the animator of the
        // previous call before it creates and starts a new one.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view started before it was detached sweeps again once it is back on screen.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // progress keeps its last value, and onAttachedToWindow starts this same animator again.
        if (animator != null) {
            animator.cancel();
        }
    }

    public void setBitmap(int bitmapID) {
        // Requests neither a new layout nor a redraw.
        bitmap = BitmapFactory.decodeResource(getResources(), bitmapID);
    }

    public void start() {
        startAnimation();
    }
}
