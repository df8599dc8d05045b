package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import flipboard.app.R;
import flipboard.service.User;

/**
 * The read-later services, a row each with the user's account there; a tap signs in (request 1)
 * or out (request 2), see ReadLaterAdapter.
 */
public class ReadLaterActivity extends FlipboardActivity {
    User accountManager;
    /** The service being signed in to, while its sign-in screen is up. */
    String pendingServiceId;
    ReadLaterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = flipboardManager.getUser();
        setContentView(R.layout.read_later);
        adapter = new ReadLaterAdapter(this);
        ListView list = (ListView) findViewById(R.id.read_later_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(adapter);
    }

    /** Back from signing in or out: the rows show the accounts as they now are. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            pendingServiceId = null;
        }
        adapter.notifyDataSetChanged();
    }
}
