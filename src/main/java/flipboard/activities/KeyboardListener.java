package flipboard.activities;

/** Told when the soft keyboard comes up or goes away. */
interface KeyboardListener {
    void onKeyboardShown();

    void onKeyboardHidden();
}
