package flipboard.service;

import android.view.View;

/** Names the views whose taps usage reports count. */
public final class UsageTracker {
    public static final UsageTracker instance = new UsageTracker();

    /** Gives the view its usage name; null views are skipped. */
    public void trackView(View view, String name) {
        if (view != null) {
            view.setTag(flipboard.app.R.id.usage_name, name);
        }
    }
}
