package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import flipboard.service.SearchNavigator;

import java.util.ArrayList;
import java.util.List;

/** The content drawer: the user's sections in a list. */
public class ContentDrawerActivity extends FlipboardActivity {
    public static void openContentDrawer(Activity activity) {
        activity.startActivity(new Intent(activity, ContentDrawerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> titles = new ArrayList<String>();
        for (SearchNavigator section : flipboardManager.getUser().getSections()) {
            titles.add(section.getTitle());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        setContentView(list);
    }
}
