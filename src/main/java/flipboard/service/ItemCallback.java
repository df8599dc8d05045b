package flipboard.service;

import java.util.List;

/**
 * Receives a list of items, or the reason why there is none.
 */
public interface ItemCallback {
    void onSuccess(List items);

    void onError(String message);
}
