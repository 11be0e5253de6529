/*
 * Converts density-independent pixels to screen pixels.
 */
package com.gs.android.base.utils;

import android.content.Context;

public class DensityUtil {

    /** dp to px, rounded. */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds: 3dp at density 1.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
