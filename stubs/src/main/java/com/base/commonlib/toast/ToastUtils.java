// Stand-in for ToastUtils of the maker's in-house library com.base.commonlib, not the real library:
// the init builder and showToast as the SDK calls them, shown with android.widget.Toast.
package com.base.commonlib.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
    private static Context context;
    private static int bgColor;
    private static int gravity = Gravity.BOTTOM;
    private static boolean allowQueue = true;
    private static Toast last;

    public static Builder init(Context context) {
        return new Builder(context.getApplicationContext());
    }

    /** Shows the text on the main thread; does nothing before init. */
    public static void showToast(final CharSequence text) {
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!allowQueue && last != null) {
                    last.cancel();
                }
                TextView view = new TextView(context);
                view.setText(text);
                view.setBackgroundColor(bgColor);
                view.setTextColor(0xFFFFFFFF);
                last = new Toast(context);
                last.setView(view);
                last.setDuration(Toast.LENGTH_SHORT);
                last.setGravity(gravity, 0, 0);
                last.show();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private int bgColor;
        private int gravity = Gravity.BOTTOM;
        private boolean allowQueue = true;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setAllowQueue(boolean allowQueue) {
            this.allowQueue = allowQueue;
            return this;
        }

        public void apply() {
            ToastUtils.context = context;
            ToastUtils.bgColor = bgColor;
            ToastUtils.gravity = gravity;
            ToastUtils.allowQueue = allowQueue;
        }
    }
}
