/*
 * An inline dropdown that fills a fixed 260 by 160 dp box with one row per suggestion, showing
 * each suggestion appended to the text typed so far. The email list layout is inflated into this
 * FrameLayout once at construction, and setData rebuilds the rows on every call. A tapped row
 * reports only its suffix entry to the listener, which may be set or changed at any time.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.ResourceUtil;

import java.util.List;

public class GSDrowdownWindow extends FrameLayout {

    private ListItemSelectListener listItemSelectListener;
    private Context mContext;
    private List<String> data;
    private LinearLayout llEmailListView, llEmailListContentView;

    public GSDrowdownWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        View convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "layout_email_popupwindow"), null);
        // Match-parent params let the inflated layout fill the fixed size chosen in onMeasure.
        convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(convertView);
        llEmailListContentView = (LinearLayout)convertView.findViewById(ResourceUtil.getId(mContext, "gs_id_ll_email_list_content"));
    }

    public void setListItemSelectListener(ListItemSelectListener listener) {
        listItemSelectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored and replaced with exact sizes converted from dp
        // to pixels for the screen's density.
        int wWidthMeasure = DensityUtil.dip2px(mContext, 260);
        int wHeightMeasure = DensityUtil.dip2px(mContext, 160);
        super.onMeasure(MeasureSpec.makeMeasureSpec(wWidthMeasure,MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(wHeightMeasure, MeasureSpec.EXACTLY));
    }

    public void setData(String currentEmail, List<String> list) {
        // Old rows are removed first, so repeated calls replace the list and never append to it.
        llEmailListContentView.removeAllViews();
        for (String s : list) {
            TextView tv = new TextView(mContext);
            // For example, typed text "ab" and entry "cd" give a row showing "abcd".
            tv.setText(currentEmail + s);
            tv.setPadding(DensityUtil.dip2px(mContext, 2),0,DensityUtil.dip2px(mContext,2),0);
            tv.setTextColor(mContext.getResources().getColor(ResourceUtil.getColorId(mContext, "gs_color_999999")));
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Each row spans the full width and is 40 dp tall.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 40));
            tv.setLayoutParams(params);
            // Captures the entry alone, so the listener receives "cd" from the example above, not
            // the combined text.
            final String item = s;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing and the view stays visible.
                    if (listItemSelectListener != null) {
                        listItemSelectListener.onItemSelect(item);
                    }
                }
            });
            llEmailListContentView.addView(tv, params);
        }
    }

    public interface ListItemSelectListener {
        public void onItemSelect(String obj);
    }

}
