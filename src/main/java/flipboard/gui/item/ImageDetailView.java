/*
 * Stacks an action bar over an image loaded from a URL, with the view as the image's own click
 * listener; the bar's visibility is the only state that onClick and handleBack share, so after a
 * tap hides the bar, the next back press restores it and is consumed.
 */
package flipboard.gui.item;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import flipboard.activities.DetailActivity;
import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.FeedItem;

/** An image full screen under the action bar; a tap hides or shows the bar. */
public class ImageDetailView extends LinearLayout implements View.OnClickListener {
    final FLActionBar actionBar;

    public ImageDetailView(DetailActivity activity, FeedItem item) {
        // Reads the URL from the item, so the item must not be null.
        this(activity, item.getImageUrl());
    }

    public ImageDetailView(DetailActivity activity, String url) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.BLACK);
        actionBar = new FLActionBar(activity, null);
        actionBar.setId(R.id.action_bar);
        addView(actionBar);
        FLImageView image = new FLImageView(activity, null);
        image.setId(R.id.detail_image);
        image.loadImage(url);
        image.setOnClickListener(this);
        // MATCH_PARENT in this vertical layout lets the image take the height left below the bar.
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onClick(View v) {
        actionBar.setVisibility(actionBar.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    /** Back first brings a hidden action bar back. */
    public boolean handleBack() {
        // Returns true when back was consumed here; false leaves it to the caller.
        if (actionBar.getVisibility() != VISIBLE) {
            actionBar.setVisibility(VISIBLE);
            return true;
        }
        return false;
    }
}
