package flipboard.service;

/** Answer of a request for data that the server computes, such as a link's images. */
public interface DataCallback {
    void onDataLoaded(Object data);

    void onError(String message);
}
