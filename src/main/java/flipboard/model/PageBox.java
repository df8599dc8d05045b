package flipboard.model;

/**
 * A page box of a page box container: its type ("pageboxGrid", "pageboxList") and the number of
 * pages that must come before it.
 */
public final class PageBox extends BaseModel {
    public String type;
    public int minItems;
}
