package flipboard.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import flipboard.app.R;

import java.util.ArrayList;

/**
 * This is the share screen's root. It guesses whether the soft keyboard is shown from height
 * changes and caps its own height.
 */
public class ShareFragment$KeyBoardDetectorLinearLayout extends LinearLayout {

    private ArrayList listeners = new ArrayList();

    public ShareFragment$KeyBoardDetectorLinearLayout(Context context) {
        super(context);
    }

    public ShareFragment$KeyBoardDetectorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
	public ShareFragment$KeyBoardDetectorLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void addKeyboardListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int oldHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        final int newHeight = getHeight();
        // Space offered below the last laid-out height counts as the keyboard opening. More space
        // counts as it closing.
        if (newHeight > oldHeight) {
	        for (KeyboardListener listener : (ArrayList<KeyboardListener>) listeners) {
	            listener.onKeyboardShown();
	        }
        } else if (newHeight < oldHeight) {
	        for (KeyboardListener listener : (ArrayList<KeyboardListener>) listeners) {
	            listener.onKeyboardHidden();
	        }
        }

        int maxHeight = getResources().getDimensionPixelSize(R.dimen.share_fragment_max_height);
        // The measured height is the smaller of the offered and maximum heights. For example, 1200
        // offered with an 800 maximum is measured AT_MOST 800.
        int height = maxHeight >= oldHeight ? oldHeight : maxHeight;

        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
    }
}
