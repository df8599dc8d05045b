/*
 * Lists each read-later service that the manager returns, adding them once in the constructor.
 * Each row shows whether the service has an account and whether that account belongs to the
 * current user. A click on a row with an account opens the sign-out screen. A click on a row
 * without one opens the service login and records the service id on the activity.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.model.Section;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;

final class ReadLaterAdapter extends ArrayAdapter implements AdapterView.OnItemClickListener {
    final ReadLaterActivity activity;

    ReadLaterAdapter(final ReadLaterActivity activity) {
        // The resource ids are 0 because getView inflates and fills its own rows and never uses
        // ArrayAdapter's default text view.
        super(activity, 0, 0);

        this.activity = activity;

        for (Section section : FlipboardManager.instance.getReadLaterServices()) {
            ReadLaterItem item = new ReadLaterItem(activity);
            item.title = section.getTitle();
            item.serviceId = section.serviceId;
            add(item);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReadLaterItem item = (ReadLaterItem) getItem(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
            convertView = inflater.inflate(R.layout.read_later_service_item, null);
        }

        TextView titleTv = (TextView) convertView.findViewById(R.id.read_later_service_title);
        titleTv.setText(item.title);

        String loggedInUserId;
        // A null account is handled below: the row gets no check mark and no user name line.
        Account account = activity.accountManager.getAccount(item.serviceId);
        loggedInUserId = activity.accountManager.getCurrentUserId();

        ImageView checkIv = (ImageView) convertView.findViewById(R.id.read_later_service_check);
        TextView subtitleTV = (TextView) convertView.findViewById(R.id.read_later_service_username);
        // The tick is shown only when an account exists and its user id equals the current user
        // id. INVISIBLE keeps the icon's space, so the row layout does not shift.
        if (account == null || !account.getUserId().equals(loggedInUserId)) {
            // The guards skip calls that would not change the view.
            if (checkIv.getVisibility() != View.INVISIBLE) {
                checkIv.setVisibility(View.INVISIBLE);
            }
        } else if (checkIv.getVisibility() != View.VISIBLE) {
            checkIv.setVisibility(View.VISIBLE);
        }

        if (account != null) {
            if (subtitleTV.getVisibility() != View.VISIBLE) {
                subtitleTV.setVisibility(View.VISIBLE);
            }
            String username = account.getUsername();
            subtitleTV.setText(username);
        } else if (subtitleTV.getVisibility() != View.GONE) {
            subtitleTV.setVisibility(View.GONE);
        }

        return convertView;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions at or past the item count are ignored instead of reaching getItem.
        if (position < getCount()) {
            ReadLaterItem item = (ReadLaterItem) getItem(position);
            Account account = activity.accountManager.getAccount(item.serviceId);

            if (account != null) {
                Intent intent = new Intent(activity, ReadLaterSignOutActivity.class);
                intent.putExtra("account_name", item.title);
                intent.putExtra("account_username", account.getUsername());
                intent.putExtra("account_id", item.serviceId);
                // Request code 2 here and 1 for the login let the activity's result handling tell
                // the two returns apart.
                activity.startActivityForResult(intent, 2);
            } else if (item.serviceId != null) {
                Intent intent = new Intent(activity, ServiceLoginActivity.class);
                intent.putExtra("service", item.serviceId);
                intent.putExtra("viewSectionAfterSuccess", false);
                // Set before the login starts, so it is already in place when a result can arrive.
                activity.pendingServiceId = item.serviceId;
                activity.startActivityForResult(intent, 1);
            }
        }
    }
}
