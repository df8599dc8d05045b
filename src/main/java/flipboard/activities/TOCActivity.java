package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.grid.DragDropGrid;
import flipboard.service.SearchNavigator;
import flipboard.service.SyncStatus;
import flipboard.util.Observer;

/** The table of contents: the user's sections in a grid, shown again after each sync. */
public class TOCActivity extends FlipboardActivity implements Observer {
    DragDropGrid grid;
    View empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toc);
        grid = (DragDropGrid) findViewById(R.id.grid);
        empty = findViewById(R.id.empty);
        flipboardManager.getUser().addSyncObserver(this);
        showSections();
    }

    @Override
    protected void onDestroy() {
        flipboardManager.getUser().removeSyncObserver(this);
        super.onDestroy();
    }

    void showSections() {
        TOCGridAdapter adapter = new TOCGridAdapter(this, flipboardManager.getUser().getSections());
        empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        grid.setAdapter(adapter);
    }

    public void onUpdate(Object user, Object status, Object data) {
        if (status == SyncStatus.SYNC_SUCCEEDED) {
            runOnUiThread(new Runnable() {
                public void run() {
                    showSections();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.menu_settings, Menu.NONE, R.string.settings_title);
        return true;
    }

    /** The menu's settings entry opens the settings. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Opens a section's screen: the phone one, or the tablet one on a tablet-sized screen. */
    void openSection(SearchNavigator section) {
        startActivity(section.getLaunchIntent(this, null));
    }

    /** The content guide button: opens the content drawer. */
    public void openContentDrawer(View button) {
        ContentDrawerActivity.start(this);
    }
}
