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
}
