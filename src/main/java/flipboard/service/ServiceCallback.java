package flipboard.service;

import flipboard.json.JsonMap;

/**
 * Answer of a change that the user asked the server for, such as a new magazine; told on the
 * main thread. cancel is called when the user gives up waiting.
 */
public interface ServiceCallback {
    void onSuccess(JsonMap response);

    void onFailure(String message);

    default void cancel() {
    }
}
