/*
 * Registers as a sync observer in onCreate and unregisters in onDestroy, so the grid is rebuilt
 * from the user's sections only while the activity lives. Each rebuild makes a fresh
 * TOCGridAdapter and shows the empty view when it has no items. The options menu adds three
 * entries whose ids onOptionsItemSelected matches, and openSection and openContentDrawer hand off
 * to other screens.
 */
package flipboard.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.grid.DragDropGrid;
import flipboard.service.SearchNavigator;
import flipboard.service.SyncStatus;
import flipboard.util.Observer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
        // Shown once here without waiting for a sync, so sections that are already known appear at
        // once.
        showSections();
    }

    @Override
    protected void onDestroy() {
        flipboardManager.getUser().removeSyncObserver(this);
        super.onDestroy();
    }

    void showSections() {
        TOCGridAdapter adapter = new TOCGridAdapter(this, flipboardManager.getUser().getSections());
        // Visibility comes from the new adapter's count, so the empty view and the grid change
        // together.
        empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        grid.setAdapter(adapter);
    }

    public void onUpdate(Object user, Object status, Object data) {
        if (status == SyncStatus.SYNC_SUCCEEDED) {
            // runOnUiThread puts the rebuild on the main thread whatever thread reports the sync;
            // any other status leaves the grid unchanged.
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
        menu.add(Menu.NONE, R.id.menu_report_issue, Menu.NONE, R.string.report_issue_menu);
        menu.add(Menu.NONE, R.id.menu_debug, Menu.NONE, R.string.debug_menu);
        return true;
    }

    /**
     * The menu's entries open the settings, the report form with a screenshot of this screen, or
     * the debug menu on the default section.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (item.getItemId() == R.id.menu_report_issue) {
            View screen = getWindow().getDecorView();
            // The decor view is drawn into a bitmap of its own size, so the shot covers the whole
            // window.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            // Each report overwrites the same cache file.
            File file = new File(getCacheDir(), "screenshot.png");
            try {
                FileOutputStream out = new FileOutputStream(file);
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (IOException e) {
                // When writing fails the extra is still added, but as null, so the report form
                // opens without a screenshot.
                file = null;
            }
            startActivity(new Intent(this, ReportIssueActivity.class).putExtra(ReportIssueActivity.screenshotFileKey, file));
        } else if (item.getItemId() == R.id.menu_debug) {
            SearchNavigator section = flipboardManager.getUser().getDefaultSection();
            // With no default section the debug menu gets a null sectionId.
            startActivity(new Intent(this, DebugMenuActivity.class).putExtra("sectionId", section != null ? section.getRemoteId() : null));
        } else {
            // Unknown ids go to the superclass so its own items keep working; handled ones return
            // true.
            return super.onOptionsItemSelected(item);
        }
        return true;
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
