/*
 * Shows one page whose title and body arrive as Intent extras "title" and "message". If the
 * message is a link it is loaded as a URL; otherwise it is wrapped as HTML that uses a bundled
 * Tamil font. onCreate does all the work: it reads the extras, sets up the toolbar, shows or hides
 * the ad strip and loads the content. It then installs a WebViewClient that shows a progress
 * dialog while pages load and sends every tapped link out through AndroidUtils.openUrl. A share
 * button can build plain text from the HTML, but it is set to GONE in every case.
 */
package brinoria.tamil.veedu.house.construction.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import app.share.AndroidUtils;
import app.util.HtmlText;
import app.util.PrefsStore;

import brinoria.tamil.veedu.house.construction.R;

public class ActivityWeb extends AppCompatActivity {
    /**
     * Filled from the Intent extras in onCreate; both stay null when the Intent carries no extras.
     */
    public String title, message;
    /**
     * Keeps its empty default when there are no extras, so the toolbar title is then blank rather
     * than null.
     */
    public String pageTitle = "";
    public PrefsStore prefs;
    public WebView webView;
    public LinearLayout adContainer;
    public RelativeLayout adLayout;

    @Override
    public void onBackPressed() {super.onBackPressed();

        finish();

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_lay);
        prefs = new PrefsStore();

        webView = findViewById(R.id.web);

        adLayout = findViewById(R.id.ad_layout); adContainer = findViewById(R.id.ad);

        {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                title = extras.getString("title");
                 message = extras.getString("message");
                pageTitle = title;  // Use the title from the Intent
            }
        }
  // Returning true consumes every long press, so the WebView does not start its own text selection
  // or context menu on the content.
  webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // These calls rely on the toolbar having just been installed as the action bar on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Enable back button
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitle(pageTitle); // Set the title from the Intent
        getSupportActionBar().setTitle(pageTitle); // Set the action bar title

        AppBarLayout appBar = findViewById(R.id.appbar);


        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // Enable JavaScript for HTML content

        // The page is built as header, style and body; the @font-face rule maps the family
        // 'bamini' to a font file in the app's assets.
        String header = "<!DOCTYPE html> <html><head>";
        String style = "<style> body { } table {  <font face='bamini' > }</style>" +
                "<style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style>";
        // The message is inserted unescaped, so any HTML in it is rendered as markup; a null
        // message is concatenated as the text null.
        String htmlData = header + style + " </head> <body><br>" + message + "</body></html>";


        // The ad strip is filled through MainActivity.showAdView only when AndroidUtils.canShowAds
        // allows it; otherwise the whole layout is removed from the flow with GONE.
        if(AndroidUtils.canShowAds(ActivityWeb.this)){
            adLayout.setVisibility(View.VISIBLE);
            MainActivity.showAdView(ActivityWeb.this,adContainer);
        }else {
            adLayout.setVisibility(View.GONE);
        }

        // Load links directly, otherwise render the message as HTML
        if (message != null && message.length() > 4 && (message.substring(0, 4).equals("http") || message.substring(0, 4).equals("file"))) {
            webView.loadUrl(message);
        } else {
            // The wrapped page is loaded from memory with an empty base URL, UTF-8 encoding and no
            // history URL.
            webView.loadDataWithBaseURL("","" + htmlData , "text/html","utf-8", null);
        }

        // Set WebView client to handle page navigation
        webView.setWebViewClient(new WebViewClient() {
            // The empty body means a load failure shows no message and triggers no navigation
            // here.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are ignored
            }

            // Dismisses the shared static dialog created in onPageStarted; the catch swallows any
            // failure, such as no dialog existing yet.
            public void onPageFinished(WebView view, String url) {
                try {
                    AndroidUtils.progressDialog.dismiss();
                } catch (Exception e) {
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    // A new dialog is created and shown at every page start, including the first
                    // load; any exception is swallowed so page loading continues.
                    AndroidUtils.createProgressDialog(ActivityWeb.this, "ஏற்றுகிறது. காத்திருக்கவும் ", true).show();
                } catch (Exception e) {
                }
                super.onPageStarted(view, url, favicon);
            }

            // Returning true stops the WebView from navigating by itself. Every link tapped inside
            // the page is handed to AndroidUtils.openUrl, and an exception there is only printed.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    AndroidUtils.openUrl(ActivityWeb.this,url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        FloatingActionButton fabShare = findViewById(R.id.fab_share);
        // A stored share_show of 1 is consumed here: it is reset to 0 and the button is hidden.
        if (prefs.getIntPref(this, "share_show") == 1) {
            prefs.setIntPref(this, "share_show", 0);
            fabShare.setVisibility(View.GONE); // Hide button
        }
// Hide button

        fabShare.setVisibility(View.GONE);
        // The button is set to GONE on the line above in every case, so this listener fires only
        // if the button is later made visible.
        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String front = "சுடரின் நம்வீடு செயலி வாயிலாக இந்த தகவல் பகிரப்பட்டுள்ளது. செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!.\n\nhttps://link.example/app\n\n";
                String tittle = pageTitle;
                // Html.fromHtml reduces the markup to plain text before HtmlText.format(0, ...).
                // The share text is a promo line, the title, the body and a closing promo line.
                String msg = Html.fromHtml(message).toString();

                String shareBody = front + tittle + "\n" + HtmlText.format(0, msg) +
                        "இதுபோன்ற மேலும் தகவல்களை பெற சுடரின் நம்வீடு செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!\n\nhttps://link.example/app\n\n";

                Context m_context = ActivityWeb.this;
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse("calendar://calendar/share:" + shareBody.replaceAll("%", "%25")));
                m_context.startActivity(i);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen; the event is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {finish();}
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }



}
