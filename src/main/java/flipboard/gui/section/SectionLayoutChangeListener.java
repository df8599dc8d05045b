package flipboard.gui.section;

import android.view.View;

/** Once the section is laid out: the page size is known for the ad requests, and ads are listened to. */
final class SectionLayoutChangeListener implements View.OnLayoutChangeListener {
    final SectionFragment fragment;

    SectionLayoutChangeListener(SectionFragment fragment) {
        this.fragment = fragment;
    }

    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        fragment.scrollX = right - left;
        fragment.scrollY = bottom - top;
        if (fragment.adManager != null && fragment.section.hasAds()) {
            fragment.registerAdListener();
        }
        v.removeOnLayoutChangeListener(this);
    }
}
