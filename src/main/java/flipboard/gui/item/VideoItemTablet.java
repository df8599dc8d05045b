package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;

import flipboard.app.R;

/** A card for a video item: its still image, title and a play mark. */
public class VideoItemTablet extends TabletItemView {
    public static final int LAYOUT_ID = R.layout.video_item_tablet;

    public VideoItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
