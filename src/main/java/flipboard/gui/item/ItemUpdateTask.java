package flipboard.gui.item;

import flipboard.model.ObservableItem;

/** Hands an item's change to its view on the main thread. */
final class ItemUpdateTask implements Runnable {
    final BaseItemView view;
    final ObservableItem observed;

    ItemUpdateTask(BaseItemView view, ObservableItem observed) {
        this.view = view;
        this.observed = observed;
    }

    public void run() {
        view.onItemUpdated(observed);
    }
}
