/*
 * Keeps links inside the lightbox hint's WebView. mailto: URLs are passed to the FLWebViewClient
 * handling, and every other URL is loaded into the same view and reported as handled.
 */
package flipboard.activities;

import android.content.Context;
import android.webkit.WebView;

import flipboard.util.FLWebViewClient;

final class LightBoxHintWebClient extends FLWebViewClient {
    final LightBoxHintActivity activity;

    LightBoxHintWebClient(LightBoxHintActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mailto:")) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        view.loadUrl(url);
        return true;
    }
}
