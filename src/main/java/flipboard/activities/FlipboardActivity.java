package flipboard.activities;

import android.support.v4.app.FragmentActivity;

import flipboard.service.FlipboardManager;

/** Base of the app's screens: tells the central service which screen is in front. */
public class FlipboardActivity extends FragmentActivity {
    final FlipboardManager flipboardManager = FlipboardManager.instance;

    @Override
    protected void onResume() {
        super.onResume();
        flipboardManager.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        flipboardManager.setCurrentActivity(null);
        super.onPause();
    }

    final java.util.List<PopoverHost> popovers = new java.util.ArrayList<PopoverHost>();

    /** A popover now shows over this screen. */
    public void addPopover(PopoverHost popover) {
        popovers.add(popover);
    }

    public void removePopover(PopoverHost popover) {
        popovers.remove(popover);
    }

    /** Back closes the popover that shows last, if any, before the screen. */
    @Override
    public void onBackPressed() {
        for (int i = popovers.size() - 1; i >= 0; i--) {
            if (popovers.remove(i).dismissIfShowing()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
