package flipboard.service;

/** Receives the answer of an update request, or a message when it failed. */
public interface ResultListener {
    void notifyResult(Object result);

    void notifyMessage(String message);
}
