package app.home.ui.handlers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import app.share.ShareUtils;

/**
 * WebView client for the registration screen:
 *  - shows a progress dialog while a page loads,
 *  - reveals the layout after load,
 *  - routes URL opens through {@link ShareUtils#openUrl}.
 */
public class RegistrationWebViewClient extends WebViewClient {
    public final Activity activity;
    public final LinearLayout layout;

    /** @param activity the host activity used for progress dialog and URL opening */
    public RegistrationWebViewClient(Activity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    /** Dismisses the progress dialog started in {@link #onPageStarted} and reveals the layout. */
    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            // The dismiss goes through a shared static dialog and any exception is ignored, so a
            // finish with no dialog showing does not crash.
            ShareUtils.progressDialog.dismiss();
        } catch (Exception e) {
        }
        // The layout is revealed even after a failed load, since load errors are ignored below.
        layout.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
    }

    /** Shows the "loading" progress dialog while the page is starting to load. */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A dialog is shown on every page start, including redirects.
        ShareUtils.showProgressDialog(activity, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        super.onPageStarted(view, url, favicon);
    }

    /** Swallows load errors; no user-visible handling is performed. */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * Routes URLs through {@link ShareUtils#openUrl}
     * instead of letting the WebView navigate within itself.
     *
     * @param view current WebView
     * @param url  target URL
     * @return always true
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            ShareUtils.openUrl(activity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true stops the WebView from loading the URL itself, even when openUrl throws.
        return true;
    }
}
