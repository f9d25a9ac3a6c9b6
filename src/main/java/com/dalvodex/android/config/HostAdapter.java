/*
 * Shows each environment's name as a list row and highlights at most one row by text colour. The
 * highlight lives only in selectedPosition and changes through setSelectedPosition, which makes
 * the list redraw its rows.
 */
package com.dalvodex.android.config;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvodex.android.R;

import java.util.List;

/**
 * Adapter managing the views for the environment entries.
 */
public class HostAdapter extends ArrayAdapter<AppConfigFragment.Environment> {

    /**
     * -1 means no row is highlighted, which is the state until setSelectedPosition is first
     * called.
     */
    private int selectedPosition = -1;

    public HostAdapter(Context context, List<AppConfigFragment.Environment> environments) {
        super(context, 0, environments);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AppConfigFragment.Environment environment = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.host_item, parent, false);
        }

        boolean isSelected = selectedPosition != -1 && selectedPosition == position;

        TextView textView = (TextView) convertView.findViewById(R.id.host_item_label);
        textView.setText(environment.getName());
        // The colour is set in both cases because rows are recycled; a row that was white for the
        // old selection must be turned back to dark grey.
        textView.setTextColor(isSelected ? Color.WHITE : Color.DKGRAY);
        return convertView;
    }

    /**
     * notifyDataSetChanged makes the list rebind its visible rows, which clears the old highlight
     * and draws the new one.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }
}
