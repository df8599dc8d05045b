package flipboard.service;

import flipboard.model.SectionItem;

/** Hears a server search: each result, then its end or its error; called on a background thread. */
public interface SearchCallbackBase {
    void onSearchResult(SectionItem item);

    void onSearchComplete();

    void onSearchError(Throwable error);
}
