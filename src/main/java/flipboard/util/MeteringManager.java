/*
 * Meters reads of metered sections on the device. Each section has a SharedPreferences file
 * holding one timestamp per read item, a read count and the start of the counting period.
 * ensurePrefs loads these files into preferencesCache on first use, and every method reaches them
 * through it. getItemsReadThisPeriod resets the count once the section's period has passed, and
 * recordItemRead adds each item once. getMeterState decides how an item may be shown, and
 * buildMeterMessage produces a script line carrying the count for the article page.
 */
package flipboard.util;

import android.content.Context;
import android.content.SharedPreferences;

import flipboard.model.FeedItem;
import flipboard.model.Section;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public final class MeteringManager {
    /**
     * Maps a section id to its preferences. ensurePrefs creates the map and its entries on first
     * use, and nothing here removes entries.
     */
    public static Map preferencesCache;
    static FlipLogger2 log;

    static {
        MeteringManager.log = FlipLogger2.getLogger("metering");
    }

    public MeteringManager() {
        super();
    }

    /**
     * Removes every stored read timestamp and both period counters for one section.
     */
    public static void clearPrefs(Context context, String sectionId) {
        MeteringManager.ensurePrefs(context, sectionId);
        ((SharedPreferences)MeteringManager.preferencesCache.get(sectionId)).edit().clear().commit();
    }

    public static String buildMeterMessage(Context context, FeedItem item) {
        String res = null;
        Section itemSection;
        Account account;
        // Only metered items in a known section count, and only for users without a subscriber
        // account for that section's service.
        if(item.isMetered && (itemSection = item.getSection()) != null && ((account = FlipboardManager.instance.getUser().getAccount(itemSection.service)) == null || !account.isSubscriber())) {
            int itemsRead = MeteringManager.getItemsReadThisPeriod(context, item.sectionId);
            MeteringManager.ensurePrefs(context, item.sectionId);
            // The item being opened counts toward the shown total if it was not recorded yet. For
            // example, 4 recorded reads plus this new item show 5.
            if(!((SharedPreferences)MeteringManager.preferencesCache.get(item.sectionId)).contains(MeteringManager.stripPrefix(item.id))) {
                ++itemsRead;
            }

            Section section = item.getSection();
            if(section != null) {
                String message = MeteringManager.getStatusMessage(section);
                // No script is produced when the localized text is missing or the count is 0. A
                // count of 0 happens when the item was already recorded and the period has just
                // been reset.
                if((message != null) && (itemsRead > 0)) {
                    // The status text is filled with the read count, then the section's meter
                    // limit (for example 5 and 10), and wrapped in a JavaScript assignment.
                    res = StringUtil.format("window.flipboardMagazineData = { \"meterMessage\": \"%s\" };", new Object[]{StringUtil.format(message, new Object[]{Integer.valueOf(itemsRead), Integer.valueOf(itemSection.meterLimit)})});
                }
            }
        }

        return res;
    }

    /**
     * A null or "day" unit picks the day text, "week" picks the week text, and any other unit
     * falls back to the month text.
     */
    public static String getExplanation(Section section) {
        if(section.meterPeriodUnit != null && !section.meterPeriodUnit.equals("day")) {
            if(section.meterPeriodUnit.equals("week")) {
                return FlipboardManager.instance.getLocalizedString("NYTMeteringRoadblockExplanationWeek");
            }

            return FlipboardManager.instance.getLocalizedString("NYTMeteringRoadblockExplanationMonth");
        }
        return FlipboardManager.instance.getLocalizedString("NYTMeteringRoadblockExplanationDay");
    }

    /**
     * Uses the same unit choice as getExplanation, for the status text that takes the count and
     * the limit.
     */
    public static String getStatusMessage(Section section) {
        if(section.meterPeriodUnit != null && !section.meterPeriodUnit.equals("day")) {
            if(section.meterPeriodUnit.equals("week")) {
                return FlipboardManager.instance.getLocalizedString("NYTMeteringStatusWeek");
            }

            return FlipboardManager.instance.getLocalizedString("NYTMeteringStatusMonth");
        }
        return FlipboardManager.instance.getLocalizedString("NYTMeteringStatusDay");
    }

    /**
     * Returns FULL for anything outside the "nytimes" metered section, for subscribers, and for
     * items read within their expiry. Other items get COUNTED while the period's reads stay under
     * the limit, and NONE otherwise.
     */
    public static MeteringState getMeterState(Context context, FeedItem feedItem) {
        MeteringState meteringState = MeteringState.NONE;
        if(feedItem == null || !feedItem.isMetered || feedItem.sectionId == null || !feedItem.sectionId.equals("nytimes")) {
            meteringState = MeteringState.FULL;
        } else {
            Account account = FlipboardManager.instance.getUser().getAccount("nytimes");
            if(account != null && account.isSubscriber()) {
                meteringState = MeteringState.FULL;
            } else {
                MeteringManager.ensurePrefs(context, feedItem.sectionId);
                Section nyt = FlipboardManager.instance.getSection(feedItem.sectionId);
                SharedPreferences prefs = (SharedPreferences)MeteringManager.preferencesCache.get(feedItem.sectionId);
                String itemKey = MeteringManager.stripPrefix(feedItem.id);
                if(prefs.contains(itemKey)) {
                    long itemSeen = prefs.getLong(itemKey, -1L);
                    long primaryTimeWindowLength = System.currentTimeMillis() - itemSeen;
                    System.out.println(primaryTimeWindowLength);
                    System.out.println(((long)nyt.meterItemExpirySeconds) * 1000);
                    // An item read longer ago than its expiry is forgotten so that it counts
                    // again. For example, an expiry of 86400 s allows 86,400,000 ms, and a read 25
                    // hours ago (90,000,000 ms) exceeds it and is removed.
                    if(primaryTimeWindowLength > 1000 * ((long)nyt.meterItemExpirySeconds)) {
                        prefs.edit().remove(itemKey).commit();
                    }
                    else {
                        meteringState = MeteringState.FULL;
                    }
                }
                // Removing an expired item leaves items_read_this_period unchanged. With a limit
                // of 10, 9 reads give COUNTED and 10 leave NONE.
                int itemsViewed = MeteringManager.getItemsReadThisPeriod(context, feedItem.sectionId);
                if(meteringState == MeteringState.NONE && itemsViewed < nyt.meterLimit) {
                    meteringState = MeteringState.COUNTED;
                }
            }
        }

        return meteringState;
    }

    /**
     * Records an item's first read only. An item already stored keeps its original timestamp, and
     * the count is not raised again.
     */
    public static void recordItemRead(Context context, FeedItem item) {
        if(item.isMetered && (item.getSection() != null)) {
            MeteringManager.ensurePrefs(context, item.sectionId);
            SharedPreferences itemsReadThisYear = (SharedPreferences)MeteringManager.preferencesCache.get(item.sectionId);
            String itemKey = MeteringManager.stripPrefix(item.id);
            if(itemsReadThisYear.contains(itemKey)) {
                return;
            }

            // The period check in getItemsReadThisPeriod runs first, so after a reset the count
            // starts again at 1.
            int itemsReadThisPeriod = MeteringManager.getItemsReadThisPeriod(context, item.sectionId) + 1;
            SharedPreferences.Editor editor = itemsReadThisYear.edit();
            editor.putInt("items_read_this_period", itemsReadThisPeriod);
            long now = System.currentTimeMillis();
            SharedPreferences.Editor editor1 = editor.putLong(itemKey, ((long)now));
            editor1.commit();
            // Only the first read after a reset sets start_of_period, so each period is measured
            // from that read. The second commit is what writes it.
            if(!itemsReadThisYear.contains("start_of_period")) {
                editor1.putLong("start_of_period", ((long)now));
            }

            editor1.commit();
        }
    }

    /**
     * Opens the section's preferences file with mode 0 (MODE_PRIVATE). The file name is a fixed
     * prefix plus the section id.
     */
    private static void ensurePrefs(Context context, String sectionId) {
        if(MeteringManager.preferencesCache == null) {
            MeteringManager.preferencesCache = new HashMap(10);
        }

        if(!MeteringManager.preferencesCache.containsKey(sectionId)) {
            SharedPreferences theConfig = context.getSharedPreferences("shared_prefs_metering_" + sectionId, 0);
            MeteringManager.preferencesCache.put(sectionId, theConfig);
        }

    }

    /**
     * Returns the stored count. When the period has ended, it first clears the count together with
     * the period start.
     */
    public static int getItemsReadThisPeriod(Context context, String sectionId) {
        MeteringManager.ensurePrefs(context, sectionId);
        SharedPreferences itemsReadThisYear = (SharedPreferences)MeteringManager.preferencesCache.get(sectionId);
        if(itemsReadThisYear.contains("start_of_period")) {
            long startOfPeriod = itemsReadThisYear.getLong("start_of_period", 0);
            Section nyt = FlipboardManager.instance.getSection(sectionId);
            Calendar startTime = Calendar.getInstance();
            startTime.setTimeInMillis(startOfPeriod);
            Calendar currentTime = Calendar.getInstance();
            // Calendar field: 6 = DAY_OF_YEAR, 3 = WEEK_OF_YEAR, 2 = MONTH
            byte calendarUnitOfTimeWindow = 2;
            // Month stays the field for any unit other than day or week, matching
            // getStatusMessage.
            if(nyt.meterPeriodUnit != null && !nyt.meterPeriodUnit.equals("day")) {
                if(nyt.meterPeriodUnit.equals("week")) {
                    calendarUnitOfTimeWindow = 3;
                }
            }
            else {
                calendarUnitOfTimeWindow = 6;
            }

            // The period ends when the field difference reaches meterPeriodLength or the year
            // (field 1) has advanced. A one-week meter started in week 12 ends in week 13. Because
            // only the field is compared, a one-month meter started on the 31st ends on the 1st.
            if(currentTime.get(((int)calendarUnitOfTimeWindow)) - startTime.get(((int)calendarUnitOfTimeWindow)) >= nyt.meterPeriodLength || currentTime.get(1) > startTime.get(1)) {
                itemsReadThisYear.edit().remove("start_of_period").remove("items_read_this_period").commit();
            }
        }

        // With no period start stored, the count is returned as it stands: 0 if never written.
        return itemsReadThisYear.getInt("items_read_this_period", 0);
    }

    // Keeps the part of the id from the first colon on
    private static String stripPrefix(String itemUri) {
        String strippedUri = null;
        if((itemUri != null) && ((strippedUri = itemUri) != null)) {
            // 58 is the character code for a colon, and the colon itself is kept, so "rss:123"
            // becomes ":123". An id with no colon, or one that starts with a colon, is returned
            // unchanged, and null stays null.
            int colonPosition = strippedUri.indexOf(58);
            if(colonPosition > 0) {
                strippedUri = strippedUri.substring(colonPosition);
            }
        }

        return strippedUri;
    }
}
