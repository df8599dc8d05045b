/*
 * Opens a new debug menu screen for the clicked section, passing its remote id as sectionId and
 * activityType 2.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import flipboard.service.SearchNavigator;

class DebugSectionClickListener implements AdapterView.OnItemClickListener {
    final DebugMenuActivity activity;

    DebugSectionClickListener(DebugMenuActivity debugmenuactivity) {
        activity = debugmenuactivity;
    }


    // Send along the Section we clicked on
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity, DebugMenuActivity.class);
        // Cast to SearchNavigator, which matches what DebugSectionAdapter.getItem returns.
        intent.putExtra("sectionId", ((SearchNavigator) adapterview.getItemAtPosition(i)).getRemoteId());
        intent.putExtra("activityType", 2);
        activity.startActivity(intent);
    }

}
