/*
 * Adapts a list of account actions to grid cells showing an icon and a title. The list is held by
 * reference, so changes made to it by the caller show up after the grid reloads. Each item's id is
 * its action type rather than its position, so a click can be dispatched on what the item does.
 */
package com.gs.android.usercenterlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.usercenterlib.model.AccountMenuItem;

import java.util.List;

/**
 * Cells of the user-centre grid: icon and title. The item id is the item's type, which the
 * grid's click handler switches on.
 */
public class AccountMenuAdapter extends BaseAdapter {
    private final List<AccountMenuItem> list;
    private final Context context;

    public AccountMenuAdapter(List<AccountMenuItem> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AccountMenuItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the type, not the position. Reordering the list keeps each click's meaning, and
        // two items with the same type share one id.
        return list.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is and only its icon and text are overwritten, so any
        // new field shown in a cell must also be set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "gs_user_center_menu_item"), parent, false);
        }
        AccountMenuItem item = list.get(position);
        ((ImageView) convertView.findViewById(ResourceUtil.getId(context, "gs_id_account_item_icon"))).setImageResource(item.getIconRes());
        ((TextView) convertView.findViewById(ResourceUtil.getId(context, "gs_id_account_item_text"))).setText(item.getTitle());
        return convertView;
    }
}
