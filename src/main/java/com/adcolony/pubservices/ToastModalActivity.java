/*
 * Shows a full-screen, transparent activity that renders the current toast's HTML in a WebView,
 * with an image close button over its top end corner. onCreate builds the view tree and sets up
 * two bridges. One bridge is given to the toast so native code can run the page's
 * redemption-finish script or tear the screen down. The other is exposed to page JavaScript as
 * "Android" so the page can move, show or hide the close button, or ask to close. The close
 * button, the page and the back key each call the toast manager's close with their own close
 * method. The WebView stays invisible until its page finishes loading.
 */
package com.adcolony.pubservices;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Map;

class ToastModalActivity extends Activity {
    
    private FrameLayout rootLayout;
    private LinearLayout contentLayout;
    private WebView webView;
    private WebSettings webSettings;
    private ImageView closeButton;
    /**
     * Shared by onCreate and the JavaScript bridge: the bridge changes these margins and applies
     * them to the button again.
     */
    private FrameLayout.LayoutParams closeButtonParams;
    /**
     * Taken from the toast manager in onCreate; it gets the native bridge and the time the toast
     * was shown.
     */
    private YvolverToast toast;

    @SuppressLint({"NewApi", "RtlHardcoded"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Android only accepts window features that are requested before content is added, so this
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        rootLayout = new FrameLayout(this);
        contentLayout = new LinearLayout(this);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentLayoutParams);
        rootLayout.addView(contentLayout);
        // The orientation is read before it is locked. Undefined gives a horizontal content layout
        // and portrait gives a vertical one. Any other value, such as landscape, keeps
        // LinearLayout's default horizontal orientation.
        int orientation = getResources().getConfiguration().orientation;
        // Locks the current rotation, so turning the device does not undo the layout chosen here.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        if (orientation == Configuration.ORIENTATION_UNDEFINED) {
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            contentLayout.setOrientation(LinearLayout.VERTICAL);
        }
        ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        setContentView(rootLayout, rootLayoutParams);
        webView = new WebView(this);
        
        // Its HTML is loaded into the WebView below.
        toast = ServiceHub.getInstance()
        		.getToastManager()
                .getToast();
        // Lets the toast reach this screen from native code. Both handlers post to the UI handler
        // because the WebView and views must only be touched on the main thread.
        class ToastBridge implements YvolverToast.YvolverToastBridgeInterface {

            private WebView webView = null;
            private Context owner = null;
            
            
            public ToastBridge(WebView webView, Context owner) {
                this.webView = webView;
                this.owner = owner;
            }
            
            @Override
            public WebView getWebview() {
                return this.webView;
            }

            @Override
            public Context getOwner() {
                return this.owner;
            }

