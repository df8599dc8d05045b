package flipboard.gui.section;

/** Before a flip ends: the action bar shows the state of the page that comes. */
final class FlipWillCompleteTask implements Runnable {
    final SectionFragment fragment;

    FlipWillCompleteTask(SectionFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.updateActionBar();
    }
}
