package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.service.SearchNavigator;

/** A card for an article: image, title and body text; with a full-bleed image the text lies over it. */
public class PostItemTablet extends TabletItemView {
    boolean showCurator;
    android.view.View curatorButton;
    String body;

    public PostItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The image fills the card, behind the text. */
    public final void useFullBleedImage() {
        findViewById(R.id.item_content).setBackgroundResource(R.color.full_bleed);
        ((android.widget.LinearLayout) findViewById(R.id.item_content)).setGravity(android.view.Gravity.BOTTOM);
    }

    @Override
    public void bindItem(SearchNavigator section, FeedItem item) {
        super.bindItem(section, item);
        body = item.text;
        curatorButton = findViewById(R.id.curator_button);
        showCurator = item.getContributor() != null;
        post(new PostItemTabletTextRunnable(this));
        post(new PostItemTabletCuratorRunnable(this));
    }
}
