package flipboard.gui;

import android.content.Context;

import flipboard.app.R;
import flipboard.model.Section;

/** How a service names its actions. */
public final class ServiceStrings {
    private ServiceStrings() {
    }

    /** "share" on a service that takes shares, else "like". */
    public static String getShareTitle(Context context, Section service) {
        return context.getString(service != null && service.isShareable ? R.string.share : R.string.like);
    }
}
