/*
 * TextView that animates its text from one decimal number to another over a duration of 1000 ms
 * unless changed. setNumberString cancels any running animation and parses both strings as
 * BigDecimal. On each frame it shows start plus (end − start) times the animated fraction,
 * truncated to the target's decimal places. When the animation ends it shows the exact target
 * string, and a null or non-numeric input shows the target at once.
 */
package wish.education.com.universityvolunteering.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * TextView that counts its number from one value to another; it ends showing the target text.
 */
public class NumberAnimTextView extends TextView {
    private long duration = 1000;
    private ValueAnimator animator;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setNumberString(String from, final String to) {
        // Listeners are removed before cancel() because cancelling fires onAnimationEnd, which
        // would otherwise write the old target over the new text.
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        final BigDecimal start;
        final BigDecimal end;
        try {
            start = new BigDecimal(from);
            end = new BigDecimal(to);
        } catch (NumberFormatException | NullPointerException e) {
            setText(to);
            return;
        }
        setText(from);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BigDecimal value = start.add(end.subtract(start)
                        .multiply(new BigDecimal(Float.toString(animation.getAnimatedFraction()))));
                // Example: from "0" to "12.50" at fraction 0.5 gives 6.250, which is shown as
                // "6.25"; rounding DOWN keeps the count from showing a value ahead of its
                // progress.
                setText(value.setScale(end.scale(), RoundingMode.DOWN).toPlainString());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setText(to);
            }
        });
        animator.start();
    }
}
