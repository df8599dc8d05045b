/*
 * Opens another debug menu screen for the clicked feed item. It passes the current section id, the
 * item's id and activityType 1.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import flipboard.model.FeedItem;

class DebugFeedItemClickListener implements AdapterView.OnItemClickListener {
    final DebugMenuActivity activity;

    DebugFeedItemClickListener(DebugMenuActivity debugmenuactivity) {
        activity = debugmenuactivity;
    }


    // Launch an activity with this FeedItem
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity, DebugMenuActivity.class);
        intent.putExtra("sectionId", activity.sectionId);
        // The clicked entry comes from the adapter view, so that adapter must supply FeedItem
        // objects.
        intent.putExtra("feedItemId", ((FeedItem) adapterview.getItemAtPosition(i)).id);
        intent.putExtra("activityType", 1);
        activity.startActivity(intent);
    }

}
