/*
 * Vertical index of strings drawn as equal-height rows over the full height of the view. A touch
 * down or move maps its y position to a row, marks it as current (drawn blue, the others gray) and
 * tells the listener when the row changes. Lifting or cancelling the touch clears the mark and
 * tells the listener to hide. setLetter replaces the rows and clears the mark; with no rows or
 * zero height, touches go to View's own handling.
 */
package wish.education.com.universityvolunteering.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical letter index. Touching it reports the letter under the finger; lifting hides it.
 */
public class SideBar extends View {
    private List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCurrentLetterListener listener;
    /**
     * Index of the highlighted row, or -1 when there is none; reset whenever the rows change or a
     * touch ends.
     */
    private int current = -1;

    public interface OnCurrentLetterListener {
        void showCurrentLetter(String letter);

        void hideCurrentLetter();
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setLetter(List<String> letters) {
        this.letters = letters == null ? new ArrayList<String>() : letters;
        current = -1;
        invalidate();
    }

    public void setOnCurrentLetterListener(OnCurrentLetterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width asks for twice the text size within the parent's limit; height takes whatever the
        // parent offers.
        setMeasuredDimension(resolveSize((int) (paint.getTextSize() * 2), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        float itemHeight = getHeight() / (float) letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == current ? Color.BLUE : Color.GRAY);
            canvas.drawText(letters.get(i), getWidth() / 2f,
                    itemHeight * i + itemHeight / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty() || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: height 260, 26 rows and y 95 give 95/260*26 = 9.5, truncated to row 9;
                // touches above or below the view clamp to the first or last row.
                int index = (int) (event.getY() / getHeight() * letters.size());
                index = Math.max(0, Math.min(index, letters.size() - 1));
                // The listener and the redraw run only when the row changes, not on every move
                // within one row.
                if (index != current) {
                    current = index;
                    if (listener != null) {
                        listener.showCurrentLetter(letters.get(index));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = -1;
                if (listener != null) {
                    listener.hideCurrentLetter();
                }
                invalidate();
                return true;
        }
        return true;
    }
}
