package flipboard.gui.item;

import flipboard.activities.DetailActivity;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;

/**
 * An RSS item's own text in the page template of the server's configuration ("rssHtml"), or of the
 * "override_rss_html" preference: %title% and %text% stand for the item's title and text.
 */
public class RssDetailView extends WebDetailView {
    public RssDetailView(DetailActivity activity, FeedItem item) {
        super(activity);
        FlipboardManager manager = FlipboardManager.instance;
        String template = manager.preferences.getString("override_rss_html", null);
        if (template == null) {
            template = manager.getConfig().rssHtml != null ? manager.getConfig().rssHtml : "<h1>%title%</h1>%text%";
        }
        loadHtml(template.replace("%title%", item.title != null ? item.title : "").replace("%text%", item.rssText));
    }
}
