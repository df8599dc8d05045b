package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.section.SectionFragment;
import flipboard.model.FeedItem;

/**
 * The section screen of a tablet: hosts the SectionFragment of the section "sid" and hands it the
 * results, context menus, volume keys, menu entries and taps that reach the activity.
 */
public class SectionTabletActivity extends FeedActivity {
    SectionFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_tablet);
        fragment = (SectionFragment) getSupportFragmentManager().findFragmentByTag("section");
        if (fragment == null) {
            fragment = new SectionFragment();
            Bundle args = new Bundle();
            Intent intent = getIntent();
            args.putString("sid", intent.getStringExtra("sid"));
            args.putBundle("extra_content_discovery_from_source", intent.getBundleExtra("extra_content_discovery_from_source"));
            args.putLong("extra_intent_start_time", intent.getLongExtra("extra_intent_start_time", 0));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.section_container, fragment, "section").commit();
        }
        if (getIntent().getBooleanExtra("should_finish_other_section_activites", false)) {
            flipboardManager.post(new SectionTabletFinishOthersRunnable(this));
        }
    }

    /** Hides a flagged item: its card gives way to the flagged notice. */
    public void hideItem(FeedItem item) {
        flipboardManager.getUser().findSection(getIntent().getStringExtra("sid")).flag(item);
        fragment.refreshItemFor(item.id, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of requests that the fragment started itself carry its index in the high bits.
        if ((requestCode & 0xffff0000) != 0) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        fragment.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return fragment.handleVolumeKey(event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return fragment.handleVolumeKey(event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.section, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return fragment.onMenuItemSelected(item) || super.onOptionsItemSelected(item);
    }

    public void onItemClick(View view) {
        fragment.onItemClick(view);
    }

    public void onSubsectionClicked(View view) {
        fragment.onSubsectionClicked(view);
    }

    public void onAttributionClicked(View view) {
        fragment.onAttributionClicked(view);
    }

    public void onPageboxClick(View view) {
        fragment.onPageboxClick(view);
    }

    public void onLeftScrubberLabelClicked(View view) {
        fragment.onLeftScrubberLabelClicked(view);
    }

    public void onRightScrubberLabelClicked(View view) {
        fragment.onRightScrubberLabelClicked(view);
    }
}
