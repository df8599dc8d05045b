/*
 * Lets the user choose the cache's location and size. Both values are read from preferences in
 * onCreate, defaulting to "external" and "64MB". The adapter reads the same two fields to draw its
 * rows. A tap opens a ChoiceDialogFragment whose listener is given this activity. onPause writes
 * both values back on every pause, whether or not they changed.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import flipboard.app.R;
import flipboard.gui.dialog.ChoiceDialogFragment;

import java.util.Arrays;

/**
 * Where the cache lives and how big it may grow: two rows, each picked in a choice dialog, kept in
 * the "cache_location" and "cache_size" preferences when the screen is left.
 */
public class CacheConfigActivity extends FlipboardActivity implements AdapterView.OnItemClickListener {
    String cacheLocation;
    String cacheSize;
    CacheConfigAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cacheLocation = flipboardManager.preferences.getString("cache_location", "external");
        cacheSize = flipboardManager.preferences.getString("cache_size", "64MB");
        // The adapter reads cacheLocation and cacheSize straight from this activity, so redrawing
        // the list shows the latest values.
        adapter = new CacheConfigAdapter(this);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // commit() writes the preferences synchronously.
        flipboardManager.preferences.edit().putString("cache_location", cacheLocation).putString("cache_size", cacheSize).commit();
    }

    /** Row 0 picks the location (internal, external), row 1 the size. */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChoiceDialogFragment dialog = new ChoiceDialogFragment();
        if (position == 0) {
            dialog.setChoices(getString(R.string.settings_cache_location), new String[]{getString(R.string.cacheLocationInternal),
                    getString(R.string.cacheLocationExternal)}, cacheLocation.equals("internal") ? 0 : 1);
            dialog.setDialogListener(new CacheLocationDialogListener(this));
        } else {
            String[] sizes = getResources().getStringArray(R.array.settings_cache_sizes);
            // The stored size is preselected by its position in the array; a stored value that is
            // not among the sizes gives -1.
            dialog.setChoices(getString(R.string.settings_cache_size), sizes, Arrays.asList(sizes).indexOf(cacheSize));
            // The listener gets the same sizes array, so the index it is given matches the strings
            // that were shown.
            dialog.setDialogListener(new CacheSizeDialogListener(this, sizes));
        }
        dialog.show(getSupportFragmentManager(), "choice");
    }
}
