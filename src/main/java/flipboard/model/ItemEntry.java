package flipboard.model;

import flipboard.json.JsonMap;

/**
 * A section's entry in the content guide: who owns it, their avatar, and extra server data.
 */
public final class ItemEntry extends BaseModel {
    public String ownerName;
    public Image ownerAvatar;
    public JsonMap extra;
}
