package flipboard.gui;

import android.content.Context;

import flipboard.app.R;
import flipboard.model.Section;

/** How a service names its likes. */
public final class SocialLabels {
    private SocialLabels() {
    }

    /** "Favorites" on twitter, "Likes" elsewhere. */
    public static String likeLabel(Context context, Section service) {
        return context.getString(service != null && "twitter".equals(service.service) ? R.string.favorites_label : R.string.likes_label);
    }
}
