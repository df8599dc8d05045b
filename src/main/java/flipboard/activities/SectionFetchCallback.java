package flipboard.activities;

import flipboard.gui.dialog.SectionFeedView;
import flipboard.json.JsonMap;
import flipboard.service.FetchCallback;

/**
 * Pulls "result" and "meta" from a fetch and posts the follow-up; openInSection picks which way
 * the result opens.
 */
final class SectionFetchCallback implements FetchCallback {
    final SectionActivity activity;
    final boolean openInSection;
    final SectionFeedView dialog;

    SectionFetchCallback(final SectionActivity activity, final SectionFeedView dialog, final boolean open) {
        this.activity = activity;
        this.dialog = dialog;
        this.openInSection = open;
    }

    @Override
    public void onSuccess(JsonMap data) {
        String result = data.getString("result");
        JsonMap meta = data.getMap("meta");
        activity.flipboardManager.postOnMain(new SectionFetchSuccessRunnable(this, meta, result));
    }

    @Override
    public void onError(String errorMessage) {
        // The error message is dropped; the runnable only closes the dialog and may show a fixed
        // alert.
        activity.flipboardManager.postOnMain(new SectionFetchErrorRunnable(this));
    }
}
