/*
 * WebViewClient for ActivityVanigamNumberReg with the same progress handling as
 * ProgressWebViewClient: a progress dialog while the page loads, then the layout made visible.
 * Links are passed to ShareUtils.openUrl instead of loading in the WebView.
 */
package app.upload;

public class RegProgressWebViewClient extends android.webkit.WebViewClient {
    public final brinoria.home.services.lib.vanigam.ActivityVanigamNumberReg activity;
    public final android.widget.LinearLayout layout;

    public RegProgressWebViewClient(brinoria.home.services.lib.vanigam.ActivityVanigamNumberReg activity, android.widget.LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        try {
            app.share.ShareUtils.progressDialog.dismiss();
        } catch (Exception e) {
            // Ignore
        }
        // The layout is shown even if dismissing the dialog threw, because that exception is
        // swallowed above.
        layout.setVisibility(android.view.View.VISIBLE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
        app.share.ShareUtils.showProgressDialog(activity, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        // A failure in openUrl is only printed; true is still returned, so the WebView never loads
        // the link itself.
        try {
            app.share.ShareUtils.openUrl(activity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
