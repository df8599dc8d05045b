package flipboard.gui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The app's alert dialog builder; a view given to it is held in a container the caller can style. */
public class AlertDialogBuilder extends AlertDialog.Builder {
    private FrameLayout container;

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    /** The container of the next dialog's own view; each created dialog gets a new one. */
    public ViewGroup getDialogContainer() {
        if (container == null) {
            container = new FrameLayout(getContext());
        }
        return container;
    }

    @Override
    public AlertDialog.Builder setView(View view) {
        getDialogContainer().addView(view);
        return super.setView(container);
    }

    @Override
    public AlertDialog create() {
        container = null;
        return super.create();
    }
}
