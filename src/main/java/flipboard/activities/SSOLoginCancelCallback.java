/*
 * When the login dialog is cancelled, it logs an analytics event tagged with a fixed service name
 * and a web login type. Then, if the fragment is still attached to an activity, it finishes that
 * activity and dismisses the fragment.
 */
package flipboard.activities;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogCallbacks;
import flipboard.io.Analytics;
import flipboard.json.JsonMap;

final class SSOLoginCancelCallback extends DialogCallbacks {
    final SSOLoginActivity activity;

    SSOLoginCancelCallback(final SSOLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogCancel(DialogFragment fragment) {
        JsonMap values = new JsonMap();
        values.put("service", "facebook");
        values.put("logintype", "web");
        Analytics.track("FlipSSOLogin Cancelled", values);
        Activity a = fragment.getActivity();
        if (a != null) {
            a.finish();
            fragment.dismiss();
        }
    }
}
