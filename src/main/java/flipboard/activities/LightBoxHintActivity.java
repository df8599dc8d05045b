package flipboard.activities;

import android.os.Bundle;
import android.webkit.WebView;

/** A page of hints shown in a web view; its mailto: links open an e-mail, other links load in place. */
public class LightBoxHintActivity extends FlipboardActivity {
    static final String PAGE = "file:///android_asset/lightbox_hint.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new LightBoxHintWebClient(this, this));
        setContentView(webView);
        webView.loadUrl(PAGE);
    }
}
