package flipboard.service;

import flipboard.json.JsonMap;

/** Logs the failure of a request whose answer nobody waits for. */
final class LogCallback implements FetchCallback {
    final String what;

    LogCallback(String what) {
        this.what = what;
    }

    public void onSuccess(JsonMap response) {
    }

    public void onError(String message) {
        FlipboardManager.log.warn("%s failed: %s", what, message);
    }
}
