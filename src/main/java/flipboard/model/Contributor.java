package flipboard.model;

/** A section that an item points to: its author's, its curator's or a linked section. */
public final class Contributor extends BaseModel {
    public String remoteId, title, service, image;
    public boolean isPrivate;

    public String getImage() {
        return image;
    }

    /** Whether the popover may link to this section from the section shown (not to itself). */
    public boolean isLinkableFrom(String remoteId) {
        return this.remoteId != null && !this.remoteId.equals(remoteId);
    }

    /** "magazine", "textLink" or a section's kind; who flipped the item into it. */
    public String type, author;

    public Contributor copy() {
        Contributor c = new Contributor();
        c.remoteId = remoteId;
        c.title = title;
        c.service = service;
        c.image = image;
        c.type = type;
        c.author = author;
        return c;
    }

    /** Whether the section can be followed from the section with the given key: not itself. */
    public boolean canFollow(String sectionKey) {
        return isLinkableFrom(sectionKey);
    }
}
