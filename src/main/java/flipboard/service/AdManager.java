package flipboard.service;

import android.app.Activity;

import flipboard.json.JsonMap;
import flipboard.json.Serializer;
import flipboard.util.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the ad server: asks for the ads of a range of a section's pages and tells its
 * observers (on the main thread) the list of ads and whether more may follow; reports clicks.
 */
public final class AdManager extends Observable {
    final FlipboardManager manager;
    SearchNavigator section;

    AdManager(FlipboardManager manager) {
        this.manager = manager;
    }

    /** Ad debugging draws each ad's hotspot. */
    public static boolean isDebugEnabled() {
        return FlipboardManager.instance.preferences.getBoolean("ad_debug", false);
    }

    public boolean isEnabled() {
        return true;
    }

    public void setSection(SearchNavigator section) {
        this.section = section;
    }

    /** Asks for the ads of pages from..to of the section. */
    public void requestAds(final SearchNavigator section, int from, int to, int scrollX, int scrollY, Activity activity) {
        String path = "v1/ads?id=" + android.net.Uri.encode(section.getRemoteId()) + "&from=" + from + "&to=" + to;
        manager.getFlap().request(path, null, new FetchCallback() {
            public void onSuccess(JsonMap response) {
                final List<Ad> ads = new ArrayList<Ad>();
                for (Object o : (List) response.get("ads")) {
                    Ad ad = Serializer.fromJson(o, Ad.class);
                    ad.section = section;
                    ads.add(ad);
                }
                final Boolean more = Boolean.valueOf(Boolean.TRUE.equals(response.get("more")));
                manager.post(new Runnable() {
                    public void run() {
                        notifyObservers(ads, more);
                    }
                });
            }

            public void onError(String message) {
                FlipboardManager.log.warn("ads failed: %s", message);
            }
        });
    }

    /** Reports a click on an ad to the ad server. */
    public void onAdClicked(AdListener ad, String url) {
        JsonMap body = new JsonMap();
        body.put("id", ad.getId());
        body.put("url", url);
        manager.getFlap().request("v1/ads/click", body, new LogCallback("ad click"));
    }
}
