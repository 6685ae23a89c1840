/*
 * Shows a vertical list of picker rows inside a scroll view and keeps one selected index. setData
 * rebuilds the rows, one TextView per item with its label and a left icon, and wires each tap to
 * setSelected and then to the registered OnSelectListener with that row's item. setSelected only
 * recolours rows, black for the chosen index and grey for the rest. The stored index is reapplied
 * after every setData, so a selection carries over to a new list.
 */
package com.obvanex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import model.PickerItem;

/** A scrolling list of items, one selected at a time; a tap selects an item. */
public class PickerScrollView extends ScrollView {
    public interface OnSelectListener {
        void onSelect(PickerItem item);
    }

    /**
     * The scroll view's only child; setSelected casts every child of it to TextView, so only
     * TextView rows may be added here.
     */
    private final LinearLayout rows;
    private OnSelectListener listener;
    /**
     * Starts at 0, so the first row shows as selected after the first setData; an index past the
     * last row leaves every row grey.
     */
    private int selected;

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setData(final List<PickerItem> data) {
        rows.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            // Java lambdas and inner classes can't capture the changing loop variable, so each
            // click handler gets its own fixed copy of the index.
            final int position = i;
            TextView row = new TextView(getContext());
            row.setText(data.get(i).showConetnt);
            row.setCompoundDrawablesWithIntrinsicBounds(data.get(i).iconRes, 0, 0, 0);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(24, 12, 24, 12);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row is recoloured before the listener runs; the item is read from the
                    // list passed to setData at the moment of the tap.
                    setSelected(position);
                    if (listener != null) {
                        listener.onSelect(data.get(position));
                    }
                }
            });
            rows.addView(row);
        }
        // Reapplies the old index to the new rows, so after three items with index 2 selected, a
        // new list of two items shows every row grey.
        setSelected(selected);
    }

    public void setSelected(int position) {
        selected = position;
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((TextView) rows.getChildAt(i)).setTextColor(i == position ? Color.BLACK : Color.GRAY);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
