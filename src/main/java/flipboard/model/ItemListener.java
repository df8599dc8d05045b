package flipboard.model;

/**
 * Hears that an item's state (likes, shares, comments) changed.
 */
public interface ItemListener {
    void onItemChanged(ObservableItem item);
}
