package app.home.ui.handlers;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import app.share.ShareUtils;

/**
 * WebView client for the service-list screen:
 *  - shows a progress dialog while a page loads,
 *  - reveals the layout once the page loads,
 *  - blocks navigation to any other URL.
 */
public class ServiceWebViewClient extends WebViewClient {
    public final HomeServiceListFragment fragment;
    public final LinearLayout layout;

    /** @param fragment the host fragment used for the progress dialog */
    public ServiceWebViewClient(HomeServiceListFragment fragment, LinearLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    /** Dismisses the progress dialog started in {@link #onPageStarted} and reveals the layout. */
    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            // The shared static dialog is dismissed, and exceptions are ignored so that a finish
            // with no dialog showing does not crash.
            ShareUtils.progressDialog.dismiss();
        } catch (Exception e) {
        }
        // The layout is revealed on every finish, including after a failed load, since errors are
        // ignored.
        layout.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
    }

    /** Shows the "loading" progress dialog while the page is starting to load. */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A dialog built with fragment.getContext() is shown on every page start, including redirects.
        ShareUtils.showProgressDialog(fragment.getContext(), "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        super.onPageStarted(view, url, favicon);
    }

    /** Swallows load errors; no user-visible handling is performed. */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * Blocks every URL navigation without opening it.
     *
     * @param view current WebView
     * @param url  target URL
     * @return always true
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true with no other action means links and redirects never load; only pages
        // that code loads directly are shown.
        return true;
    }
}
