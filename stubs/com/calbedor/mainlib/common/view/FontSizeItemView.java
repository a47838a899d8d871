// Stand-in for the host app's font size row: a title and three choices (0 small, 1 medium, 2 large); a tap on a
// choice selects it and reports it.
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FontSizeItemView extends LinearLayout {
    private final TextView title;
    private final TextView[] choices = new TextView[3];
    private OnChangeListener listener;

    public interface OnChangeListener {
        void onChanged(int currentType);
    }

    public FontSizeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        String[] labels = {"小", "中", "大"};
        for (int i = 0; i < 3; i++) {
            final int type = i;
            choices[i] = new TextView(context);
            choices[i].setText(labels[i]);
            choices[i].setPadding(24, 12, 24, 12);
            choices[i].setOnClickListener(v -> {
                setFontSizeType(type);
                if (listener != null) listener.onChanged(type);
            });
            addView(choices[i]);
        }
        setFontSizeType(1);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setFontSizeType(int type) {
        for (int i = 0; i < 3; i++) {
            choices[i].setSelected(i == type);
            choices[i].setTextColor(i == type ? 0xff3c80e6 : 0xff999999);
        }
    }

    public void setOnChangeListener(OnChangeListener l) {
        listener = l;
    }
}
