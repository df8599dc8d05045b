package flipboard.activities;

/**
 * Shows or hides a progress indicator; as a keyboard listener it hides the indicator while the
 * keyboard takes the space.
 */
interface ProgressCallback extends KeyboardListener {
    void hideProgress();

    void showProgress();

    default void onKeyboardShown() {
        hideProgress();
    }

    default void onKeyboardHidden() {
        showProgress();
    }
}
