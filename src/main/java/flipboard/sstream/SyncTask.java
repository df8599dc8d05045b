/*
 * Adds the main section of the user's account for one service. syncServiceAccount hands it to
 * User.runWhenReady, so it runs when the user is ready rather than at once.
 */
package flipboard.sstream;

import flipboard.service.Account;
import flipboard.service.User;
import flipboard.service.SearchNavigator;

final class SyncTask implements Runnable {
    final SstreamBroadcastReceiver receiver;
	final User account;
    final String service;

    SyncTask(SstreamBroadcastReceiver receiver, User account, String service) {
        this.receiver = receiver;
		this.account = account;
        this.service = service;
	}

    @Override public final void run() {
        Account serviceAccount = account.getAccount(service);
        // A user with no account for this service gets no new section, and the task does nothing.
        if (serviceAccount != null) {
            SearchNavigator navigator = new SearchNavigator(serviceAccount.getMainSection());
            navigator.setUserSelected(true);
            account.insertSection(navigator);
        }

    }
}
