package flipboard.gui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** A progress dialog that shows a message while something goes on. */
public class SectionFeedView extends ProgressDialog {
    public SectionFeedView(Context context, int messageRes) {
        super(context);
        setMessage(context.getString(messageRes));
    }
}
