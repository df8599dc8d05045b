package flipboard.model;

import flipboard.service.FetchCallback;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;

import java.util.List;

/** An item of a section's feed: an article, image, status or album, as the content server sends it. */
public class FeedItem extends ObservableItem {
    public String id, type, title, text, label, sourceURL, author, sectionId;
    public String accountId, linkedAccountId;
    public Image image, authorImage;
    public long dateCreated;
    public int status;
    public boolean liked, isMetered;
    public List<FeedItem> albumItems, children;
    transient boolean loading;

    @Override
    public void updateState(ItemState state) {
        FlipboardManager.instance.post(new ApplyStateTask(this, state));
    }

    @Override
    public void updateStateAt(ItemState state, long timestamp) {
        FlipboardManager.instance.post(new ArticleRemoveTask(this, timestamp, state));
    }

    /** Records the user's share of this item in its state. */
    public void addShare() {
        FlipboardManager.instance.post(new AddShareTask(this));
    }

    /**
     * Fetches the item's current state from the server for the section; the callback hears the
     * answer and the section is marked ready.
     */
    public void fetchState(SearchNavigator section, FetchCallback callback, boolean refresh) {
        setLoading(true);
        listener = new CallbackWrapper(this, callback, section, refresh);
        FlipboardManager.instance.getFlap().request("v1/item?id=" + android.net.Uri.encode(id), null, listener);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getKey() {
        return id;
    }

    public String getOwnerName() {
        return author;
    }

    /** The section's service configuration, such as its article meter. */
    public Section getSection() {
        return FlipboardManager.instance.getSection(sectionId);
    }

    public Image getImage() {
        return image;
    }

    public String getImageUrl() {
        return image != null ? image.getUrl() : null;
    }
}
