package com.gs.android.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.gs.android.base.utils.ActivityManager;

/**
 * Base of every SDK screen. Each screen is tracked by ActivityManager while it lives.
 */
public class BaseActivity extends Activity {
    protected Context mContext;
    /**
     * Stays true until the screen closes itself through finish(); a screen destroyed without it
     * (by the system) reports its cancel result in onDestroy.
     */
    protected boolean isPassiveKill = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered before the subclass's own onCreate body runs, as long as it calls super
        // first, so finishAll reaches it.
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removed here so the manager does not keep a destroyed screen.
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        isPassiveKill = false;
        super.finish();
    }

    /** Closes every SDK screen. */
    public void finishAll() {
        ActivityManager.getInstance().finishAllActivity();
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
