package flipboard.service;

import flipboard.json.JsonMap;
import flipboard.util.Observer;

import java.io.IOException;

/**
 * A sign-in (or sign-up) sent to the server in the background. Its observer hears once, from a
 * background thread, (manager, LoginResult, message): SUCCEEDED after the user (sections and
 * all) has become the server's answer, FAILED with the server's message, SWITCHAROO when the server wants the switch
 * of a signed-in user confirmed, or CANCELED.
 */
public final class LoginRequest implements Runnable {
    final FlipboardManager manager;
    final String path;
    final JsonMap body;
    final Observer observer;
    final AccountEventType event;
    boolean done;

    LoginRequest(FlipboardManager manager, String path, JsonMap body, Observer observer, AccountEventType event) {
        this.manager = manager;
        this.path = path;
        this.body = body;
        this.observer = observer;
        this.event = event;
    }

    public void run() {
        LoginResult result;
        JsonMap answer = null;
        String message = null;
        try {
            answer = manager.flap.request(path, body);
            result = Boolean.TRUE.equals(answer.get("switcharoo")) ? LoginResult.SWITCHAROO : LoginResult.SUCCEEDED;
        } catch (IOException e) {
            result = LoginResult.FAILED;
            message = e.getMessage();
        }
        if (!finish()) {
            return;
        }
        if (result == LoginResult.SUCCEEDED) {
            manager.prepareForSetup();
            manager.user.apply(answer);
            manager.notifyObservers(event, null);
        }
        observer.onUpdate(manager, result, message);
    }

    /** Marks the request done; false if it was already (answered or cancelled). */
    synchronized boolean finish() {
        boolean was = done;
        done = true;
        return !was;
    }

    synchronized boolean isDone() {
        return done;
    }

    /** Gives up waiting: the observer hears CANCELED at once and a later answer is dropped. */
    public void cancel() {
        if (finish()) {
            observer.onUpdate(manager, LoginResult.CANCELED, null);
        }
    }
}
