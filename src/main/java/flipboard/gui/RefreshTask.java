package flipboard.gui;

/** Rebuilds the commentary after its item changed. */
final class RefreshTask implements Runnable {
    final CommentaryList view;

    RefreshTask(CommentaryList view) {
        this.view = view;
    }

    public void run() {
        if (view.attached) {
            view.refreshCommentary();
        }
    }
}
