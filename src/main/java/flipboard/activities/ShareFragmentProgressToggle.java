/*
 * Shows or hides the progress indicator inside a ShareFragment's view, as the ProgressCallback for
 * that fragment.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.R;
import flipboard.util.AndroidUtil;

final class ShareFragmentProgressToggle implements ProgressCallback {
    final ShareFragment fragment;

    ShareFragmentProgressToggle(ShareFragment shareFragment) {
        this.fragment = shareFragment;
    }

    @Override // flipboard.activities.ProgressCallback
    public final void hideProgress() {
        // The indicator is looked up again on each call, and a layout without it is skipped
        // silently. Hiding uses GONE, so the indicator takes no space.
        View view = this.fragment.getView().findViewById(R.id.progressIndicator);
        if (view != null) {
            AndroidUtil.setVisibility(view, View.GONE);
        }
    }

    @Override // flipboard.activities.ProgressCallback
    public final void showProgress() {
        View view = this.fragment.getView().findViewById(R.id.progressIndicator);
        if (view != null) {
            AndroidUtil.setVisibility(view, View.VISIBLE);
        }
    }
}
