/*
 * Adds the commentary's rows to a CommentaryList in a fixed order: an avatar row for each label of
 * each type, with that label's entries and count, then the comment rows, then the flip rows.
 */
package flipboard.gui;

import java.util.List;
import java.util.Map;

/** Builds the commentary's rows on the main thread: avatars per label (likes, shares), comments, flips. */
final class CommentaryUpdater implements Runnable {
    final CommentaryList view;
    final Map labelsByType, entriesByLabel, countsByLabel;
    final List comments, flips;
    final int commentCount;

    CommentaryUpdater(CommentaryList view, Map labelsByType, Map entriesByLabel, Map countsByLabel, List comments, int commentCount, List flips) {
        this.view = view;
        this.labelsByType = labelsByType;
        this.entriesByLabel = entriesByLabel;
        this.countsByLabel = countsByLabel;
        this.comments = comments;
        this.commentCount = commentCount;
        this.flips = flips;
    }

    public void run() {
        // Avatar rows follow the iteration order of labelsByType's values and of each list of
        // labels, and each label is looked up in the other two maps.
        for (Object labels : labelsByType.values()) {
            for (Object label : (List) labels) {
                view.addAvatarRow((String) label, (List) entriesByLabel.get(label), (Integer) countsByLabel.get(label));
            }
        }
        view.addCommentRows(comments, commentCount);
        view.addFlipRows(flips);
    }
}
