// Stand-in for ToastUtils of the maker's in-house library com.base.commonlib, not the real library:
// the init builder and showToast as the SDK calls them, shown as a text Toast on the main thread.
package com.base.commonlib.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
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
                last = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                // A text toast has a view to colour only in apps that target Android 10 or lower.
                if (last.getView() != null) {
                    last.getView().setBackgroundColor(bgColor);
                }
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
