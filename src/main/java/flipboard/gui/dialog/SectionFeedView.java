package flipboard.gui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinning progress dialog with a message, shown while the app waits for the server. */
public class SectionFeedView extends ProgressDialog {
    public SectionFeedView(Context context, int messageRes) {
        super(context);
        setMessage(context.getString(messageRes));
        setIndeterminate(true);
    }
}
