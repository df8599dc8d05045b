package flipboard.activities;

import android.app.Activity;

/** Closes the share screen once the share has been sent. */
final class ShareFinishedRunnable implements Runnable {
    final ShareFragment fragment;

    ShareFinishedRunnable(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
