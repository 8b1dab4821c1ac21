/*
 * A gauge view whose speedTo animates the shown value and whose getSpeed reports the current
 * animated value, which HomeScreenTest reads.
 */
package com.github.anastr.speedviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for speedviewlib's PointerSpeedometer, which no registry here serves: a gauge from 0 to
 * 100 that animates its value with speedTo and draws an arc, a pointer and the value.
 */
public class PointerSpeedometer extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private float speed;

    /**
     * Custom gauge attributes in attrs are not read here, unlike the library's view, which reads
     * them.
     */
    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the shown value from where it is to speed over moveDuration milliseconds. */
    public void speedTo(float speed, long moveDuration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(this.speed, Math.max(0, Math.min(100, speed)));
        animator.setDuration(moveDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointerSpeedometer.this.speed = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        oval.set(stroke, stroke, size - stroke, size - stroke);
        oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 135, 270, false, paint);
        paint.setColor(Color.rgb(0, 150, 136));
        canvas.drawArc(oval, 135, 270 * speed / 100, false, paint);
        double angle = Math.toRadians(135 + 270 * speed / 100);
        float radius = oval.width() / 2 - stroke;
        paint.setStrokeWidth(stroke / 3);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(oval.centerX(), oval.centerY(), oval.centerX() + radius * (float) Math.cos(angle),
                oval.centerY() + radius * (float) Math.sin(angle), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 6);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(Math.round(speed) + "%", oval.centerX(), oval.bottom - stroke, paint);
    }
}
