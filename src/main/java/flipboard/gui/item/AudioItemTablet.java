package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;

import flipboard.app.R;

/** A card for an audio item: its still image, title and a play mark. */
public class AudioItemTablet extends TabletItemView {
    public static final int LAYOUT_ID = R.layout.audio_item_tablet;

    public AudioItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
