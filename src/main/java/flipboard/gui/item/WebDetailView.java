package flipboard.gui.item;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import flipboard.activities.DetailActivity;
import flipboard.app.R;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.FeedItem;
import flipboard.service.ResourceHolder;

/** The detail screen's web page: the action bar over a web view with an item's page, a URL or HTML. */
public class WebDetailView extends LinearLayout {
    final WebView webView;

    public WebDetailView(DetailActivity activity) {
        super(activity);
        setOrientation(VERTICAL);
        FLActionBar actionBar = new FLActionBar(activity, null);
        actionBar.setId(R.id.action_bar);
        addView(actionBar);
        webView = new WebView(activity);
        webView.setId(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        ResourceHolder.hold(webView);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the item's page. */
    public WebDetailView(DetailActivity activity, FeedItem item) {
        this(activity);
        loadUrl(item.sourceURL, false);
    }

    public void loadHtml(String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /** Loads the page; a wide viewport lays it out at desktop width. */
    public void loadUrl(String url, boolean wideViewport) {
        webView.getSettings().setUseWideViewPort(wideViewport);
        webView.loadUrl(url);
    }

    /** Back goes to the previous page of the web view, if there is one. */
    public boolean handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public WebView getWebView() {
        return webView;
    }
}
