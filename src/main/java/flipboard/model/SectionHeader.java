package flipboard.model;

/**
 * Heading row put before the items of a collapsed group, keyed by the group's id.
 */
public final class SectionHeader extends BaseModel {
    public String id, title;

    public SectionHeader(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
