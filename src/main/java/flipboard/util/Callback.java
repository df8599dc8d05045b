package flipboard.util;

/** Hears once whether a request worked, with the error message if not. */
public interface Callback {
    void onComplete(boolean success, String message);
}
