package app.rental.lib.common.base.post.terms;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import app.share.AndroidUtils;
import brinoria.tamil.veedu.house.construction.rental.registration.Main_num_reg;

/**
 * WebView client of the rental terms dialog: a progress dialog while the page loads, the button
 * row revealed once it has loaded, and links opened outside the dialog.
 */
public class TermsWebViewClient extends WebViewClient {
    public final Main_num_reg activity;
    public final LinearLayout layout;

    public TermsWebViewClient(Main_num_reg activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            AndroidUtils.progressDialog.dismiss();
        } catch (Exception e) {
        }
        layout.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        AndroidUtils.createProgressDialog(activity, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            AndroidUtils.openUrl(activity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
