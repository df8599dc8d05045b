package flipboard.model;

/**
 * The server's configuration read as fields: rssHtml is the page template that shows an RSS
 * article's text.
 */
public final class Config extends BaseModel {
    public String rssHtml;
}
