/*
 * Row data for the read-later list: a display title and the service id used to look up the
 * account.
 */
package flipboard.activities;

final class ReadLaterItem {
    final ReadLaterActivity activity;
    String title;
    String serviceId;

    ReadLaterItem(final ReadLaterActivity activity) {
        this.activity = activity;
    }
}
