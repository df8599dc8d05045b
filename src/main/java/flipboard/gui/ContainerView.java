package flipboard.gui;

import android.content.Context;
import android.view.ViewGroup;

/** A view group that measures and lays out its children itself. */
public abstract class ContainerView extends ViewGroup {
    public ContainerView(Context context) {
        super(context);
    }
}
