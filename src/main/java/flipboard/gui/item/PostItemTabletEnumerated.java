package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import flipboard.app.R;

/** An article card of a most-emailed list, with its place in the list. */
public class PostItemTabletEnumerated extends PostItemTablet {
    public PostItemTabletEnumerated(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        ((TextView) findViewById(R.id.number)).setText(String.valueOf(number));
    }
}
