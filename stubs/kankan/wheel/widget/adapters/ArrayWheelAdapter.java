// Stand-in for the host's copy of the android-wheel array adapter: the items and their text size and colour.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
    private final T[] items;
    private int textSize = 24;
    private int textColor = 0xFF585858;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getItemsCount() {
        return items.length;
    }

    /**
     * An out-of-range index throws here; the library returns null.
     */
    public CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }
}
