package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import flipboard.app.R;

/** An image button that also takes the taps landing just outside it, within image_button_slop. */
public class FLImageButton extends ImageButton {

    public FLImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Once the button has its place, its parent hands it the touches around it. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            int slop = getResources().getDimensionPixelSize(R.dimen.image_button_slop);
            ((android.view.View) getParent()).post(new TouchAreaExpander(this, getParent(), this, slop));
        }
    }
}
