package flipboard.gui.item;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import flipboard.activities.DetailActivity;
import flipboard.app.R;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.flip.FlippingContainer;
import flipboard.model.FeedItem;
import flipboard.service.ResourceHolder;

import java.util.Collections;
import java.util.List;

/**
 * A magazine-layout article: one page per entry of the item's "flipmagData" (HTML), or the article
 * at a URL, flipped one at a time under the action bar.
 */
public class FlipmagDetailView extends FlippingContainer {
    final DetailActivity activity;
    final List<String> data;
    /** The pages laid out; the text size of the pages (the options menu changes it). */
    public int pageCount;
    float textSize = 18;

    public FlipmagDetailView(DetailActivity activity, FeedItem item) {
        this(activity, item, null);
    }

    public FlipmagDetailView(DetailActivity activity, FeedItem item, String url) {
        super(activity);
        this.activity = activity;
        data = item != null && item.flipmagData != null ? item.flipmagData : Collections.<String>emptyList();
        FLActionBar actionBar = new FLActionBar(activity, null);
        actionBar.setId(R.id.action_bar);
        addView(actionBar);
        if (url != null) {
            WebView web = new WebView(activity);
            ResourceHolder.hold(web);
            web.loadUrl(url);
            addPage(web);
        }
        for (String page : data) {
            TextView text = new TextView(activity);
            text.setPadding(24, 120, 24, 24);
            text.setTextSize(textSize);
            text.setText(Html.fromHtml(page));
            addPage(text);
        }
        pageCount = getPageCount();
        actionBar.bringToFront();
    }

    /** Pauses the article's web page while the screen is not in front. */
    public void pause() {
        for (int i = 0; i < getPageCount(); i++) {
            if (getPage(i) instanceof WebView) {
                ((WebView) getPage(i)).onPause();
            }
        }
    }

    /** Options: the next text size (18, 22, 26, then 18 again). */
    public void onFirstMenuItemClicked() {
        textSize = textSize >= 26 ? 18 : textSize + 4;
        for (int i = 0; i < getPageCount(); i++) {
            View page = getPage(i);
            if (page instanceof TextView) {
                ((TextView) page).setTextSize(textSize);
            }
        }
    }

    /** Debug: shows the article's data. */
    public void onSecondMenuItemClicked() {
        new AlertDialog.Builder(activity).setTitle("Flipmag Data").setMessage(data.toString()).show();
    }

    /** Debug: opens the article's pages as one HTML page. */
    public void onThirdMenuItemClicked() {
        StringBuilder html = new StringBuilder("<html><body>");
        for (String page : data) {
            html.append("<div>").append(page).append("</div>");
        }
        activity.startActivity(new Intent(activity, DetailActivity.class).putExtra("flipmag_show_html", html.append("</body></html>").toString()));
    }
}
