package flipboard.service;

import flipboard.model.SidebarItem;

import java.util.Map;

/** A service account that the user has linked, such as a social network. */
public class Account {
    public String service;
    public String userId;
    public String username;
    public String displayName;
    public String avatarUrl;
    public String mainSectionId;
    public boolean subscriber;
    /** The targets that a share to this account goes to, each with its parameters. */
    public Map serviceParams;

    public boolean matchesAccount(String userId, String provider) {
        return this.userId != null && this.userId.equals(userId) && service.equals(provider);
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getProvider() {
        return service;
    }

    public String getMetaValue() {
        return username;
    }

    /** Whether the account pays for the service's content; only the server says so. */
    public boolean isSubscriber() {
        return subscriber;
    }

    /** The account's own section in the content guide. */
    public SidebarItem getMainSection() {
        SidebarItem item = new SidebarItem();
        item.remoteId = mainSectionId;
        item.title = displayName;
        item.service = service;
        return item;
    }

    /** The e-mail address the account was made with. */
    public String email;

    public String getEmail() {
        return email;
    }

    public Map getServiceParams() {
        return serviceParams;
    }
}
