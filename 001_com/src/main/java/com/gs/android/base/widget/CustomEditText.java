/*
 * An EditText with a circular clear icon at its end that appears only while the field has focus
 * and holds text, and that clears the text when tapped. Focus changes also swap the background
 * between a normal and a focused rounded drawable. Text and focus callbacks both route through
 * setDeleteIconVisible, which owns the end compound drawable.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.gs.android.base.utils.ResourceUtil;

public class CustomEditText extends EditText {
    private Drawable mDrawableDelete;
    private Context mContext;

    /**
     * init is skipped here, so mDrawableDelete stays null and the clear-on-tap check in
     * onTouchEvent never matches.
     */
    public CustomEditText(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int imgId = ResourceUtil.getDrawableId(context, "gs_close_circle");

        mDrawableDelete = getResources().getDrawable(imgId);
        // These bounds, 60 by 60 px, also set the width of the tap area checked in onTouchEvent.
        mDrawableDelete.setBounds(0, 0, 60, 60);

        setCompoundDrawables(null, null, null, null);  // 注意这里一定要讲Drawable end 清空
        setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context,
                "gs_normal_edit_corner24")));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Runs on every edit, so the icon hides as soon as the text becomes empty and shows on the
        // first character.
        setDeleteIconVisible(hasFocus() && text.length() > 0, hasFocus());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext,
                    "gs_click_edit_corner24")));
        } else {
            setBackground(mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext,
                    "gs_normal_edit_corner24")));
        }
        // Losing focus hides the icon even when text remains.
        setDeleteIconVisible(focused && length() > 0, focused);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A release within the rightmost 60 px inside the right padding counts as a tap on the
            // icon and clears the text, but only while the icon is shown.
            if (mDrawableDelete != null && getCompoundDrawables()[2] == mDrawableDelete
                    && event.getX() <= (getWidth() - getPaddingRight())
                    && event.getX() >= (getWidth() - getPaddingRight() - mDrawableDelete.getBounds().width())) {
                setText("");
            }
        }
        // Always defers to EditText so cursor placement and focus still work after a clear.
        return super.onTouchEvent(event);

    }

    // 隐藏和显示删除图标
    private void setDeleteIconVisible(boolean deleteVisible, boolean hasFocus) {

        // Passing null removes the icon, and with it the tap target that onTouchEvent checks.
        Drawable right = deleteVisible ? mDrawableDelete : null;

        // 注意这里一定要讲Drawable end 清空
        setCompoundDrawables(null, null, right, null);
        invalidate();// 执行重画
    }
}
