/*
 * Shows one article. The "title" argument carries three fields joined by "<@#>": an image source,
 * a heading and an HTML body. The heading goes into the sticky TextView. The body is wrapped in a
 * page that uses a bundled Tamil font and is loaded into the WebView. The image goes to the
 * backdrop through ImageLoader, with a looping animation as its placeholder. The share button
 * passes the raw body to ShareUtils, and the back icon finishes the host activity.
 */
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.share.AppRequestBuilder;
import app.util.ShareUtils;

import app.image.ImageLoader;

import brinoria.tamil.veedu.house.construction.R;

public class ArticleFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.norrilin_fragment_view, container, false);

        ImageView imageView =  view.findViewById(R.id.backdrop);

        ((ImageView) view.findViewById(R.id.back_icon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });

        WebView webView = (WebView) view.findViewById(R.id.web);
        WebSettings settings = webView.getSettings();
        // JavaScript is turned on for whatever markup arrives in the body field.
        settings.setJavaScriptEnabled(true);

        FloatingActionButton fab_share = view.findViewById(R.id.fab_share);

        // The "title" argument must exist and hold at least two separators. For example,
        // "a.jpg<@#>Heading<@#><p>Text</p>" gives ["a.jpg", "Heading", "<p>Text</p>"]. Because
        // split drops trailing empty strings, "a.jpg<@#>Heading<@#>" yields only two parts, and
        // reading parts[2] throws.
        String[] parts = getArguments().getString("title").split("<@#>");

        FloatingActionButton fab = view.findViewById(R.id.fab);

        ((TextView) view.findViewById(R.id.sticky)).setText("" + parts[1]);

        // The body is inserted unescaped as HTML. The @font-face rule loads 'bamini' from the
        // app's assets folder.
        String text = "<!DOCTYPE html> <html><head>"
                + "<style> body { font-size:20px; } table { font-size:20px;" + " <font face='bamini' > }" + "</style><style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style>"
                + " </head> <body >" + parts[2] + "</body></html>";

        webView.loadDataWithBaseURL("", text,
                "text/html", "utf-8", null);

        // Returning true consumes every long press, so the WebView's own long-press handling, such
        // as text selection, never runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // This ImageView exists only to obtain and start the animation. The same running drawable
        // serves as both placeholder and error image, so a failed load keeps showing the
        // animation.
        ImageView loadingView = new ImageView(getActivity());
        loadingView.setImageResource(R.drawable.xml_loading);
        AnimationDrawable progressAnimDrawable = (AnimationDrawable) loadingView.getDrawable();
        progressAnimDrawable.start();

        AppRequestBuilder appRequestBuilder = ImageLoader.with(getActivity())
                .load(parts[0] + "")
                .placeholder(progressAnimDrawable)
                .error(progressAnimDrawable);

        // Cross-fades from the placeholder to the loaded image over 300 ms.
        appRequestBuilder.transition(DrawableTransitionOptions.withCrossFade(300));

        // Bypasses the memory cache but lets the disk cache keep both source and transformed data.
        appRequestBuilder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the raw HTML body, not the heading. The dialog is then shown through the
                // static ShareUtils.shareDialog field, so ShowShareDialog must be called first.
                ShareUtils.ShowShareDialog(getActivity(), parts[2]);
                ShareUtils.shareDialog.show();
            }
        });

        return view;
    }

}
