package flipboard.model;

/**
 * A section offered in the section catalogue; default ones are added for a new user.
 */
public final class SidebarItem extends BaseModel {
    public String remoteId, title, service;
    public boolean isDefault;
}
