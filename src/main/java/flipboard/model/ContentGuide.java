package flipboard.model;

/**
 * An edition of the content guide, such as a country's, that the user can switch to in the
 * settings; selected marks the user's current one as the server holds it.
 */
public final class ContentGuide extends BaseModel {
    public String id, name;
    public boolean selected;
}
