package flipboard.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A web view client that hands mailto: links to the user's e-mail program. */
public class FLWebViewClient extends WebViewClient {
    final Context context;

    public FLWebViewClient(Context context) {
        this.context = context;
    }

    /** A mailto: link opens an e-mail to its address; any other link loads in the web view. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.startsWith("mailto:")) {
            return false;
        }
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
        return true;
    }
}
