package flipboard.model;

import flipboard.json.JsonMap;

/**
 * A row that opens something: a section by its key, with its label and owner.
 */
public abstract class BaseItem extends SearchItem {
    public String label, key, ownerName;
    public Image ownerAvatar;
    public JsonMap extra;

    /**
     * A row links somewhere when it has a section key.
     */
    public boolean hasLinks() {
        return key != null;
    }

    public boolean isFeatured() {
        return false;
    }

    public boolean isPromoted() {
        return false;
    }
}
