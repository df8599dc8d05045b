/*
 * Keeps the share's request, targets and comment so each outcome can use them: a success submits
 * the request and logs the targets, and a failure only logs the targets, the comment and the error
 * message.
 */
package flipboard.activities;

import flipboard.json.JsonMap;
import flipboard.service.FetchCallback;
import flipboard.service.ShareRequest;

import java.util.List;

/** Answer of a share to targets that need parameters: sends the share's usage event once made. */
final class ShareSuccessCallback implements FetchCallback {
    final ShareFragment fragment;
    final ShareRequest request;
    final List targets;
    final String comment;

    ShareSuccessCallback(ShareFragment fragment, ShareRequest request, List targets, String comment) {
        this.fragment = fragment;
        this.request = request;
        this.targets = targets;
        this.comment = comment;
    }

    public void onSuccess(JsonMap response) {
        // Submitted only after the server reports success, so a failed share sends no usage event.
        request.submit();
        ShareFragment.LOG.info("shared to %s", targets);
    }

    public void onError(String message) {
        ShareFragment.LOG.warn("share to %s with comment \"%s\" failed: %s", targets, comment, message);
    }
}
