package flipboard.activities;

import flipboard.service.SearchNavigator;

/** A screen that shows a section's feed. */
public class FeedActivity extends FlipboardActivity {
    /** The section that the screen shows. */
    SearchNavigator navigator;

    /** Shows the section; subclasses also bring their views up to date with it. */
    public void showSection(SearchNavigator section) {
        navigator = section;
    }
}
