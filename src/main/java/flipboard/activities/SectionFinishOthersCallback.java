/*
 * Given a section activity, it finishes it unless it is the very instance held by the runnable.
 * The check compares by reference, so only the owning activity survives the sweep.
 */
package flipboard.activities;

import flipboard.util.Callback;

final class SectionFinishOthersCallback implements Callback {
    final SectionFinishOthersRunnable runnable;

    SectionFinishOthersCallback(final SectionFinishOthersRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void call(Object object) {
        SectionActivity activity = (SectionActivity) object;
        if (activity !=runnable.activity) {
            activity.finish();
        }
    }
}
