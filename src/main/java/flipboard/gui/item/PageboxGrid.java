/*
 * Builds the list's cells, then asks the server in one request for pictures of each entry that has
 * an image key, turning the reply's images map into a map of key to large, medium and small URLs
 * for the load callback.
 */
package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;

import flipboard.json.JsonMap;
import flipboard.model.FeedItem;
import flipboard.model.ImageSet;
import flipboard.model.PageBoxContainer;
import flipboard.service.FetchCallback;
import flipboard.service.FlipboardManager;

import java.util.LinkedHashMap;
import java.util.Map;

/** A page box as a grid of cells with pictures; the pictures are looked up by the items' image keys. */
public class PageboxGrid extends PageboxList {
    public PageboxGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPageBox(PageBoxContainer pagebox) {
        super.setPageBox(pagebox);
        // Joins the keys with commas and skips entries without one: keys a, null, b give a,b.
        StringBuilder keys = new StringBuilder();
        for (FeedItem entry : pagebox.items) {
            if (entry.imageKey != null) {
                keys.append(keys.length() > 0 ? "," : "").append(entry.imageKey);
            }
        }
        final PageboxImageLoadCallback callback = new PageboxImageLoadCallback(this);
        // The joined keys are URL-encoded, so their commas travel as %2C.
        FlipboardManager.instance.getFlap().request("v1/images?keys=" + android.net.Uri.encode(keys.toString()), null, new FetchCallback() {
            public void onSuccess(JsonMap response) {
                LinkedHashMap<String, ImageSet> sets = new LinkedHashMap<String, ImageSet>();
                // Each key of the reply's images map holds a map of size names to URLs; the
                // LinkedHashMap keeps keys in the order they are read.
                for (Map.Entry<String, Object> e : ((JsonMap) response.get("images")).entrySet()) {
                    JsonMap urls = (JsonMap) e.getValue();
                    sets.put(e.getKey(), new ImageSet(urls.getString("large"), urls.getString("medium"), urls.getString("small")));
                }
                callback.onSuccess(sets);
            }

            public void onError(String message) {
                callback.onFailure(message);
            }
        });
    }
}
