package flipboard.service;

import android.net.Uri;

import flipboard.json.JsonMap;
import flipboard.json.Serializer;
import flipboard.model.SectionItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Searches sections by a query: the user's own at once, and the server's in the background, each
 * result labelled with the title of its group (a kind of section).
 */
public final class SectionSearcher {
    final FlipboardManager manager;
    volatile int resultCount;

    public SectionSearcher(FlipboardManager manager) {
        this.manager = manager;
    }

    /** Whether the query holds more than spaces. */
    public static boolean isValidQuery(String query) {
        return query != null && query.trim().length() > 0;
    }

    /** The number of results that the server counted for the last search. */
    public int getResultCount() {
        return resultCount;
    }

    /** Hands the user's sections whose title holds the query, and their ids, to the listener. */
    public void searchLocal(String query, LocalSearchListener listener) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        List<SectionItem> results = new ArrayList<SectionItem>();
        HashSet<String> ids = new HashSet<String>();
        for (SearchNavigator section : manager.getUser().getSections()) {
            if (section.getTitle() != null && section.getTitle().toLowerCase(Locale.ROOT).contains(q)) {
                results.add(new SectionItem(section));
                ids.add(section.getRemoteId());
            }
        }
        listener.onLocalSearchComplete(results, ids);
    }

    /** Asks the server; its groups' results go to the callback one by one, then the end. */
    public void search(String query, final SearchCallbackBase callback) {
        resultCount = 0;
        manager.getFlap().request("v1/search?q=" + Uri.encode(query.trim()), null, new FetchCallback() {
            public void onSuccess(JsonMap answer) {
                int count = 0;
                for (Object g : answer.<List>get("groups")) {
                    JsonMap group = (JsonMap) g;
                    count += ((Number) group.get("count")).intValue();
                    for (Object result : group.<List>get("results")) {
                        SectionItem item = Serializer.fromJson(result, SectionItem.class);
                        item.label = group.getString("title");
                        callback.onSearchResult(item);
                    }
                }
                resultCount = count;
                callback.onSearchComplete();
            }

            public void onError(String message) {
                callback.onSearchError(new IOException(message));
            }
        });
    }
}
