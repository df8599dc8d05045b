package flipboard.gui;

import android.content.Context;

/** Short messages shown over the screen. */
public final class Toast {
    /** Shows the text for a short while. */
    public static void show(Context context, String text) {
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }
}
