/*
 * Handler for the welcome dialog's next button; each tap goes to onNextPressed, which advances a
 * page or dismisses after the last one.
 */
package flipboard.activities;

import android.view.View;

final class WelcomeNextListener implements View.OnClickListener {

    private final WelcomeDialog fragment;

    WelcomeNextListener(WelcomeDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onNextPressed();
    }
}
