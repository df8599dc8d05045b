package flipboard.model;

import flipboard.service.FlipboardManager;

import android.graphics.RectF;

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

    public String service, sourceName, url, sourceDomain, landingUrl, imageKey, remoteId, sectionGroupId;
    public String presentationStyle, sponsoredCampaign, adId, adLinkPortrait, adLinkLandscape, dateLink, authors;
    /** Ad creatives: as an ad page's item is written, and as its card reads them. */
    public Image adImagePortrait, adImageLandscape, portraitImage, landscapeImage, sectionImage;
    public transient RectF portraitHotspot, landscapeHotspot;
    public int titleOptions, itemCount;
    public boolean read, promoted, autoOpen, canMarkRead, fullBleed, tracksUnread, unread, hasProfile;
    public List<FeedItem> items, subItems, parentItems;
    /** The section that a "section" item links to, or the item's author or curator. */
    public Contributor sectionLink, contributor;

    public String getTitle() {
        return title;
    }

    public String getSourceUrl() {
        return sourceURL;
    }

    /** The item that stands for this one on a card; items are their own. */
    public FeedItem getDisplayItem() {
        return this;
    }

    public FeedItem getPrimaryItem() {
        return this;
    }

    public FeedItem getSourceItem() {
        return this;
    }

    public FeedItem getPrimary() {
        return this;
    }

    public FeedItem getItem() {
        return this;
    }

    public Contributor getContributor() {
        return contributor;
    }

    public Contributor getMagazineAuthor() {
        return null;
    }

    /** The author's section: the one named by the item's author, reached from the popover. */
    public Contributor getAuthorForSection(Section section) {
        if (author == null) {
            return null;
        }
        Contributor c = new Contributor();
        c.remoteId = "author/" + author;
        c.title = author;
        c.service = service;
        return c;
    }

    public Contributor getAuthorSection() {
        return getAuthorForSection(null);
    }

    public boolean isUnread(long now) {
        return unread;
    }

    public PhotoCredit getPhotoCredit() {
        return null;
    }

    public boolean isDisabled() {
        return false;
    }

    public boolean isLiked() {
        return liked;
    }

    public String getSectionTitle() {
        return author;
    }

    /** The creation date as the popover shows it, or null if unknown. */
    public String getDateText() {
        return dateCreated > 0 ? java.text.DateFormat.getDateInstance().format(new java.util.Date(dateCreated * 1000)) : null;
    }

    public boolean canLike(Section section) {
        return id != null;
    }

    public boolean canShare(Section section) {
        return sourceURL != null;
    }

    /** Whether the image is big enough to fill a slot of the given fractions of the screen. */
    public boolean canFillFrame(float width, float height) {
        return image != null && image.width >= width * 100 && image.height >= height * 100;
    }

    /** Where the item comes from; an RSS item's text and feed; a magazine-layout item's pages. */
    public Source source;
    public String itemContext, rssText, rssUrl, authorDisplayName, partnerId;
    public flipboard.json.JsonMap cartInfo;
    public List<String> flipmagData;
    /** The item that this one reposts or quotes, items on the same story, and sections it links to. */
    public FeedItem primaryItem, referredItem;
    public List<FeedItem> relatedItems;
    public List<Contributor> sectionLinks;

    public String getPartnerId() {
        return partnerId;
    }

    public boolean isRepost() {
        return "repost".equals(type);
    }

    public boolean isQuote() {
        return "quote".equals(type);
    }

    /** Whether the item can be liked or shared on the service of the section (a known one). */
    public boolean canShareTo(Section section) {
        return section != null && id != null;
    }

    public boolean isShared() {
        return liked;
    }

    /** The title of the like action as it now stands. */
    public String getActionTitle() {
        return FlipboardManager.instance.context.getString(liked ? flipboard.app.R.string.unlike : flipboard.app.R.string.like);
    }

    /** Tells the item's listeners that the user's like of it changed. */
    public void notifyLikeChanged() {
        notifyListeners();
    }
}
