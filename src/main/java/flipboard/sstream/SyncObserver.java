/*
 * Adds the logged-in service's section once the user has synced. The receiver registers it on the
 * user, and each SYNC_SUCCEEDED status calls the receiver's syncServiceAccount with the stored
 * account and service.
 */
package flipboard.sstream;

import flipboard.service.User;
import flipboard.service.SyncStatus;
import flipboard.util.Observer;

final class SyncObserver implements Observer {
    final SstreamBroadcastReceiver receiver;
    final User account;
    final String service;

    SyncObserver(SstreamBroadcastReceiver receiver, User account, String service) {
        this.receiver = receiver;
        this.account = account;
        this.service = service;
    }

    @Override
    public final void onUpdate(Object observable, Object data, Object value) {
        // The second onUpdate argument carries the sync status. Any status other than
        // SYNC_SUCCEEDED leaves the user's sections untouched.
        SyncStatus status = (SyncStatus) data;
        // Down sync should happen after a full sync.
        if (status == SyncStatus.SYNC_SUCCEEDED) {
            receiver.syncServiceAccount(account, service);
        }
    }
}
