package flipboard.gui.item;

import flipboard.app.R;
import flipboard.service.FlipboardManager;

/** Shows an album's changed state (its footer) on the main thread. */
final class AlbumUpdateRunnable implements Runnable {
    final AlbumItemTablet album;

    AlbumUpdateRunnable(AlbumItemTablet album) {
        this.album = album;
    }

    public void run() {
        if (!FlipboardManager.instance.isMainThread()) {
            FlipboardManager.instance.post(this);
            return;
        }
        ItemViewHelper.refreshFooter(album.findViewById(R.id.album_footer), album.item, false, null);
    }
}
