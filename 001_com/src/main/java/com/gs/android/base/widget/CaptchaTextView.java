/*
 * A text view that counts down from 60 one second at a time on the main looper while disabled,
 * then restores its "get captcha" label and enables itself again. start begins the chain of
 * handler messages, each tick queues the next, and shutdown cancels the pending tick.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.gs.android.base.utils.ResourceUtil;

public class CaptchaTextView extends TextView implements Handler.Callback {

    private Handler handler;
    /**
     * Counter shared by every tick; reset to 60 only when a countdown finishes.
     */
    private int remainSeconds = 60;

    public CaptchaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(context.getMainLooper(), this);
    }

    public void start() {
        // The first tick runs at once, showing "60".
        handler.sendEmptyMessage(0);
        setEnabled(false);
    }

    /**
     * Removes the pending tick but leaves remainSeconds and the disabled state as they are.
     */
    public void shutdown() {
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Trace: "60" is shown and the count drops to 59, a tick each second down to "1", then one
        // second later the count is 0 and the label returns.
        if (remainSeconds == 0) {
            setText(ResourceUtil.getStringId(getContext(), "gs_string_get_captcha"));
            remainSeconds = 60;
            setEnabled(true);
        } else {
            setText(String.valueOf(remainSeconds));
            handler.sendEmptyMessageDelayed(0, 1000);
            remainSeconds--;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // 拦截触摸事件
        return true;
    }

}
