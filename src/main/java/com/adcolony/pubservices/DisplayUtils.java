/*
 * Keeps the screen density from initialize for other code to read; isReady is false before
 * initialize has run or when the context reports no positive density.
 */
package com.adcolony.pubservices;

import android.content.Context;

class DisplayUtils {
    // Zero until the display has been read
    private static float density;

    static void initialize(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    static boolean isReady() {
        return density > 0;
    }

    static float getDensity() {
        return density;
    }
}
