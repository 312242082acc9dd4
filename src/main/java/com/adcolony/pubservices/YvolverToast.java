/*
 * Holds one toast's HTML plus two values that the showing screen sets: the bridge it attaches and
 * the time the toast became visible. The toast manager and the rewards manager call that screen
 * through the nested bridge interface, and handleCloseView answers through CloseCallback.
 */
package com.adcolony.pubservices;

import android.content.Context;
import android.webkit.WebView;

/**
 * A toast's HTML, and the bridge to the screen that shows it.
 */
class YvolverToast {

    enum CloseMethod { USER_CLOSE_BUTTON, FROM_JS, HARDWARE_BACK_BUTTON }

    interface YvolverToastBridgeInterface {

        WebView getWebview();

        Context getOwner();

        void handlePackageComplete();

        void handleCloseView(CloseCallback callback);

        interface CloseCallback {
            void onClose(YvolverDefines.YvolverError error);
        }
    }

    private final String html;
    /**
     * Null until the showing screen sets it.
     */
    private YvolverToastBridgeInterface bridge;
    // When the toast became visible
    private long timeVisibleMs;

    YvolverToast(String html) {
        this.html = html;
    }

    String getHtml() {
        return html;
    }

    YvolverToastBridgeInterface getBridge() {
        return bridge;
    }

    void setBridge(YvolverToastBridgeInterface bridge) {
        this.bridge = bridge;
    }

    long getTimeVisibleMs() {
        return timeVisibleMs;
    }

    void setTimeVisibleMs(long timeVisibleMs) {
        this.timeVisibleMs = timeVisibleMs;
    }
}
