package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.service.SearchNavigator;

/** A card for a link to another section: that section's title; a tap opens it. */
public class SectionItemTablet extends TabletItemView {
    public SectionItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindItem(SearchNavigator section, FeedItem item) {
        super.bindItem(section, item);
        if (item.sectionLink != null) {
            ((TextView) findViewById(R.id.section_title)).setText(item.sectionLink.title);
        }
    }
}
