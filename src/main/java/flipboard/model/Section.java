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

    /** A service's name, its id for accounts, and its website (a server path or an address). */
    public String title, serviceId, website;
    /** The size (dp, 0: as the page needs) of the service's sign-on dialog on a tablet. */
    public int portraitWidth, portraitHeight, landscapeWidth, landscapeHeight;

    public String getTitle() {
        return title;
    }

    /** Whether likes stay unlisted, whether the popover shows screen names and in which format. */
    public boolean likesHidden, showsScreenName;
    public String shareLabel, screenNameFormat;

    public String getShareLabel() {
        return shareLabel != null ? shareLabel : "Shares";
    }

    public String getScreenNameFormat() {
        return screenNameFormat != null ? screenNameFormat : "@%s";
    }
}
