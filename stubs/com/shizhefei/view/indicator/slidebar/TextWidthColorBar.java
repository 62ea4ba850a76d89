// Stand-in for the Indicator library's TextWidthColorBar: a coloured bar as wide as the selected tab's
// text, drawn along the indicator's bottom edge.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.ScrollIndicatorView;

public class TextWidthColorBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;

    public TextWidthColorBar(Context context, ScrollIndicatorView indicatorView, int color, int height) {
        this.height = height;
        paint.setColor(color);
    }

    /** Draws the bar under tab, whose left edge is at left in the indicator's content. */
    public void draw(Canvas canvas, View tab, int left, int bottom) {
        int width = tab.getWidth();
        if (tab instanceof TextView) {
            TextView textView = (TextView) tab;
            width = Math.min(width, (int) textView.getPaint().measureText(textView.getText().toString()));
        }
        int start = left + (tab.getWidth() - width) / 2;
        canvas.drawRect(start, bottom - height, start + width, bottom, paint);
    }
}
