package flipboard.model;

/**
 * An image on the server with its size in pixels.
 */
public final class Image extends BaseModel {
    public String url;
    public int width, height;

    public String getUrl() {
        return url;
    }
}
