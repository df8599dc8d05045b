package flipboard.service;

import flipboard.json.JsonMap;

/** Answer of a request to the content server; called on a background thread. */
public interface FetchCallback {
    void onSuccess(JsonMap response);

    void onError(String message);
}
