/*
 * Shows the welcome dialog, set to its no-account message, over the section activity. It adds the
 * dialog to the support fragment manager under the light_box tag.
 */
package flipboard.activities;

final class WelcomeNoAccountRunnable implements Runnable {
    final SectionActivity activity;

    WelcomeNoAccountRunnable(final SectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final WelcomeDialog dialog = new WelcomeDialog();
        dialog.setType(WelcomeMessage.welcome_noAccount);
        dialog.show(activity.getSupportFragmentManager(), "light_box");
    }
}
