package flipboard.activities;

import android.app.Activity;

import flipboard.json.JsonMap;
import flipboard.service.FetchCallback;

final class SectionSubscribeCallback implements FetchCallback {
    final SectionActivity section;
    final Activity activity;

    SectionSubscribeCallback(final SectionActivity section, final Activity activity) {
        this.section = section;
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonMap result) {
        // Setting the feed view's own section again rebinds it after subscribing.
        section.feedView.setSection(section.feedView.getSection());
        // A FeedActivity host is also told to show the section; subscribe errors are ignored.
        if (this.activity instanceof FeedActivity) {
            section.flipboardManager.postOnMain(new FeedRefreshRunnable(this));
        }
    }

    @Override
    public void onError(String errorMessage) {
    }
}
