package app.menu.click;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import e.b.a.j_2;
import e.b.a.m.u.k_2;

import app.share.AppRequestBuilder;
import app.util.ShareUtils;

import image.loading.core.ImageLoader;

import brinoria.tamil.veedu.house.construction.R;

/**
 * The "title" string must split on "<@#>" into at least three parts: image URL, heading and HTML
 * body. For example, "u<@#>Head<@#><p>x</p>" gives ["u", "Head", "<p>x</p>"]. With fewer parts,
 * parts[1] or parts[2] throws ArrayIndexOutOfBoundsException.
 */
public class ArticleFragment extends Fragment {

    @Override
    public View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.norrilin_fragment_view, container, false);

        ImageView imageView =  view.findViewById(R.id.backdrop);

        ((ImageView) view.findViewById(R.id.back_icon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                g().finish();
            }
        });

        WebView webView = (WebView) view.findViewById(R.id.web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        FloatingActionButton fab_share = view.findViewById(R.id.fab_share);

        String[] parts = h_3.getString("title").split("<@#>");

        FloatingActionButton fab = view.findViewById(R.id.fab);

        ((TextView) view.findViewById(R.id.sticky)).setText("" + parts[1]);

        // The body is wrapped in a page that loads the bamini font from the app's assets.
        String text = "<!DOCTYPE html> <html><head>"
                + "<style> body { font-size:20px; } table { font-size:20px;" + " <font face='bamini' > }" + "</style><style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style>"
                + " </head> <body >" + parts[2] + "</body></html>";

        webView.loadDataWithBaseURL("", text,
                "text/html", "utf-8", null);

        // Returning true consumes the long press, so no selection or context menu opens.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        ImageView loadingView = new ImageView(g());
        loadingView.setImageResource(R.drawable.xml_loading);
        // The cast needs xml_loading to be an animation-list drawable; any other drawable throws
        // ClassCastException.
        AnimationDrawable progressAnimDrawable = (AnimationDrawable) loadingView.getDrawable();
        progressAnimDrawable.start();

        AppRequestBuilder appRequestBuilder = ImageLoader.with(g())
                .load(parts[0] + "")
                .load(progressAnimDrawable)
                .placeholder(progressAnimDrawable);

        j_2 transitionOptions = new e.b.a.m.w.e.c_2();
        transitionOptions.c = new e.b.a.q.i.a(300, false);

        // the transition is set straight on the request's fields
        appRequestBuilder.G = transitionOptions;
        appRequestBuilder.J = false;

        // The memory cache is skipped, so the image is loaded again each time the fragment opens.
        appRequestBuilder.skipMemoryCache(true).downsample(k_2.a_4)
                .into(imageView);

        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the HTML body part, not the heading.
                ShareUtils.ShowShareDialog(g(), parts[2]);
                ShareUtils.shareDialog.show();
            }
        });

        return view;
    }

}
