/*
 * Draws an indeterminate progress strip: a looping animator moves a row of accent-colored bars
 * along the top edge, with a faint accent gradient below them. onLayout sizes the gradient and
 * derives the animation duration and the bar count from the view width, so drawing relies on a
 * layout pass having run. Visibility changes start and cancel the animator. onDraw paints only
 * while the animator is started, and each frame comes from the animator's invalidate call.
 */
package com.evnoren.evogamepad.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.evnoren.evogamepad.R;

public class ButteryProgressBar extends View {

    private final Paint paint;
    private final GradientDrawable gradient;

    /**
     * Runs from 1 to 2 without end; its current value scales every bar's position in onDraw.
     */
    private final ValueAnimator animator;
    private final float density;
    private final int verticalInset;
    private final int dotGap;
    private final int accentColor;

    private int dotCount;

    public ButteryProgressBar(Context context) {

        this(context, null);
    }

    public ButteryProgressBar(Context context, AttributeSet attrs) {

        super(context, attrs);

        paint = new Paint();
        density = context.getResources().getDisplayMetrics().density;
        accentColor = context.getResources().getColor(R.color.colorAccent);
        // Height of the bar strip and width of the gap in front of each bar, 4dp each, rounded to
        // pixels.
        verticalInset = Math.round(4 * density);
        dotGap = Math.round(4 * density);

        animator = new ValueAnimator();
        animator.setFloatValues(1, 2);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new ExponentialInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });

        paint.setColor(accentColor);

        // The top color is the accent's RGB with alpha forced to 0x22, because the shift binds
        // tighter than the OR; it fades to transparent at the bottom.
        gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { (accentColor & 0x00FFffFF) | 0x22 << 24, Color.TRANSPARENT });
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (!animator.isStarted()) {
            // not running, do not bother with drawing
            return;
        }

        gradient.draw(canvas);

        float cursor = (float) animator.getAnimatedValue();
        final int w = getWidth();
        // Shift binds looser than subtraction, so this is w >> (dotCount - 1); with w = 1080 and 5
        // bars the whole row slides 67px left.
        final int offset = w >> dotCount - 1;

        for (int i = 0; i < dotCount; i++) {

            // Bar i spans from w/2^(i+1) to w/2^i times the cursor, so each bar is half as long as
            // the one before it, and bar 0 always runs past the right edge. With w = 1080 and
            // cursor 1, bar 1 covers 270 + gap to 540 before the offset is subtracted.
            float start = (w >> i + 1) * cursor;
            float end = i == 0 ? w + offset : 2 * start;
            start += dotGap;
            canvas.drawRect(start - offset, 0, end - offset, verticalInset, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        if (changed) {
            int w = getWidth();
            gradient.setBounds(0, verticalInset, w, getHeight() - verticalInset);

            // At density 3 and w = 1080: 360dp gives interval 0.2, a duration of 500 × 1.06 =
            // 530ms and (int) 5.1 = 5 bars; wider views get longer cycles and more bars.
            float interval = w / density / 300f - 1f;
            animator.setDuration((int) (50 * 10 * (1 + 6 * .05f * interval)));
            dotCount = (int) (5 * (1 + .1f * interval));
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {

        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            startAnimating();
        } else {
            stopAnimating();
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        // Attaching again reports the visibility, which restarts the animator.
        stopAnimating();
        super.onDetachedFromWindow();
    }

    private void startAnimating() {

        if(animator == null) {
            return;
        }
        animator.start();
    }

    private void stopAnimating() {

        if(animator == null) {
            return;
        }
        animator.cancel();
    }

    private static class ExponentialInterpolator implements Interpolator {

        /**
         * Maps 0..1 onto 0..1 as 2^x − 1, so the bars start slowly and speed up; 0.5 gives about
         * 0.41.
         */
        @Override
        public float getInterpolation(float input) {
            return (float) Math.pow(2.0F, input) - 1.0F;
        }
    }
}
