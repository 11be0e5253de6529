/*
 * A popup window that lists country codes and reports the tapped entry to a listener supplied at
 * construction. The list view is found once in the inflated layout, and setData swaps both the
 * adapter and the data field, so tap positions always index the list shown last.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gs.android.base.adapter.CountryListAdapter;
import com.gs.android.base.model.CountryCode;
import com.gs.android.base.utils.ResourceUtil;

import java.util.List;

public class CountryCodePopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private ListItemSelectListener listItemSelectListener;
    private Context mContext;
    private List<CountryCode> data;
    private ListView listView;

    public CountryCodePopupWindow(Context context, int width, int height, List<CountryCode> list,
                                  ListItemSelectListener selectListener) {
        // The width and height given to the constructor size the popup itself.
        super(width, height);
        this.listItemSelectListener = selectListener;
        this.mContext = context;
        View convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "country_list_layout"), null);
        setContentView(convertView);
        listView = (ListView)convertView.findViewById(ResourceUtil.getId(mContext, "country_list_view"));
        data = list;
        setData(data);
    }

    /**
     * setData replaces the data field, so onItemClick indexes the list most recently
     * passed in.
     */
    public void setData(List<CountryCode> list) {
        data = list;
        // A fresh adapter is built on each call instead of updating the old one.
        CountryListAdapter adapter = new CountryListAdapter(list, mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is called without a null check, so selectListener must not be null; the
        // popup is not dismissed here.
        CountryCode obj = data.get(position);
        listItemSelectListener.onItemSelect(obj);
    }

    public interface ListItemSelectListener {
        public void onItemSelect(CountryCode obj);
    }
}
