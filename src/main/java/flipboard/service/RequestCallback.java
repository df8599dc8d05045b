package flipboard.service;

/** Hears the result of a request, or why it failed. */
public interface RequestCallback {
    void onSuccess(Object result);

    void onFailure(String message);
}
