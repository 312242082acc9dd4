/*
 * Tracks one current toast. show replaces the toast and starts ToastModalActivity as a new task
 * from the application context, and close asks that toast's bridge to close its view. The close is
 * recorded only when the bridge calls back: then the method and visible time are saved, the toast
 * is cleared and the hub saves state.
 */
package com.adcolony.pubservices;

import android.content.Intent;

/**
 * Keeps the toast on screen, and closes it through its bridge.
 */
class YvolverToastManager {
    private final YvolverBaseImpl hub;
    private YvolverToast toast;

    YvolverToastManager(YvolverBaseImpl hub) {
        this.hub = hub;
    }

    YvolverToast getToast() {
        return toast;
    }

    void show(YvolverToast toast) {
        this.toast = toast;
        Intent intent = new Intent(hub.getApplicationContext(), ToastModalActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        hub.getApplicationContext().startActivity(intent);
    }

    void close(final YvolverToast.CloseMethod method) {
        // Captured so the callback measures the toast it closed, even if show has replaced the
        // field in the meantime.
        final YvolverToast closing = toast;
        if (closing == null) return;

        closing.getBridge().handleCloseView(new YvolverToast.YvolverToastBridgeInterface.CloseCallback() {
            @Override
            public void onClose(YvolverDefines.YvolverError error) {
                // A toast visible from 1000 ms and closed at 4500 ms adds 3500 ms under its close
                // method.
                hub.statsManager.recordClose(method, System.currentTimeMillis() - closing.getTimeVisibleMs());
                toast = null;
                hub.saveState();
            }
        });
    }
}
