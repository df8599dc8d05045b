package flipboard.model;

/**
 * A short piece of text attached to an item or an action, such as its source's name.
 */
public final class ItemMeta extends BaseModel {
    public String value;

    public String getText() {
        return value;
    }
}
