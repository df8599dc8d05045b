package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A spinner shown while something loads. */
public class FLBusyView extends ProgressBar {
    public FLBusyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
