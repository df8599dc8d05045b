/*
 * Keeps app widgets supplied with feed items from the user's default section and refreshed on a
 * schedule, through one lazily created instance. It caches the widget count, remembers which item
 * ids have been shown, and keeps the item picked for each widget id so getWidget can return it
 * after pickItem. Section, account and network events and a repeating alarm all end in
 * updateWidgets, which broadcasts an update to each widget. State persists in the "widget_state"
 * preferences: the count under "widget_count", shown ids as a JSON list under "used_ids", and the
 * refresh interval in seconds under "widget_updates".
 */
package flipboard.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import flipboard.activities.WidgetConfigActivity;
import flipboard.app.FlipboardApplication;
import flipboard.io.NetworkMonitor;
import flipboard.json.JsonParser;
import flipboard.json.JsonSerializer;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;
import flipboard.service.SectionEvent;
import flipboard.util.FlipLogger2;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class FlipboardWidgetManager implements Observer {
    /**
     * Ids of accepted items, oldest first; this list is the one that is saved and trimmed from the
     * front.
     */
    private final List usedItems;
    /**
     * Lookup set for skipping items: every accepted id plus ids pickItem examined and rejected,
     * which stay until reset or until the set is rebuilt from the saved list.
     */
    private final Set usedItemIds;
    static FlipLogger2 log = FlipLogger2.getLogger("widget");
    private final Context context;
    private SharedPreferences prefs;
    static FlipboardWidgetManager instance = null;
    SearchNavigator section;
    long lastCheckTime;
    long lastUpdateTime;
    /**
     * Set when the default section reports EXCEPTION, so the END_UPDATE that follows pushes
     * nothing.
     */
    boolean updateFailed;
    /**
     * Read and cleared by UserStateListener, which forces an update once the network is connected.
     */
    boolean refreshPending;
    /**
     * -1 means unknown; getWidgetCount then asks AppWidgetManager.
     */
    private int widgetCount = -1;

    /**
     * Synchronized so concurrent first calls build only one manager, always bound to the
     * application context.
     */
    public static synchronized FlipboardWidgetManager getInstance() {
        if (instance == null) {
            instance = new FlipboardWidgetManager(FlipboardApplication.instance);
        }
        return instance;
    }

    private FlipboardWidgetManager(Context context) {
        this.context = context;
        this.usedItems = new ArrayList();
        this.usedItemIds = new HashSet();
        this.prefs = context.getSharedPreferences("widget_state", Context.MODE_PRIVATE);
        // Starts five hours in the past.
        this.lastCheckTime = System.currentTimeMillis() - 18000000L;
        // A stored count is reused; with none stored, -1 remains and the first getWidgetCount
        // counts the widgets.
        this.widgetCount = this.prefs.getInt("widget_count", this.widgetCount);
        this.widgetsById = new HashMap();
        this.loadUsedItems();
        // The section must be assigned before it is observed; ManagerSectionListener later swaps
        // it and moves this observer.
        this.section = FlipboardManager.instance.getUser().getDefaultSection();
        this.section.addObserver(this);
        FlipboardManager.instance.addObserver(new ManagerSectionListener(this));
        NetworkMonitor.instance.addObserver(new UserStateListener(this));
        // The alarm is armed only when at least one widget exists, counting them now if the count
        // is unknown.
        if (this.getWidgetCount() > 0) {
            this.scheduleUpdates();
        }

    }

    public final int getWidgetCount() {
        if (this.widgetCount == -1) {
            this.countWidgets();
        }

        return this.widgetCount;
    }

    /**
     * Sums the ids of both provider classes, e.g. two small and one medium widget give 3, and
     * stores the total.
     */
    final void countWidgets() {
        Class[] widgetClasses = new Class[]{FlipboardWidgetSmall.class, FlipboardWidgetMedium.class};
        Class[] classes = widgetClasses;
        int classCount = widgetClasses.length;
        int count = 0;

        for(int classIndex = 0; classIndex < classCount; ++classIndex) {
            int[] ids = AppWidgetManager.getInstance(this.context).getAppWidgetIds(new ComponentName(this.context, classes[classIndex]));
            int idCount = ids.length;

            for(int idIndex = 0; idIndex < idCount; ++idIndex) {
                ++count;
            }
        }

        this.saveWidgetCount(count);
    }

    /**
     * Clamps negatives to 0 and writes only on change; 0 removes the key, so a later manager reads
     * -1 and recounts instead of trusting a zero.
     */
    private void saveWidgetCount(int count) {
        if (count < 0) {
            count = 0;
        }

        if (this.widgetCount != count) {
            FlipLogger2 logger = log;
            Object[] args = new Object[]{count};
            this.widgetCount = count;
            if (count == 0) {
                this.prefs.edit().remove("widget_count").commit();
            } else {
                this.prefs.edit().putInt("widget_count", count).commit();
            }
        }

    }

    private HashMap widgetsById;

    /**
     * Returns the item pickItem last chose for this widget id, or null if none was picked since
     * this manager was created.
     */
    final WidgetItem getWidget(int widgetId) {
        return (WidgetItem)this.widgetsById.get(widgetId);
    }

    static boolean isSignedIn() {
        return FlipboardManager.instance.getUser().isSignedIn();
    }

    /**
     * Forgets all shown ids and saves the empty list, so every feed item becomes eligible again.
     */
    final synchronized void reset() {
        FlipLogger2 logger = log;
        this.usedItems.clear();
        this.usedItemIds.clear();
        this.saveUsedItems();
    }

    public final void requestUpdate() {
        this.updateWidgets(false);
    }

    /**
     * Unless forced, runs only when lastUpdateTime is more than a minute old. Sends one
     * ACTION_APPWIDGET_UPDATE broadcast per widget, addressed to its provider class with a
     * one-element id array, and returns how many were sent, which is also saved as the widget
     * count; a throttled call returns -1, so callers can tell it apart from having no widgets.
     */
    final int updateWidgets(boolean force) {
        int result = -1;
        FlipLogger2 logger;
        int classIndex;
        Object[] args;
        if (force || this.lastUpdateTime < System.currentTimeMillis() - 60000L) {
            Class[] widgetClasses = new Class[]{FlipboardWidgetSmall.class, FlipboardWidgetMedium.class};
            int count = 0;
            Class[] classes = widgetClasses;
            int classCount = widgetClasses.length;

            for(classIndex = 0; classIndex < classCount; ++classIndex) {
                Class widgetClass = classes[classIndex];
                int[] widgetIds = AppWidgetManager.getInstance(this.context).getAppWidgetIds(new ComponentName(this.context, widgetClass));
                int[] ids = widgetIds;
                int idCount = widgetIds.length;

                for(int idIndex = 0; idIndex < idCount; ++idIndex) {
                    int widgetId = ids[idIndex];
                    logger = log;
                    args = new Object[]{widgetClass.getName(), widgetId};
                    Intent intent;
                    (intent = new Intent(this.context, widgetClass)).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId});
                    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    this.context.sendBroadcast(intent);
                    ++count;
                }
            }

            this.saveWidgetCount(count);
            result = count;
        } else {
            if (!force) {
                logger = log;
            }

            result = -1;
        }

        return result;
    }

    /**
     * Synchronized with pickItem and reset because it trims the shared history. An empty section
     * is asked to update, but the section is returned at once, possibly still empty.
     */
    public final synchronized SearchNavigator getSection() {
        if (this.section != null && (this.section.getItems() == null || this.section.getItems().size() == 0)) {
            FlipboardManager.instance.getUser().updateSection(this.section);
        }

        // Keeps the history short: at 21 entries, trimming 10 leaves 11.
        if (this.usedItems.size() > 20) {
            this.trimUsedItems(10);
        }

        return this.section;
    }

    /**
     * Removes max(1, min(maxCount, size/2)) of the oldest entries: 30 entries with maxCount 10
     * lose 10, 3 entries with 5 lose 1, and a single entry is always removed. Their ids leave the
     * set too, so those items can be picked again, and the shorter list is saved.
     */
    private void trimUsedItems(int maxCount) {
        FlipLogger2 logger = log;
        Object[] args = new Object[]{maxCount};
        if (this.usedItems.size() > 0) {
            List removed = this.usedItems.subList(0, Math.max(1, Math.min(maxCount, this.usedItems.size() / 2)));
            logger = log;
            Object[] sizeArgs = new Object[]{removed.size(), this.usedItems.size()};
            Iterator iterator = removed.iterator();

            while(iterator.hasNext()) {
                String id;
                if ((id = (String)iterator.next()) != null) {
                    this.usedItemIds.remove(id);
                }
            }

            // Clearing the subList view removes those entries from usedItems itself.
            removed.clear();
            this.saveUsedItems();
        }

    }

    /**
     * Scans the feed in order for the first unseen item that qualifies, records it as used and as
     * this widget's item, and returns it; an empty feed or 10 passes without success give null.
     * Each unseen item enters the set when examined, so a rejected one is not retried.
     */
    public final synchronized WidgetItem pickItem(SearchNavigator section, long timeout, int widgetId) {
        List items = section.getFeedItems();
        int itemCount = items.size();
        FlipLogger2 logger = log;
        Object[] args = new Object[]{NetworkMonitor.instance.isConnected(), itemCount, this.usedItemIds.size(), this.usedItems.size()};

        for(int attempt = 0; attempt < 10 && itemCount > 0; ++attempt) {
            for(int index = 0; index < itemCount; ++index) {
                FeedItem feedItem = (FeedItem)items.get(index);
                if (!this.usedItemIds.contains(feedItem.id)) {
                    this.usedItemIds.add(feedItem.id);
                    WidgetItem widgetItem = new WidgetItem(feedItem);
                    // an album uses its first item's size to decide, other items their own image
                    boolean hasImage;
                    // Qualifies only with status 0, an image wider than 200, a non-null image key
                    // and isCached true for that key.
                    if (widgetItem.item.status == 0 && widgetItem.item.getImage() != null) {
                        if (widgetItem.item.type.equals("album") && widgetItem.item.albumItems != null && widgetItem.item.albumItems.size() > 0) {
                            hasImage = ((FeedItem)widgetItem.item.albumItems.get(0)).getImage().width > 200 && widgetItem.itemKey != null
                                    && WidgetItem.isCached(widgetItem.itemKey);
                        } else {
                            hasImage = widgetItem.item.getImage().width > 200 && widgetItem.itemKey != null && widgetItem.item.status == 0
                                    ? WidgetItem.isCached(widgetItem.itemKey) : false;
                        }
                    } else {
                        hasImage = false;
                    }
                    // A negative timeout accepts without waiting; otherwise both of the item's
                    // images must finish loading within timeout ms.
                    if (hasImage && (timeout < 0L || widgetItem.waitForLoad(timeout))) {
                        this.usedItems.add(feedItem.id);
                        this.saveUsedItems();
                        this.widgetsById.put(widgetId, widgetItem);
                        return widgetItem;
                    }

                    logger = log;
                    Object[] skipArgs = new Object[]{feedItem.id};
                }
            }

            // A pass found nothing, so up to 5 of the oldest accepted ids are freed for the next
            // pass.
            this.trimUsedItems(5);
        }

        return null;
    }

    /**
     * Fills the list and the set in stored order, keeping the list oldest first. No stored value
     * leaves both empty; a parse failure is logged and keeps any ids added before it.
     */
    private void loadUsedItems() {
        try {
            String stored;
            FlipLogger2 logger = log;
            Object[] args = new Object[]{stored = this.prefs.getString("used_ids", (String)null)};
            Iterator iterator;
            if (stored != null) {
                iterator = (new JsonParser(stored)).parseList().iterator();

                while(iterator.hasNext()) {
                    String id = (String)iterator.next();
                    this.usedItems.add(id);
                    this.usedItemIds.add(id);
                }
            }
        } catch (Throwable e) {
            FlipLogger2.mainLogger.warn(e);
        }

    }

    private void saveUsedItems() {
        String serialized = JsonSerializer.serialize(this.usedItems);
        this.prefs.edit().putString("used_ids", serialized).commit();
        FlipLogger2 logger = log;
        Object[] args = new Object[]{serialized};
    }

    /**
     * Converts stored seconds to milliseconds, e.g. 3600 gives 3,600,000; with nothing stored it
     * returns 0, which scheduleAlarm treats as cancel.
     */
    public final long getUpdateInterval() {
        return this.prefs.getInt("widget_updates", 0) * 1000L;
    }

    /**
     * With no interval ever saved, opens the configuration screen; NEW_TASK is needed because the
     * manager holds the application context, not an activity.
     */
    public final void start() {
        FlipLogger2 logger = log;
        Object[] args = new Object[]{false};
        if (!this.prefs.contains("widget_updates")) {
            Intent intent = new Intent(this.context, WidgetConfigActivity.class);
            intent.setAction("configure_widget");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        } else {
            this.scheduleUpdates();
        }

    }

    private void scheduleUpdates() {
        this.scheduleAlarm(this.getUpdateInterval(), false);
    }

    /**
     * Every call builds the same PendingIntent (same receiver, action and request code 0), so each
     * call replaces or cancels one shared alarm. A positive interval repeats inexactly on elapsed
     * time, first firing one interval from now, without waking the device; zero or negative
     * cancels. With save, a negative interval removes the setting so start shows configuration
     * again; any other value is stored in whole seconds, e.g. 90500 ms as 90.
     */
    public final void scheduleAlarm(long interval, boolean save) {
        FlipLogger2 logger = log;
        Object[] args = new Object[]{interval, save};
        AlarmManager alarmManager = (AlarmManager)this.context.getSystemService(Context.ALARM_SERVICE);
        Intent intent;
        (intent = new Intent(this.context, AlarmReceiver.class)).setAction("widget_alarm_update");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, 0);
        long repeatInterval;
        if ((repeatInterval = interval) > 0L) {
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + repeatInterval, repeatInterval, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }

        if (save) {
            if (interval < 0L) {
                this.prefs.edit().remove("widget_updates").commit();
            } else {
                this.prefs.edit().putInt("widget_updates", (int)(interval / 1000L)).commit();
            }
        }

    }

    /**
     * Reacts only to the default section: an EXCEPTION marks the refresh as failed and its
     * END_UPDATE then just clears the mark; a successful refresh with new items pushes a throttled
     * update.
     */
    @Override
    public final void onUpdate(Object source, Object event, Object data) {
        SearchNavigator updatedSection = (SearchNavigator)source;
        SectionEvent sectionEvent = (SectionEvent)event;
        FlipLogger2 logger = log;
        Object[] args = new Object[]{source, event, this.updateFailed};
        if (updatedSection == this.section && sectionEvent == SectionEvent.EXCEPTION) {
            this.updateFailed = true;
        }

        if (updatedSection == this.section && sectionEvent == SectionEvent.END_UPDATE) {
            if (this.updateFailed) {
                this.updateFailed = false;
            } else if (updatedSection.hasNewItems()) {
                this.updateWidgets(false);
            }
        }

    }

    /**
     * Handles the repeating alarm. If widgets exist and refreshIfStale with a six-hour limit
     * returns true, nothing else happens here; otherwise widgets are updated now, and a result of
     * 0 means none remain, so the alarm is cancelled, while a throttled -1 keeps it.
     */
    public static class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            FlipboardWidgetManager manager = FlipboardWidgetManager.getInstance();
            if (manager.getWidgetCount() > 0 && FlipboardManager.instance.getUser().refreshIfStale(21600000L)) {
                // A sync has started; nothing is pushed meanwhile.
            } else if (manager.updateWidgets(false) == 0) {
                manager.scheduleAlarm(-1L, false);
            }

        }
    }
}
