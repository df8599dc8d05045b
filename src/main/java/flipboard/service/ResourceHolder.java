package flipboard.service;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/** The web views that detail screens made; the screen that closes destroys them. */
public final class ResourceHolder {
    public static ResourceHolder instance;
    final List<WebView> webViews = new ArrayList<WebView>();

    /** Keeps the web view until the next release. */
    public static void hold(WebView view) {
        if (instance == null) {
            instance = new ResourceHolder();
        }
        instance.webViews.add(view);
    }

    public void release() {
        for (WebView view : webViews) {
            view.destroy();
        }
        instance = null;
    }
}
