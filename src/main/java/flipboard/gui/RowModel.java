/*
 * Builds one commentary row from either a flip or a comment, copying author, avatar, text, time
 * and section links into the shared PopoverTag fields so both kinds render alike.
 */
package flipboard.gui;

import flipboard.model.FeedItem;
import flipboard.model.ShareAction;

import java.util.List;

/** A row of the commentary: a comment or a flip, with its author, text and time (seconds). */
final class RowModel extends PopoverTag {
    String text;
    long dateCreated;
    List sectionLinks;

    RowModel(FeedItem flip) {
        service = flip.service;
        // Falls back to the raw author name; a flip sets no screenName, so it stays null.
        name = flip.authorDisplayName != null ? flip.authorDisplayName : flip.author;
        // Null when the flip has no author image.
        imageUrl = flip.authorImage != null ? flip.authorImage.getUrl() : null;
        text = flip.text;
        dateCreated = flip.dateCreated;
        sectionLinks = flip.sectionLinks;
    }

    RowModel(ShareAction comment) {
        service = comment.service;
        name = comment.authorDisplayName;
        screenName = comment.username;
        imageUrl = comment.avatarUrl;
        text = comment.text;
        dateCreated = comment.timestamp;
        sectionLinks = comment.sectionLinks;
    }
}
