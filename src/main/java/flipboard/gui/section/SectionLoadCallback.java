package flipboard.gui.section;

import flipboard.util.Callback;

/** After a section's fetch: listens for ads and asks for those of its pages, if it has ads. */
final class SectionLoadCallback implements Callback {
    final SectionFragment fragment;

    SectionLoadCallback(SectionFragment fragment) {
        this.fragment = fragment;
    }

    /** Hears Boolean.TRUE when the fetch worked. */
    public void call(Object success) {
        if (Boolean.TRUE.equals(success) && fragment.adManager != null && fragment.section.hasAds()) {
            fragment.registerAdListener();
            fragment.onSectionLoaded(fragment.section.getItems().size());
        }
    }
}
