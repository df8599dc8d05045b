package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import flipboard.app.R;
import flipboard.gui.ContentDrawerView;
import flipboard.model.FeedItem;
import flipboard.service.SearchNavigator;
import flipboard.util.ItemActions;

/**
 * The content drawer's screen: the user's list of sections, page by page, or (opened on the
 * account) the items of the user's default section. A row opens its section or item.
 */
public class ContentDrawerActivity extends FlipboardActivity implements AdapterView.OnItemClickListener {
    ContentDrawerView drawer;

    /** Opens the drawer on the user's list of sections. */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ContentDrawerActivity.class));
    }

    /** Opens the drawer on the user's account: the items of the default section. */
    public static void openContentDrawerOnAccount(Activity activity) {
        activity.startActivity(new Intent(activity, ContentDrawerActivity.class).putExtra("open_on_account", true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getToolbarTitle();
        if (title != null) {
            setTitle(title);
        }
        if (isContentDrawerEnabled()) {
            setContentView(R.layout.content_drawer);
            initContentDrawer(savedInstanceState);
        }
    }

    /** Binds the drawer of the layout, once, and loads what it shows; nothing if it is disabled. */
    protected void initContentDrawer(Bundle savedInstanceState) {
        if (!isContentDrawerEnabled() || drawer != null) {
            return;
        }
        drawer = (ContentDrawerView) findViewById(R.id.content_drawer);
        drawer.listView.setOnItemClickListener(this);
        if (getIntent().getBooleanExtra("open_on_account", false)) {
            if (!flipboardManager.getUser().isSignedIn()) {
                findViewById(R.id.content_drawer_sign_in).setVisibility(View.VISIBLE);
            }
            SearchNavigator section = flipboardManager.getUser().getDefaultSection();
            if (section == null) {
                drawer.showMessageRes(R.string.drawer_empty);
                return;
            }
            drawer.setFeedId(section.getRemoteId());
            drawer.setTitles(getString(R.string.drawer_title_default_section), section.getTitle());
            drawer.showActionButton();
        } else {
            drawer.setTitles(getString(R.string.drawer_title_list), null);
        }
    }

    protected String getToolbarTitle() {
        return getString(R.string.drawer_toolbar_title);
    }

    protected boolean isContentDrawerEnabled() {
        return true;
    }

    /** The account pane's sign-in button. */
    public void openLogin(View button) {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /** Closes the screen; finish() applies the exit animation. */
    public void finishWithAnimation() {
        finish();
    }

    /** The transition that closes the screen. */
    @Override
    protected void applyExitAnimation() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    /** A section row opens the section's screen; an item row opens the item. */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = drawer.adapter.getItem(position);
        if (item instanceof SearchNavigator) {
            startActivity(((SearchNavigator) item).getLaunchIntent(this, null));
        } else if (item != null) {
            ItemActions.openItem((FeedItem) item, this, drawer.subtitle);
        }
    }
}
