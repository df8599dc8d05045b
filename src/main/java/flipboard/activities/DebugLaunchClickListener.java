/*
 * On click, starts a new debug menu screen with activityType 4, keeping the current section id.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.View;

class DebugLaunchClickListener implements android.view.View.OnClickListener {
    final DebugMenuActivity activity;

    DebugLaunchClickListener(DebugMenuActivity debugmenuactivity) {
        activity = debugmenuactivity;
    }


    public void onClick(View view) {
        Intent intent = new Intent(activity, DebugMenuActivity.class);
        intent.putExtra("activityType", 4);
        intent.putExtra("sectionId", activity.sectionId);
        activity.startActivity(intent);
    }
}
