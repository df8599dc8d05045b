package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.flip.FlipDirection;
import flipboard.model.FeedItem;

/**
 * The item pager of a tablet: one page per item of "extra_item_ids" of the section "sid", opened at
 * "extra_current_item"; the volume keys flip it. It returns the item it ends on as
 * "extra_result_item_id", so the section goes back to that item's page.
 */
public class DetailTabletActivity extends FeedActivity {
    DetailTabletFlipView flipView;
    String[] itemIds;
    int flips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flipView = new DetailTabletFlipView(this, this);
        flipView.singlePageMode = true;
        itemIds = getIntent().getStringArrayExtra("extra_item_ids");
        if (itemIds == null) {
            itemIds = new String[]{itemId};
        }
        for (int i = 0; i < itemIds.length; i++) {
            View page = View.inflate(this, R.layout.detail_tablet, null);
            FeedItem item = feedSection != null ? feedSection.findItem(itemIds[i]) : null;
            if (item != null) {
                ((TextView) page.findViewById(R.id.title)).setText(item.title);
                ((TextView) page.findViewById(R.id.text)).setText(item.text);
            }
            if (itemIds[i].equals(itemId)) {
                flipView.startIndex = i;
            }
            flipView.addPage(page);
        }
        flipView.jumpToPage(flipView.getStartIndex());
        flipView.addObserver(new FlipStateListener(this));
        setContentView(flipView);
        showCurrentItem();
    }

    /** Counts a flip that is about to end. */
    void onFlipWillComplete(FlipDirection direction) {
        flips++;
    }

    /** Makes the item of the page shown the one returned. */
    void showCurrentItem() {
        itemId = itemIds[flipView.getCurrentPageIndex()];
        setResult(RESULT_OK, new Intent().putExtra("extra_result_item_id", itemId).putExtra("usage_intent_extra_flipcount", flips));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            flipView.flipNext();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            flipView.flipPrevious();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
