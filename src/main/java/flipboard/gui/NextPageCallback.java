package flipboard.gui;

import flipboard.json.JsonMap;
import flipboard.service.FetchCallback;
import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a page of the list to the drawer and keeps the key of the page after it; a failed page
 * only drops the loading row.
 */
final class NextPageCallback implements FetchCallback {
    final ContentDrawerView view;
    final ContentDrawerAdapter adapter;
    final String pageKey;

    NextPageCallback(ContentDrawerView view, ContentDrawerAdapter adapter, String pageKey) {
        this.view = view;
        this.adapter = adapter;
        this.pageKey = pageKey;
    }

    public void onSuccess(final JsonMap response) {
        final List page = ContentDrawerAdapter.sections((List) response.get("items"));
        FlipboardManager.instance.post(new Runnable() {
            public void run() {
                List items = new ArrayList(adapter.items);
                items.addAll(page);
                adapter.setItems(items);
                view.setNextPageKey(response.getString("nextPageKey"));
            }
        });
    }

    public void onError(String message) {
        ContentDrawerView.log.warn("page %s failed: %s", pageKey, message);
        FlipboardManager.instance.post(new Runnable() {
            public void run() {
                adapter.setItems(adapter.items);
            }
        });
    }
}
