package flipboard.activities;

import android.os.Bundle;

/** The section screen of a tablet-sized screen. */
public class SectionTabletActivity extends FlipboardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("should_finish_other_section_activites", false)) {
            flipboardManager.post(new SectionTabletFinishOthersRunnable(this));
        }
    }
}
