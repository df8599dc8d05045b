package flipboard.model;

import java.util.List;

/**
 * The server's configuration read as fields: rssHtml is the page template that shows an RSS
 * article's text; magazineCategories are offered when a magazine is made; flipIdleDelay is the
 * seconds idle on a section's last page before it advances.
 */
public final class Config extends BaseModel {
    public String rssHtml;
    public List<MagazineCategory> magazineCategories;
    public float flipIdleDelay;
    /** The services that an account of the app can be signed in with. */
    public List<String> services;
}
