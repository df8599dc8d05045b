package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.service.SearchNavigator;

/**
 * The item screen of a tablet: shows the item "extra_current_item" of the section "sid" and
 * returns its id as "extra_result_item_id", so the section goes back to the item's page.
 */
public class DetailTabletActivity extends FeedActivity {
    String itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_tablet);
        itemId = getIntent().getStringExtra("extra_current_item");
        SearchNavigator section = flipboardManager.getUser().findSection(getIntent().getStringExtra("sid"));
        FeedItem item = section != null ? section.findItem(itemId) : null;
        if (item != null) {
            ((TextView) findViewById(R.id.title)).setText(item.title);
            ((TextView) findViewById(R.id.text)).setText(item.text);
        }
        setResult(RESULT_OK, new Intent().putExtra("extra_result_item_id", itemId));
    }
}
