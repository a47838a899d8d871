/*
 * Centres a left icon and its text as one block by shifting the canvas before the normal drawing.
 */
package com.calbedor.plugin.setting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 左侧图标与文字一起居中显示的 TextView（标题栏返回按钮）
 */
public class AHDrawableLeftCenterTextView extends TextView {

    public AHDrawableLeftCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawableLeft = getCompoundDrawables()[0];
        if (drawableLeft != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawableWidth = drawableLeft.getIntrinsicWidth();
            float bodyWidth = textWidth + getCompoundDrawablePadding() + drawableWidth;
            // Shifts by half of the unused width: a width of 200, text of 60, padding of 8 and a
            // 32-wide icon give a body of 100 and a shift of 50.
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
