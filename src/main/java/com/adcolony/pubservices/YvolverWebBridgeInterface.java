package com.adcolony.pubservices;

import android.webkit.WebView;

import java.util.Map;

/**
 * What the toast page's script can ask of the screen that shows it.
 */
interface YvolverWebBridgeInterface {

    WebView getWebview();

    void handleCloseButtonParameters(Map<String, Object> paramMap);

    void handleClose();

    void handleOpenOverlay();

    void handleOpenOverlayItem(String activityName, String data);
}
