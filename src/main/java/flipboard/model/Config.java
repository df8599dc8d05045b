package flipboard.model;

import java.util.List;

/**
 * The server's configuration read as fields: rssHtml is the page template that shows an RSS
 * article's text; magazineCategories are offered when a magazine is made.
 */
public final class Config extends BaseModel {
    public String rssHtml;
    public List<MagazineCategory> magazineCategories;
}
