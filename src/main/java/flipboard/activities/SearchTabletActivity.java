/*
 * Hosts a search view as a full screen with the content drawer switched off, passing it an origin
 * section id from the launch intent. A search starts on creation, or on a new intent, only when
 * the search_requested extra is true. Back goes to the search view first and finishes the screen
 * only when the view does not consume it; leaving plays the search_enter and search_exit
 * animations. The view's saved state, resume time and teardown follow the activity's lifecycle.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.FLSearchView;

public class SearchTabletActivity extends ContentDrawerActivity {
    protected FLSearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.search_tablet);
        super.onCreate(savedInstanceState);

        searchView = (FLSearchView) findViewById(R.id.search_view);

        Intent intent = getIntent();
        if (intent != null) {
            String originSectionId = intent.getStringExtra("extra_origin_section_id");
            // Without an origin id, the view keeps whatever origin it already has.
            if (originSectionId != null) {
                searchView.setOriginSectionId(originSectionId);
            }
        }
        initContentDrawer(savedInstanceState);
        handleSearchIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        searchView.setLastResumeTime(System.currentTimeMillis());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running activity can start another search without recreating the
        // screen.
        handleSearchIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void applyExitAnimation() {
        overridePendingTransition(R.anim.search_enter, R.anim.search_exit);
    }

    @Override
    public void onBackPressed() {
        // When handleBackPressed returns true the view has consumed the press and the screen stays
        // open.
        if (!searchView.handleBackPressed()) {
            finishWithAnimation();
        }
    }

    public void onClickOutside(View v) {
        finishWithAnimation();
    }

    @Override
    public final void finishWithAnimation() {
        finish();
        // The transition is applied right after finish, using the same animations as
        // applyExitAnimation.
        overridePendingTransition(R.anim.search_enter, R.anim.search_exit);
    }

    @Override
    protected final String getToolbarTitle() {
        return null;
    }

    @Override
    protected final boolean isContentDrawerEnabled() {
        return false;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        searchView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        searchView.restoreState(savedInstanceState);
    }

    private void handleSearchIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // getBoolean returns false when the key is absent, so no search starts by default.
        if (extras != null && extras.getBoolean("search_requested")) {
            searchView.startSearch();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchView.destroy();
    }
}
