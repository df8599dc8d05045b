package flipboard.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.json.JsonMap;
import flipboard.service.FetchCallback;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;

/** The section's own actions: share it, its settings, and saving its description. */
public final class FlipLogger {
    /** Sends the section's title and id with the user's choice of app. */
    public static void shareSection(SearchNavigator section, FlipboardActivity activity) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, section.getTitle())
                .putExtra(Intent.EXTRA_TEXT, FlipboardManager.instance.getFlap().baseUrl() + "section/" + section.getRemoteId());
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)));
    }

    /** The section's settings: whether it stays in the user's guide. */
    public static void openSectionSettings(final FlipboardActivity activity, final SearchNavigator section) {
        final boolean[] keep = {section.isSubscribed()};
        new AlertDialog.Builder(activity).setTitle(section.getTitle())
                .setMultiChoiceItems(new String[]{activity.getString(R.string.in_my_sections)}, keep, new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which, boolean checked) {
                        keep[0] = checked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (keep[0] && !section.isSubscribed()) {
                            FlipboardManager.instance.getUser().subscribe(section, false);
                        }
                    }
                }).show();
    }

    /** Saves the section's description on the server. */
    public static void updateSection(SearchNavigator section, String description, FetchCallback callback) {
        JsonMap body = new JsonMap();
        body.put("id", section.getRemoteId());
        body.put("description", description);
        FlipboardManager.instance.getFlap().request("v1/section/update", body, callback);
    }
}
