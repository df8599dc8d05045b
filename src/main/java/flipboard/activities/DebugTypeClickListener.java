/*
 * Starts a new debug menu screen that keeps the current section and feed item ids. The
 * activityType it passes depends on which position was clicked.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DebugTypeClickListener implements AdapterView.OnItemClickListener {
    final DebugMenuActivity activity;

    DebugTypeClickListener(DebugMenuActivity debugmenuactivity) {
        activity = debugmenuactivity;
    }


    // Launch an instance of the activity specified by the clicked item.
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity, DebugMenuActivity.class);
	intent.putExtra("sectionId", activity.sectionId);
	intent.putExtra("feedItemId", activity.feedItemId);
        // Positions 0, 1 and 2 give activityType 1, 2 and 3. Any other position starts the screen
        // with no activityType extra.
        switch (i) {
        case 0:
            intent.putExtra("activityType", 1);
            break;

        case 1:
            intent.putExtra("activityType", 2);
            break;

        case 2:
            intent.putExtra("activityType", 3);
            break;
        }
        activity.startActivity(intent);
    }

}
