/*
 * WebViewClient for a ServiceListFragment page. It shows a shared progress dialog when loading
 * starts; when loading finishes, it dismisses that dialog and makes the given layout visible.
 */
package app.upload;

public class ProgressWebViewClient extends android.webkit.WebViewClient {
    public final ServiceListFragment host;
    public final android.widget.LinearLayout layout;

    public ProgressWebViewClient(ServiceListFragment host, android.widget.LinearLayout layout) {
        this.host = host;
        this.layout = layout;
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        try {
            // The dismissal sits in a try block so that a null or already-detached dialog cannot
            // stop the layout from being shown.
            app.share.ShareUtils.progressDialog.dismiss();
        } catch (Exception e) {
            // Ignore
        }
        layout.setVisibility(android.view.View.VISIBLE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
        app.share.ShareUtils.showProgressDialog(host.getActivity(), "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {}

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        // Returning true tells the WebView that the host handled the URL; since nothing else
        // happens here, taps on links do not navigate.
        return true;
    }
}
