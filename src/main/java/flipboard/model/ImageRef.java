package flipboard.model;

/** An image that a web page offers, by its URL. */
public final class ImageRef {
    public String url;

    public String getUrl() {
        return url;
    }
}
