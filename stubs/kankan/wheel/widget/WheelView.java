// Stand-in for the host's copy of the android-wheel WheelView: a small view that draws the current item between
// two lines with its neighbours above and below; a tap on the upper or lower half moves one item (wrapping when
// cyclic).
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private boolean cyclic;
    private int lineColor = 0xFFCCCCCC;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * No changing listeners are notified, unlike the library's wheel.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        if (cyclic) index = ((index % count) + count) % count;
        else if (index < 0 || index >= count) return;
        currentItem = index;
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setWheelBackground(Drawable background) {
        setBackground(background);
    }

    /**
     * A tap moves one item; the library's wheel scrolls and flings under drag gestures instead.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setCurrentItem(currentItem + (event.getY() < getHeight() / 2f ? -1 : 1));
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) return;
        int count = adapter.getItemsCount();
        float row = getHeight() / 3f;
        paint.setColor(lineColor);
        canvas.drawLine(0, row, getWidth(), row, paint);
        canvas.drawLine(0, 2 * row, getWidth(), 2 * row, paint);
        paint.setColor(adapter.getTextColor());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, adapter.getTextSize(),
                getResources().getDisplayMetrics()));
        // Only three rows are drawn; the library shows five visible items by default.
        for (int i = -1; i <= 1; i++) {
            int index = currentItem + i;
            if (cyclic) index = (index + count) % count;
            else if (index < 0 || index >= count) continue;
            canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, row * (i + 1.5f) + paint.getTextSize() / 3, paint);
        }
    }
}
