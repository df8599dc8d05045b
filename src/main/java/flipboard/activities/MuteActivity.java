package flipboard.activities;

import android.os.Bundle;
import android.widget.ListView;

import flipboard.model.StateHolder;
import flipboard.service.User;

/**
 * The items and sources that the user has muted, each with a checkbox; the changes are sent when
 * the screen is left.
 */
public class MuteActivity extends FlipboardActivity {
    StateHolder data;
    User user;
    MuteListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = flipboardManager.getUser();
        data = user.getState().holder;
        adapter = new MuteListAdapter(this);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        setContentView(list);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.applyChanges();
    }
}
