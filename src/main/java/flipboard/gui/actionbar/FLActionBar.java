package flipboard.gui.actionbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The bar at the top of a screen: an up button that goes back and the screen's title. */
public class FLActionBar extends LinearLayout {
    public FLActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the up button and the title as asked. */
    public void configure(boolean showUpButton, boolean showTitle) {
        removeAllViews();
        final Activity activity = (Activity) getContext();
        if (showUpButton) {
            Button up = new Button(getContext());
            up.setText("Back");
            up.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
            addView(up);
        }
        if (showTitle) {
            TextView title = new TextView(getContext());
            title.setText(activity.getTitle());
            addView(title);
        }
    }
}
