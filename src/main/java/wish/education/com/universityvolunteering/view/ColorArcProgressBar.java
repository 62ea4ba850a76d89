/*
 * Draws a 270 degree gray track and, over it, a gradient arc whose length is curValues out of
 * maxValues, with the rounded value as text in the centre. onSizeChanged sets the arc's bounds and
 * gradient from the view size. start() runs a one-second animation that updates curValues and
 * redraws on each frame. It starts from the value currently shown, so a second start continues
 * from where the first one stopped.
 */
package wish.education.com.universityvolunteering.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270 degree arc filled in colour up to the current value, with the value in its centre.
 * start(value) animates from the shown value to the new one.
 */
public class ColorArcProgressBar extends View {
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;
    /**
     * With no positions given, the colours sit evenly at 0, 120, 240 and 360 degrees. After the
     * rotation in onSizeChanged, green is at 125, yellow at 245 and red at 365, so the arc that
     * begins at 135 shades from green through yellow to red.
     */
    private static final int[] COLORS = {Color.GREEN, Color.YELLOW, Color.RED, Color.GREEN};
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private float maxValues = 100;
    private float curValues;
    private ValueAnimator animator;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStrokeWidth(10 * density);
        bgPaint.setColor(Color.LTGRAY);
        // Copying bgPaint gives both arcs the same stroke width and round caps. The gradient
        // shader set later then replaces the gray colour.
        arcPaint.set(bgPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(32 * density);
    }

    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        invalidate();
    }

    /** Animates the arc and text to value (kept within 0..max). */
    public void start(float value) {
        // Out-of-range values are clamped: with max 100, 150 becomes 100 and -5 becomes 0.
        value = Math.max(0, Math.min(value, maxValues));
        // Cancelling the running animation stops two animators from writing curValues at the same
        // time.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(curValues, value);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                curValues = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 160dp; resolveSize keeps an exact size from the parent and caps the
        // default to an at-most limit.
        int size = (int) (160 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half of the stroke lies outside the arc's path, so subtracting a full stroke width
        // leaves a margin. At density 2 in a 320 px view, the radius is 160 - 20 = 140, the outer
        // edge is at 150, and the margin is 10 px.
        float radius = Math.min(w, h) / 2f - bgPaint.getStrokeWidth();
        rect.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
        SweepGradient gradient = new SweepGradient(w / 2f, h / 2f, COLORS, null);
        Matrix matrix = new Matrix();
        matrix.setRotate(START_ANGLE - 10, w / 2f, h / 2f);
        gradient.setLocalMatrix(matrix);
        arcPaint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE, false, bgPaint);
        if (maxValues > 0 && curValues > 0) {
            // The sweep is proportional to the value: 50 of 100 gives 135 degrees. A zero max or
            // zero value draws only the track.
            canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE * curValues / maxValues, false, arcPaint);
        }
        // Adding a third of the text size to the baseline brings the digits roughly to the
        // vertical centre.
        canvas.drawText(String.valueOf(Math.round(curValues)), getWidth() / 2f,
                getHeight() / 2f + textPaint.getTextSize() / 3, textPaint);
    }
}
