/*
 * Adapts a list of ListModel entries to explorer rows for a ListView, binding each entry's icon
 * and title into a reused or newly inflated row. Taps and long presses on a row call back into
 * MainActivity with that row's position, so MainActivity decides what an entry does. The
 * constructor keeps the caller's list itself, not a copy.
 */
package de.gallavio.musicmanager.musikmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the explorer entries with their icons and hands a tap or a long press on a row to
 * MainActivity.
 */
public class MyExplorerAdapter extends BaseAdapter {

    private final MainActivity activity;
    private final ArrayList<ListModel> items;

    public MyExplorerAdapter(MainActivity activity, ArrayList<ListModel> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes whenever the list is reordered
        // or refilled.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound; a new one is inflated with attachToRoot false, since the
        // ListView adds the row itself.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.explorer_row, parent, false);
        ListModel item = items.get(position);
        ((ImageView) row.findViewById(R.id.rowIcon)).setImageResource(item.getIcon());
        ((TextView) row.findViewById(R.id.rowTitle)).setText(item.getTitle());
        // Listeners are set again on every bind, because a recycled row still carries the listener
        // for its earlier position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onItemClick(position);
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.onItemLongClick(position);
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });
        return row;
    }
}
