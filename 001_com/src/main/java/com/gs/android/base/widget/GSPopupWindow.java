/*
 * A popup window that shows a vertical list of strings and, when a row is tapped, reports that
 * row's text and closes itself. The constructor inflates the email list layout, finds the content
 * container, and fills it through setData, which can be called again to replace the rows.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.ResourceUtil;

import java.util.List;

public class GSPopupWindow extends PopupWindow {

    private ListItemSelectListener listItemSelectListener;
    private Context mContext;
    private List<String> data;
    private LinearLayout llEmailListView, llEmailListContentView;

    public GSPopupWindow(Context context, int width, int height, List<String> list,
                         ListItemSelectListener selectListener) {
        // The width and height passed in size the popup window itself.
        super(width, height);
        this.listItemSelectListener = selectListener;
        this.mContext = context;
        View convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "layout_email_popupwindow"), null);
        setContentView(convertView);
        llEmailListView = (LinearLayout)convertView.findViewById(ResourceUtil.getId(mContext, "gs_id_ll_email_list"));
        llEmailListContentView = (LinearLayout)convertView.findViewById(ResourceUtil.getId(mContext, "gs_id_ll_email_list_content"));
        setData(list);
    }

    public void setData(List<String> list) {
        // Clearing first makes each call a full replacement, so rows never accumulate.
        llEmailListContentView.removeAllViews();
        for (String s : list) {
            TextView tv = new TextView(mContext);
            // Rows show the entries unchanged, so the text reported on tap equals the list entry.
            tv.setText(s);
            tv.setPadding(DensityUtil.dip2px(mContext, 2),0,DensityUtil.dip2px(mContext,2),0);
            tv.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "gs_color_999999")));
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Each row fills the width and is 40 dp tall, converted to pixels for the screen's
            // density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 40));
            tv.setLayoutParams(params);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listItemSelectListener != null) {
                        // Reads the row's current text when tapped, not a copy taken while the
                        // rows were built.
                        listItemSelectListener.onItemSelect(tv.getText().toString());
                    }
                    // The popup closes on every tap, even when no listener is set.
                    GSPopupWindow.this.dismiss();
                }
            });
            llEmailListContentView.addView(tv, params);
        }
    }

    public interface ListItemSelectListener {
        public void onItemSelect(String obj);
    }

}
