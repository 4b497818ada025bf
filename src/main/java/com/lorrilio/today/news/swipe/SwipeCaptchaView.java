/*
 * Draws a slide-puzzle captcha and judges it. onSizeChanged builds the piece outline from the view
 * size, paints the background and calls createCaptcha, which places the gap at random and resets
 * the piece. The host then passes the slider position to setCurrentSwipeValue and calls
 * matchCaptcha when the drag ends. Gap and piece share one path and one top, so only their
 * horizontal distance decides a match, and nothing is generated until the view has a size.
 */
package com.lorrilio.today.news.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

import unnamed.BezierPaths;

/**
 * Slide-puzzle captcha: a plain blue picture with a dark puzzle-shaped gap, and an amber piece that
 * moves right from the left edge as the swipe value grows.
 */
public class SwipeCaptchaView extends View {

    public interface OnMatchListener {
        void onMatchSuccess(SwipeCaptchaView v);

        void onMatchFailed(SwipeCaptchaView v);
    }

    private final Random random = new Random();
    private final Paint picturePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shape = new Path();

    private OnMatchListener listener;
    private Bitmap picture;
    /**
     * Largest gap-to-piece distance in pixels that still matches: 10dp, so 30 px at density 3.
     */
    private float tolerance;
    private int pieceWidth;
    private int pieceHeight;
    private int gapLeft;
    private int gapTop;
    /**
     * Left edge of the piece in pixels, from 0 up to getMaxSwipeValue().
     */
    private int pieceLeft;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        tolerance = 10 * density;
        gapPaint.setColor(0x99000000);
        piecePaint.setColor(0xfff2b84b);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2 * density);
        outlinePaint.setColor(0xccffffff);
    }

    public void setOnMatchListener(OnMatchListener listener) {
        this.listener = listener;
    }

    public void setCurrentSwipeValue(int value) {
        int max = getMaxSwipeValue();
        // Clamps only once the view has a size: at width 300 the max is 241, so 250 becomes 241;
        // before layout max is 0 and only negatives are changed.
        if (max > 0 && value > max) {
            value = max;
        }
        pieceLeft = Math.max(0, value);
        invalidate();
    }

    public int getMaxSwipeValue() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return 0;
        }
        // A 300 by 150 view with pieceWidth 59 gives 241, so the piece's right edge can reach the
        // view's edge but not pass it.
        return Math.max(0, getWidth() - pieceWidth);
    }

    public void matchCaptcha() {
        if (listener == null) {
            return;
        }
        // Strict less-than: with tolerance 30, a distance of 29 px matches and 30 px fails.
        if (Math.abs(pieceLeft - gapLeft) < tolerance) {
            listener.onMatchSuccess(this);
        } else {
            listener.onMatchFailed(this);
        }
    }

    public void reset() {
        pieceLeft = 0;
        invalidate();
    }

    public void createCaptcha() {
        int w = getWidth();
        int h = getHeight();
        if (w > 0 && h > 0) {
            // Keeps the gap in the right half when the piece fits there: width 300 and pieceWidth
            // 59 give minX 150 and maxX 241, so gapLeft is 150 to 241. If the view is narrower
            // than two pieces, both bounds become w - pieceWidth, or 0 when the piece is wider
            // than the view.
            int minX = Math.min(w / 2, Math.max(0, w - pieceWidth));
            int maxX = Math.max(minX, w - pieceWidth);
            gapLeft = minX + random.nextInt(maxX - minX + 1);
            // The +1 makes the bound inclusive: height 150 and pieceHeight 59 give gapTop 0 to 91.
            gapTop = random.nextInt(Math.max(0, h - pieceHeight) + 1);
        }
        // Runs even before layout, so the piece still returns to 0 when there is no size yet.
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        // The square's side is a third of the shorter edge, at least 3: a 300 by 150 view gives
        // 50.
        buildShape(Math.max(3, Math.min(w, h) / 3));
        picture = makePicture(w, h);
        createCaptcha();
    }

    // A square of side s with a semicircular knob on its top and right sides; the knobs stick out
    // by r, so the shape's bounds are (s + r) by (s + r) with the square at (0, r).
    private void buildShape(int s) {
        float r = s / 6f;
        float third = s / 3f;
        shape.reset();
        shape.moveTo(0, r);
        shape.lineTo(third, r);
        BezierPaths.addSemicircle(new PointF(third, r), new PointF(2 * third, r), shape, true);
        shape.lineTo(s, r);
        shape.lineTo(s, r + third);
        BezierPaths.addSemicircle(new PointF(s, r + third), new PointF(s, r + 2 * third), shape, true);
        shape.lineTo(s, r + s);
        shape.lineTo(0, r + s);
        shape.close();
        // With a side of 50, r is about 8.33, so both piece dimensions round up to 59.
        pieceWidth = (int) Math.ceil(s + r);
        pieceHeight = (int) Math.ceil(s + r);
    }

    private Bitmap makePicture(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3f7fbf);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a first non-zero size has built the picture.
        if (picture == null) {
            return;
        }
        canvas.drawBitmap(picture, 0, 0, picturePaint);

        canvas.save();
        canvas.translate(gapLeft, gapTop);
        canvas.drawPath(shape, gapPaint);
        canvas.restore();

        canvas.save();
        // Drawn at gapTop so only the horizontal offset differs from the gap, with the outline
        // stroked over the fill.
        canvas.translate(pieceLeft, gapTop);
        canvas.drawPath(shape, piecePaint);
        canvas.drawPath(shape, outlinePaint);
        canvas.restore();
    }
}
