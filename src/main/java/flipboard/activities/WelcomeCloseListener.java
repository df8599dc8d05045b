/*
 * Default handler for a welcome card's button: it opens the content drawer on the account screen
 * and dismisses the dialog.
 */
package flipboard.activities;

import android.view.View;

final class WelcomeCloseListener implements View.OnClickListener {
    private final WelcomeDialog fragment;

    WelcomeCloseListener(WelcomeDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openAccount();
    }
}
