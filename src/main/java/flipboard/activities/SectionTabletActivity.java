package flipboard.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.section.SectionFragment;
import flipboard.model.Contributor;
import flipboard.model.FeedItem;
import flipboard.service.SearchNavigator;
import flipboard.service.SectionMeta;
import flipboard.util.ItemActions;

/**
 * The section screen of a tablet: hosts the SectionFragment of the section "sid" (or of an invitation
 * link) and hands it the results, context menus, volume keys, menu entries and taps that reach the
 * activity; an album's buttons are handled here.
 */
public class SectionTabletActivity extends FeedActivity {
    SectionFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_tablet);
        Uri invite = getIntent().getData();
        if (invite != null) {
            // An invitation link (".../invite/ID?token=T") opens its section, then asks the user to accept it.
            getIntent().putExtra("sid", invite.getLastPathSegment());
            if (flipboardManager.getUser().findSection(invite.getLastPathSegment()) == null) {
                flipboardManager.getUser().registerSection(new SearchNavigator(invite.getLastPathSegment(), null, null, null, false));
            }
            if (savedInstanceState == null) {
                startActivityForResult(new Intent(this, InviteActivity.class).setData(invite), 7737);
            }
        }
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

    /** The section that the screen shows, as item views name it. */
    SectionMeta sectionMeta() {
        return new SectionMeta(flipboardManager.getUser().findSection(getIntent().getStringExtra("sid")));
    }

    /** An album's show-items button: opens the section of the album's contributor (the button's tag). */
    public void onShowItemsClicked(View view) {
        Bundle extras = new Bundle();
        extras.putString("source", "album");
        extras.putString("originSectionIdentifier", getIntent().getStringExtra("sid"));
        ItemActions.openSection(new SectionMeta((Contributor) view.getTag()), this, extras);
    }

    /** An album's like button: likes its item (the button's tag), or takes the like back. */
    public void onAlbumLikeClicked(View view) {
        ItemActions.toggleLike((FeedItem) view.getTag(), this, sectionMeta());
    }

    /** An album's share button: sends its item (the button's tag). */
    public void onAlbumShareClicked(View view) {
        ItemActions.share(this, sectionMeta(), (FeedItem) view.getTag());
    }

    public void onLeftScrubberLabelClicked(View view) {
        fragment.onLeftScrubberLabelClicked(view);
    }

    public void onRightScrubberLabelClicked(View view) {
        fragment.onRightScrubberLabelClicked(view);
    }
}
