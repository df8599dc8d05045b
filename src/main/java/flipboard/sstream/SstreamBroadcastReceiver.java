package flipboard.sstream;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import flipboard.app.FlipboardApplication;
import flipboard.model.PairLists;
import flipboard.model.SidebarItem;
import flipboard.service.User;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;
import flipboard.util.AndroidUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives the user id, tuuid and selected news categories and sets up the user's sections.
 */
public class SstreamBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String uid = intent.getStringExtra("uid");
        String tuuid = intent.getStringExtra("tuuid");
        final String loggedInService = intent.getStringExtra("logged_in_to_service");
        ArrayList<String> cookedCategories = new ArrayList<String>();
        ArrayList<String> newsStreamCategories = intent.getStringArrayListExtra("news_stream_categories");
        if (newsStreamCategories != null) {
            for (String category : newsStreamCategories) {
                cookedCategories.add(category.toLowerCase());
            }
        }
        User account = FlipboardManager.instance.getUser();
        if (account.isSignedIn()) {
            if (account.uid.equals(uid)) {
                syncServiceAccount(account, loggedInService);
            } else {
                AndroidUtil.handleUserMismatch(account.uid, FlipboardManager.instance.getCurrentActivity(), null);
            }
        } else if (intent.getBooleanExtra("sync_categories", false)) {
            FlipboardManager.instance.prepareForSetup();
            for (String category : cookedCategories) {
                Log.d("SstreamBroadcastReceiver", "Category selected " + category);
            }
            FlipboardApplication.instance.getSharedPreferences("uid-prefs", Context.MODE_PRIVATE).edit().putString("tuuid", tuuid).commit();
            FlipboardManager.instance.setTuuid("Sstream", tuuid);
            if (!uid.equals("0")) {
                account.setUid(uid);
                FlipboardManager.instance.saveUser(account);
                // Listen for a successful sync before trying to down sync the account.
                account.addSyncObserver(new SyncObserver(this, account, loggedInService));
                Log.d("SstreamBroadcastReceiver", "Down sync");
            }
            // Add the categories the user picked, then fill up with the default sections
            try {
                PairLists pairLists = FlipboardManager.instance.loadPairLists();
                int categories = 0;
                if (!cookedCategories.isEmpty()) {
                    categories = addSelectedCategories(account, pairLists, cookedCategories);
                    if (categories >= 3) {
                        return;
                    }
                }
                addSectionItems(account, pairLists, categories);
            } catch (IOException e) {
                // Without the section options no sections are added
            }
        }
    }

    /**
     * Adds the default section items of the first list and the items of the second list.
     *
     * @param account     the Flipboard account
     * @param pairLists   options for adding the section items
     * @param sectionDiff number of categories the user has picked; that many default items are skipped
     */
    private static void addSectionItems(User account, PairLists pairLists, int sectionDiff) {
        int position = 0;
        for (SidebarItem si : (List<SidebarItem>) pairLists.first) {
            if (si.isDefault) {
                if (sectionDiff > 0) {
                    sectionDiff--;
                } else {
                    SearchNavigator navigator = new SearchNavigator(si, si.title);
                    account.addSection(navigator, false);
                    navigator.setUserSelected(true);
                }
            }
            position++;
            // After the second item, add the special items of the second list as their own sections
            if (position == 2) {
                for (SidebarItem si2 : (List<SidebarItem>) pairLists.second) {
                    if (FlipboardManager.instance.isSpecialSection(si2.remoteId)) {
                        SearchNavigator navigator = new SearchNavigator(si2.remoteId, si2.title, si2.remoteId, null, false);
                        navigator.setSpecial(true);
                        account.addSection(navigator, false);
                    }
                }
            }
        }

        // Add the remaining items of the second list that were not added as special sections
        for (SidebarItem si2 : (List<SidebarItem>) pairLists.second) {
            if (!FlipboardManager.instance.isSpecialSection(si2.remoteId)) {
                SearchNavigator navigator = new SearchNavigator(si2, si2.title);
                account.addSection(navigator, false);
                navigator.setUserSelected(true);
            }
        }
    }

    /**
     * Adds the section items for the categories picked by the user
     *
     * @param account    the Flipboard account
     * @param pairLists  option lists for adding section items based on selected section categories
     * @param cookedList categories the user picked, all lowercase
     * @return number of sections created
     */
    private static int addSelectedCategories(User account, PairLists pairLists, ArrayList<String> cookedList) {
        int selectionDiff = 0;
        for (SidebarItem si : (List<SidebarItem>) pairLists.first) {
            // Find section item that matches the user's picks. Ensure list for strings is lowercase.
            if (cookedList.contains(si.title.toLowerCase())) {
                SearchNavigator navigator = new SearchNavigator(si, si.title);
                account.addSection(navigator, false);
                navigator.setUserSelected(true);
                selectionDiff++;
            }
        }
        return selectionDiff;
    }

    // Adds the section of the logged-in service account to the user
    final void syncServiceAccount(User account, String service) {
        if (service != null) {
            account.runWhenReady(new SyncTask(this, account, service));
        }
    }
}
