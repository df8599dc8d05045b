/*
 * Tablet counterpart of the section sweep callback. Given a tablet section activity, it finishes
 * it unless it is the exact instance held by the runnable.
 */
package flipboard.activities;

import flipboard.util.Callback;

final class SectionTabletFinishOthersCallback implements Callback {
    final SectionTabletFinishOthersRunnable runnable;

    SectionTabletFinishOthersCallback(final SectionTabletFinishOthersRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void call(Object object) {
        SectionTabletActivity activity = (SectionTabletActivity) object;

        if (activity != runnable.activity) {
            activity.finish();
        }
    }
}