            @Override
            public void handlePackageComplete() {
                ServiceHub.getInstance().getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ToastBridge.this.webView != null) {
                            // Runs a function the toast's page defines to finish its digital
                            // redemption transaction.
                            webView.loadUrl("javascript:finishDigitalRedemptionTransaction()");
                        }
                    }
                });
            }

            @Override
            public void handleCloseView(final CloseCallback callback) {
                ServiceHub.getInstance().getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Teardown order: JavaScript is turned off and loading is stopped, then
                        // the WebView is detached from the root layout before it is destroyed.
                        // After that the activity finishes and the callback reports no error.
                        webSettings.setJavaScriptEnabled(false);
                        ToastModalActivity.this.webView.stopLoading();
                        ToastModalActivity.this.webView.invalidate();
                        ToastModalActivity.this.webView.removeAllViews();
                        rootLayout.removeAllViews();
                        rootLayout.invalidate();
                        ToastModalActivity.this.webView.destroy();
                        rootLayout = null;
                        
                        finish();

                        // Only a hint to the runtime; nothing depends on when collection happens.
                        System.gc();
                        callback.onClose(YvolverDefines.YvolverError.YVOLVER_ERROR_NONE);
                    }
                });
            }
        }
        toast.setBridge(new ToastBridge(webView, this));
        
        Logger.debug(getLogTag(), "show toastModal was called" );
        
        // Converts 30 dp to pixels, rounded to nearest. For example, density 2.0 gives 30*2+0.5 =
        // 60.5, which becomes 60; density 1.5 gives 45.5, which becomes 45.
        int closeButtonWidth = (int)((30.0f * DisplayUtils.getDensity()) + 0.5f);
        int closeButtonHeight = (int)((30.0f * DisplayUtils.getDensity()) + 0.5f);
        // The gravity given here is replaced with TOP|END further down in onCreate.
        closeButtonParams = new FrameLayout.LayoutParams(closeButtonWidth, closeButtonHeight, Gravity.TOP | Gravity.RIGHT);
        
        Window window = getWindow();
        WindowManager.LayoutParams wmLayoutParams = new WindowManager.LayoutParams();
        // A transparent pixel format and window background let the screen behind show through
        // wherever the page draws nothing.
        wmLayoutParams.format = PixelFormat.TRANSPARENT;
        wmLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wmLayoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Saved WebView state is restored only from a non-null, non-empty bundle.
        if (savedInstanceState != null) {
            if (!savedInstanceState.isEmpty()) {
                webView.restoreState(savedInstanceState);
            }
        }
        
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewParams);
        // Added straight to the root FrameLayout. Later children draw on top, so the WebView
        // covers contentLayout and the close button, added afterwards, covers the WebView.
        rootLayout.addView(webView);
        // White at alpha 1 out of 255, so the background is nearly see-through.
        webView.setBackgroundColor(Color.argb(1, 255, 255, 255));
       
        // Get the web settings so we can turn on JS etc
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Hidden until onPageFinished sets alpha back to 1, so a half-loaded page is never shown.
        webView.setAlpha(0.0f);
        
        // Receives calls from page JavaScript through AdColonyPubServicesWebAppInterface.
        class WebBridge implements YvolverWebBridgeInterface {
            private WebView webView = null;
            
            public WebBridge(WebView webView) {
                this.webView = webView;
            }
    
            @Override
            public WebView getWebview() {
                return this.webView;
            }

            @Override
            public void handleCloseButtonParameters(final Map<String, Object> paramMap) {
                
                // JavaScript interface calls arrive off the main thread, so view changes are moved
                // onto the UI thread.
                ToastModalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The button moves only when both x and y are given. The values are dp,
                        // scaled by density and truncated: x = 10 at density 2.625 gives 26.25,
                        // which becomes 26. With top-end gravity, x is a margin from the right
                        // edge.
                        if (paramMap.containsKey("x") && paramMap.containsKey("y")) {
                            Number x = (Number)paramMap.get("x");
                            Number y = (Number)paramMap.get("y");
                            int xPos = x.intValue();
                            int yPos = y.intValue();
                            xPos = (int) (xPos * DisplayUtils.getDensity());
                            yPos = (int) (yPos * DisplayUtils.getDensity());
                            closeButtonParams.rightMargin = xPos;
                            closeButtonParams.topMargin = yPos;
                            // The close image is decoded again on each reposition, and only if the
                            // asset exists.
                            YvolverAssetManager.Asset asset = ServiceHub.getInstance().getAssetManager().getAsset("catalog_close_button");
                            if (asset != null) {
                                byte[] imageAsBytes = Base64.decode(asset.getData(), Base64.DEFAULT);
                                Bitmap closeBitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                                closeButton.setImageBitmap(closeBitmap);
                            }
                            closeButton.setLayoutParams(closeButtonParams);
                            closeButton.setVisibility(View.VISIBLE);
                            closeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ServiceHub.getInstance()
                                    	.getToastManager()
                                        .close(YvolverToast.CloseMethod.USER_CLOSE_BUTTON);
                                }
                            });
                        }
                        
                        // Applied after any move, so one call can place the button and hide it.
                        // Sending "enabled" alone toggles visibility without moving the button.
                        if (paramMap.containsKey("enabled")) {
                            Boolean enabled = (Boolean)paramMap.get("enabled");
                            if (enabled) {
                                closeButton.setVisibility(View.VISIBLE);
                            } else {
                                closeButton.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
            }

            @Override
            public void handleClose() {
                // Tagged FROM_JS so the toast manager can tell a page-requested close from a
                // button or back-key close.
                ServiceHub.getInstance()
                        .getToastManager()
                        .close(YvolverToast.CloseMethod.FROM_JS);
            }


            /**
             * Overlay requests do nothing on this screen.
             */
            @Override
            public void handleOpenOverlay() {
            }

            @Override
            public void handleOpenOverlayItem(String activityName, String data) {
            }
            
        }
        // Page scripts reach WebBridge through the global name "Android".
        webView.addJavascriptInterface(new AdColonyPubServicesWebAppInterface(new WebBridge(webView)), "Android");
        // Loads the toast's HTML with a fixed base URL, so relative references and the page origin
        // resolve against it. No history URL is passed.
        webView.loadDataWithBaseURL(
                "https://www.yvolver.com",
                toast.getHtml(),
                "text/html",
                "UTF-8",
                null
                );
        
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (view != null) {
                    view.setAlpha(1.0f);
                }
                
            }
        });
        // Built with the application context, not this activity.
        closeButton = new ImageView(ServiceHub.getInstance().getApplicationContext());
        
        YvolverAssetManager.Asset asset = ServiceHub.getInstance().getAssetManager().getAsset("catalog_close_button");
        if (asset != null) {
            byte[] imageAsBytes = Base64.decode(asset.getData(), Base64.DEFAULT);
            Bitmap closeBitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            closeButton.setImageBitmap(closeBitmap);
        }
        
        // Starts from the hub's default offsets. Entries "xPos" and "yPos" in the close button map
        // override them, and both are in dp until they are scaled below.
        int xPos = ServiceHub.getInstance().getDefaultCloseX();
        int yPos = ServiceHub.getInstance().getDefaultCloseY();
        if (ServiceHub.getInstance().getCloseButtonMap().containsKey("xPos")) {
            xPos = (int)ServiceHub.getInstance().getCloseButtonMap().get("xPos");
        }
        if (ServiceHub.getInstance().getCloseButtonMap().containsKey("yPos")) {
            yPos = (int) ServiceHub.getInstance().getCloseButtonMap().get("yPos");
        }
        
        // The map's "enabled" Boolean decides whether the button starts visible.
        boolean enabled = true;
        if (ServiceHub.getInstance().getCloseButtonMap().containsKey("enabled")) {
            enabled = (Boolean) ServiceHub.getInstance().getCloseButtonMap().get("enabled");
        }
        Logger.debug(getLogTag(), "x: " + xPos);
        Logger.debug(getLogTag(), "y: " + yPos);
        // Same scaling as the JavaScript path: yPos = 20 at density 3.0 gives a 60 px top margin.
        xPos = (int) (xPos * DisplayUtils.getDensity());
        yPos = (int) (yPos * DisplayUtils.getDensity());
        closeButtonParams.width = closeButtonWidth;
        closeButtonParams.height = closeButtonHeight;
        // END follows layout direction; the margin from the right edge is still set through
        // rightMargin.
        closeButtonParams.gravity = Gravity.TOP | Gravity.END;
        closeButtonParams.rightMargin = xPos;
        closeButtonParams.topMargin = yPos;
        // Added last so it draws above the WebView.
        rootLayout.addView(closeButton);
        closeButton.setLayoutParams(closeButtonParams);
        closeButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceHub.getInstance()
                        .getToastManager()
                        .close(YvolverToast.CloseMethod.USER_CLOSE_BUTTON);
            }
        });
        // Records the wall-clock time in ms once the screen is fully built.
        toast.setTimeVisibleMs(System.currentTimeMillis());
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
       super.onSaveInstanceState(outState);
       // Stores WebView state in the same bundle that onCreate passes to restoreState.
       webView.saveState(outState);
    }
    
    private String getLogTag() {
        return "AdColonyPubServices";
    }
    
    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not finish the activity directly; closing goes
        // through the toast manager, tagged as a hardware back press.
        ServiceHub.getInstance()
                .getToastManager()
                .close(YvolverToast.CloseMethod.HARDWARE_BACK_BUTTON);
    }
}
