package flipboard.service;

import flipboard.model.Contributor;

/** The section that an item view is shown in, or that a link on it leads to. */
public final class SectionMeta {
    final String remoteId, title, service, image;

    public SectionMeta(Contributor contributor) {
        this(contributor.remoteId, contributor.title, contributor.service, contributor.image);
    }

    public SectionMeta(SearchNavigator section) {
        this(section.remoteId, section.title, section.service, section.image);
    }

    SectionMeta(String remoteId, String title, String service, String image) {
        this.remoteId = remoteId;
        this.title = title;
        this.service = service;
        this.image = image;
    }

    public boolean supportsUnread() {
        return "googlereader".equals(service);
    }

    public String getIdentifier() {
        return remoteId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public boolean showsPhotoCredits() {
        return true;
    }

    /** The section, registered with the user if it was not known. */
    public SearchNavigator toSection() {
        User user = FlipboardManager.instance.getUser();
        SearchNavigator section = user.findSection(remoteId);
        if (section == null) {
            section = new SearchNavigator(remoteId, title, service, image, false);
            user.registerSection(section);
        }
        return section;
    }
}
