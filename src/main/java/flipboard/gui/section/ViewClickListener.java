package flipboard.gui.section;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import flipboard.app.R;

/** The page a section shows while its items load, and then why they could not be loaded. */
public class ViewClickListener extends SectionPage {
    TextView message;

    public ViewClickListener(Context context) {
        super(context, null);
        message = new TextView(context);
        message.setId(R.id.loading_message);
        message.setGravity(Gravity.CENTER);
        addItemView(message);
    }

    public void showLoading() {
        message.setText(R.string.loading);
    }

    public void showError(String error) {
        message.setText(getResources().getString(R.string.section_error_format, error));
    }
}
