package brinoria.home.services.lib.home_service;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import brinoria.tamil.veedu.house.construction.R;

/**
 * Opens the page given in the "paymentUrl" extra (a plan page, a listing's pay link or a slider
 * link) inside the app. Choosing and paying for a plan is left to that page.
 */
public class ActivityPayment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // links stay in this screen instead of opening a browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("paymentUrl"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
