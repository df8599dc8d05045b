package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.service.SearchNavigator;
import flipboard.util.ItemActions;

/** A card for an audio item: its still image, title and a play mark; a tap plays it in the audio player. */
public class AudioItemTablet extends TabletItemView {
    public static final int LAYOUT_ID = R.layout.audio_item_tablet;

    public AudioItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindItem(final SearchNavigator section, final FeedItem item) {
        super.bindItem(section, item);
        findViewById(R.id.item_content).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                ItemActions.playAudio(getContext(), item, section.getRemoteId());
            }
        });
    }
}
