package flipboard.gui;

import android.content.Context;

/** The app's short messages at the bottom of the screen. */
public final class Toast {
    private Toast() {
    }

    /** A message of the given duration (0 short, 1 long), still to be shown. */
    public static android.widget.Toast makeText(Context context, CharSequence text, int duration) {
        return android.widget.Toast.makeText(context, text, duration);
    }

    /** Shows a short message. */
    public static void show(Context context, String text) {
        makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** Shows an error, long enough to be read. */
    public static void showError(Context context, String text) {
        makeText(context, text, android.widget.Toast.LENGTH_LONG).show();
    }
}
