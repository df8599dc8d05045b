package flipboard.gui;

import flipboard.activities.FlipboardActivity;

/** Short messages at the bottom of the screen. */
public final class Toast {
    public static void showError(FlipboardActivity activity, String message) {
        android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_LONG).show();
    }

    public static void showMessage(FlipboardActivity activity, String message) {
        android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show();
    }
}
