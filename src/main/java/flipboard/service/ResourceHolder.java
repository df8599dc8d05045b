package flipboard.service;

import android.app.Activity;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The web views that detail screens made; a screen that closes destroys its own. */
public final class ResourceHolder {
    public static ResourceHolder instance;
    final List<WebView> webViews = new ArrayList<WebView>();

    /** Keeps the web view until its screen releases it. */
    public static void hold(WebView view) {
        if (instance == null) {
            instance = new ResourceHolder();
        }
        instance.webViews.add(view);
    }

    /** Destroys the web views of the screens that are gone (the one releasing); those of screens still open stay held. */
    public void release() {
        for (Iterator<WebView> i = webViews.iterator(); i.hasNext();) {
            WebView view = i.next();
            if (!(view.getContext() instanceof Activity) || ((Activity) view.getContext()).isDestroyed()) {
                view.destroy();
                i.remove();
            }
        }
        if (webViews.isEmpty()) {
            instance = null;
        }
    }
}
