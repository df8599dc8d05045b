package flipboard.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ShareActivity;
import flipboard.app.R;
import flipboard.json.JsonMap;
import flipboard.model.BinaryItem;
import flipboard.model.Section;
import flipboard.service.Account;
import flipboard.service.FetchCallback;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;
import flipboard.service.ShareRequest;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Sends shares to the server (into a magazine and to the user's linked accounts) and logs what
 * the share screen does; a share's usage event goes out once the share has been made. Also the
 * section's own actions: share it, its settings, and saving its description.
 */
public final class FlipLogger {
    static final FlipLogger2 log = FlipLogger2.getLogger("share");

    private FlipLogger() {
    }

    /** The absolute path of a shared file that can be read, or null. */
    public static String resolveSharedFile(Activity activity, String path) {
        File file = new File(path);
        return file.isFile() && file.canRead() ? file.getAbsolutePath() : null;
    }

    /** Logs which account a cross-share target stands for. */
    public static void linkSectionAccount(Section section, Account account) {
        log.info("share target %s: account %s", section.id, account.getUserId());
    }

    /** The usage event of a share with the given properties. */
    public static ShareRequest createShareRequest(JsonMap properties) {
        return new ShareRequest(properties);
    }

    /**
     * Shares to the targets with the parameters that some of them need; the callback is told the
     * answer in the background. The activity shows an error if the share fails.
     */
    public static void shareToTargets(final FetchCallback callback, ShareRequest request, Map params, List targets,
                                      String comment, String reference, String feedId, String link,
                                      final FlipboardActivity activity) {
        share(params, targets, comment, reference, feedId, link, new FetchCallback() {
            public void onSuccess(JsonMap response) {
                callback.onSuccess(response);
            }

            public void onError(final String message) {
                callback.onError(message);
                FlipboardManager.instance.post(new Runnable() {
                    public void run() {
                        flipboard.gui.Toast.showError(activity, message);
                    }
                });
            }
        });
    }

    /** Shares the link or reference with the comment to the targets (a magazine first). */
    public static void submitShare(final ShareRequest request, List targets, String comment, String reference,
                                   String feedId, String link) {
        share(null, targets, comment, reference, feedId, link, new FetchCallback() {
            public void onSuccess(JsonMap response) {
                request.submit();
            }

            public void onError(String message) {
                log.warn("share failed: %s", message);
            }
        });
    }

    /** Posts the share; the callback gets the answer in the background. */
    static void share(Map params, List targets, String comment, String reference,
                      String feedId, String link, final FetchCallback callback) {
        JsonMap body = new JsonMap();
        body.put("targets", targets);
        body.put("text", comment);
        body.put("reference", reference);
        body.put("feedId", feedId);
        body.put("url", link);
        body.put("params", params);
        FlipboardManager.instance.getFlap().request("v1/social/share", body, callback);
    }

    /** Sends the section's title and id with the user's choice of app. */
    public static void shareSection(SearchNavigator section, FlipboardActivity activity) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, section.getTitle())
                .putExtra(Intent.EXTRA_TEXT, FlipboardManager.instance.getFlap().baseUrl() + "section/" + section.getRemoteId());
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)));
    }

    /** The section's settings: whether it stays in the user's guide, and editing a magazine that the user owns. */
    public static void openSectionSettings(final FlipboardActivity activity, final SearchNavigator section) {
        final boolean[] keep = {section.isSubscribed()};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(section.getTitle())
                .setMultiChoiceItems(new String[]{activity.getString(R.string.in_my_sections)}, keep, new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which, boolean checked) {
                        keep[0] = checked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (keep[0] && !section.isSubscribed()) {
                            FlipboardManager.instance.getUser().subscribe(section, false);
                        } else if (!keep[0] && section.isSubscribed()) {
                            FlipboardManager.instance.getUser().removeSection(section);
                        }
                    }
                });
        for (Object o : FlipboardManager.instance.getUser().getMagazines()) {
            final BinaryItem magazine = (BinaryItem) o;
            if (magazine.remoteId.equals(section.getRemoteId()) && magazine.isWritable()) {
                builder.setNeutralButton(R.string.aR, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ShareActivity.startEditMagazine(activity, magazine, section);
                    }
                });
            }
        }
        builder.show();
    }

    /** Saves the section's description on the server. */
    public static void updateSection(SearchNavigator section, String description, FetchCallback callback) {
        JsonMap body = new JsonMap();
        body.put("id", section.getRemoteId());
        body.put("description", description);
        FlipboardManager.instance.getFlap().request("v1/section/update", body, callback);
    }
}
