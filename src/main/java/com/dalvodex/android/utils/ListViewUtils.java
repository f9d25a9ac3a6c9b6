package com.dalvodex.android.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {

    /**
     * Sets the list's height to its measured rows plus the dividers between them, so a list
     * inside a scrolling page shows every row.
     */
    public static void setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A new row is built for each position, without recycling, so every row is measured
            // the way it would be drawn.
            View item = adapter.getView(i, null, listView);
            // UNSPECIFIED lets each row take its natural height, not bounded by the list's width.
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        // Example: 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304; an empty adapter
        // gives 0.
        height += listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
