package com.evnoren.evogamepad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * ScaleAnimation that also moves the target's bottom margin from start to end, and can hide the
 * target when done.
 */
public class GoneVisibleAnimation extends ScaleAnimation {

    private View target;
    private int startBottomMargin, endBottomMargin;
    private boolean hideOnEnd = false;

    private LinearLayout.LayoutParams targetLayoutParams;

    public GoneVisibleAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The target must sit in a LinearLayout. Its bottom margin moves from its current value to
     * endBottomMargin.
     */
    public void setTarget(View target, int endBottomMargin, boolean hideOnEnd) {
        this.target = target;
        targetLayoutParams = (LinearLayout.LayoutParams) target.getLayoutParams();
        startBottomMargin = targetLayoutParams.bottomMargin;
        this.endBottomMargin = endBottomMargin;
        this.hideOnEnd = hideOnEnd;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Below 1 the margin moves linearly: from 0 to -100 it is -50 at 0.5. The final frame only
        // applies hideOnEnd.
        if (interpolatedTime < 1.0f) {
            // Calculating the new bottom margin, and setting it
            int bottomMargin = startBottomMargin +
                    (int) ((endBottomMargin - startBottomMargin) * interpolatedTime);
            targetLayoutParams.setMargins(targetLayoutParams.leftMargin, targetLayoutParams.topMargin,
                    targetLayoutParams.rightMargin, bottomMargin);
            // Invalidating the layout, making us seeing the changes we made
            target.getParent().requestLayout();
            // At the end of the animation, hide the view if requested
        } else
            if (hideOnEnd) {
                target.setVisibility(View.GONE);
            }
    }
}
