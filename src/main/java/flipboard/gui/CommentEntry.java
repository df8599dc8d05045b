package flipboard.gui;

import flipboard.model.Contributor;
import flipboard.model.ShareAction;

/** An avatar of a like, share or text link in the commentary. */
final class CommentEntry extends PopoverTag {
    CommentEntry(ShareAction action) {
        service = action.service;
        imageUrl = action.avatarUrl;
        name = action.authorDisplayName;
        screenName = action.username;
    }

    CommentEntry(Contributor link) {
        service = link.service;
        imageUrl = link.image;
        name = link.title;
        sectionLink = link;
    }
}
