package flipboard.service;

/** How a sign-in ended: signed in, refused (with the server's message), needs a switch of user, given up. */
public enum LoginResult {
    SUCCEEDED, FAILED, SWITCHAROO, CANCELED
}
