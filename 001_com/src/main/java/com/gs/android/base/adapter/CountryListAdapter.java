/*
 * Adapter that turns a list of CountryCode into rows of country_list_item_layout, inflating a row
 * only when no recycled view is given.
 */
package com.gs.android.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gs.android.base.R;
import com.gs.android.base.model.CountryCode;

import java.util.List;

/**
 * Rows of the country popup: the name and "+" the dialling code.
 */
public class CountryListAdapter extends BaseAdapter {
    private final List<CountryCode> list;
    private final Context context;

    public CountryListAdapter(List<CountryCode> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows, so getItem and getView are not asked for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public CountryCode getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.country_list_item_layout, parent, false);
        }
        CountryCode item = list.get(position);
        ((TextView) convertView.findViewById(R.id.country_item_name)).setText(item.getCountry_name());
        ((TextView) convertView.findViewById(R.id.country_item_code)).setText("+" + item.getCountry_id());
        return convertView;
    }
}
