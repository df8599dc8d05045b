package flipboard.model;

/**
 * A section's service configuration from the server, such as its article meter: meterLimit
 * articles per meterPeriodLength days, weeks or months (meterPeriodUnit "day", "week", else
 * month); a read article stays free for meterItemExpirySeconds.
 */
public final class Section extends BaseModel {
    public String id, service, meterPeriodUnit;
    /** The section's picture, where the configuration gives one. */
    public String image;
    public int meterLimit, meterPeriodLength, meterItemExpirySeconds;
    /** Whether items can be shared to the service's accounts. */
    public boolean isShareable;
    /** The service's icon url and how the popover names an item's authors. */
    public String icon, authorFormat;
    public boolean showsAuthors;
    /** Whether the service's sections mark their items read as the user flips past them. */
    public boolean marksReadOnFlip;

    public String getAuthorFormat() {
        return authorFormat != null ? authorFormat : "%s";
    }
}
