// Replacement for the speedometer view library, which this build cannot have: a gauge that draws
// its scale (a 270 degree arc with a tick every tenth of maxSpeed), a pointer at the current
// speed and the speed with its unit. speedTo moves the pointer there over ANIMATION_MS; with
// tremble on, the pointer shakes a little around the speed.
package com.github.anastr.speedviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;
import java.util.Random;

public class PointerSpeedometer extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final long ANIMATION_MS = 1000;
    private static final long TREMBLE_FRAME_MS = 100;

    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final Random random = new Random();

    private int maxSpeed = 100;
    private float speed;
    private String unit = "";
    private boolean withTremble;
    private ValueAnimator animator;

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scalePaint.setStyle(Paint.Style.STROKE);
        scalePaint.setColor(0xFF9E9E9E);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeCap(Paint.Cap.ROUND);
        pointerPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxSpeed(int maxSpeed) {
        // Any value is stored, and a max of zero or less only hides the gauge, while the library
        // refuses a max that is not above its min speed.
        this.maxSpeed = maxSpeed;
        postInvalidate();
    }

    public void setPointerColor(int color) {
        pointerPaint.setColor(color);
        postInvalidate();
    }

    /** Puts the pointer at the speed at once. */
    public void setSpeedAt(float speed) {
        if (animator != null)
            animator.cancel();
        // The speed is stored unclamped, so the text can show values outside 0 to maxSpeed while
        // the pointer stops at the ends; the library clamps the speed itself.
        this.speed = speed;
        postInvalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        postInvalidate();
    }

    public void setWithTremble(boolean withTremble) {
        this.withTremble = withTremble;
        postInvalidate();
    }

    /** Moves the pointer from where it is to the speed. */
    public void speedTo(float speed) {
        if (animator != null)
            animator.cancel();
        animator = ValueAnimator.ofFloat(this.speed, speed);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(animation -> {
            this.speed = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null)
            animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0 || maxSpeed <= 0)
            return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = size * 0.03f;
        float radius = size / 2f - stroke;

        scalePaint.setStrokeWidth(stroke);
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, scalePaint);
        for (int i = 0; i <= 10; i++) {
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / 10f);
            canvas.drawLine(cx + (float) Math.cos(angle) * radius * 0.82f, cy + (float) Math.sin(angle) * radius * 0.82f,
                    cx + (float) Math.cos(angle) * radius * 0.92f, cy + (float) Math.sin(angle) * radius * 0.92f, scalePaint);
        }

        float shown = speed;
        if (withTremble && speed > 0) {
            shown += (random.nextFloat() - 0.5f) * maxSpeed * 0.04f;
            postInvalidateDelayed(TREMBLE_FRAME_MS);
        }
        shown = Math.max(0, Math.min(maxSpeed, shown));
        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * shown / maxSpeed);
        pointerPaint.setStrokeWidth(stroke * 1.5f);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * radius * 0.75f, cy + (float) Math.sin(angle) * radius * 0.75f, pointerPaint);
        canvas.drawCircle(cx, cy, stroke * 2, pointerPaint);

        textPaint.setTextSize(size * 0.1f);
        canvas.drawText(String.format(Locale.US, "%.1f %s", speed, unit), cx, cy + radius * 0.6f, textPaint);
    }
}
