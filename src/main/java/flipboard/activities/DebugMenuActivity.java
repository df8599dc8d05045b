package flipboard.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.ItemTextView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;
import flipboard.util.FlipLogger2;
import flipboard.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity which displays lists of items that the developer can inspect and debug.
 */
public class DebugMenuActivity extends FlipboardActivity {
    /**
     * Each intent extra picks one of four views. A missing or unknown activityType (default 0)
     * shows the top-level debug menu.
     */
    private static final FlipLogger2 LOG = FlipLogger2.getLogger("report issue");

    /**
     * The keys used to get values from the starting intent.
     */
    private final String sectionIdKey = "sectionId";
    private final String feedItemIdKey = "feedItemId";
    private final String activityTypeKey = "activityType";

    /**
     * A list of strings for use with the ListView.
     */
    List<String> menuItems;

    /**
     * The ids of the activities that may be shown. These are contained within the activityType extra.
     */
    private final int typeItem = 1;
    private final int typeSection = 2;
    private final int typeAllSections = 3;
    private final int typeSectionDetail = 4;
    private int activityType;

    /**
     * The section id, if a valid one was passed along with the starting intent.
     */
    String sectionId;

    /**
     * The FeedItem that we are debugging, if appropriate.
     */
    private FeedItem feedItem;

    /**
     * A reference to the section that we are debugging, if appropriate.
     */
    private SearchNavigator searchNavigator;

    /**
     * The feed item id, if a valid one was sent along.
     */
    String feedItemId;

    @Override
    protected final void applyOrientation() {
        // Rotation follows the user's setting rather than any fixed orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class may already have finished the activity. Returning early avoids inflating
        // and querying sections for a closing screen.
        if (isFinishing()) {
            return;
        }

        //Set the UI from XML
        setContentView(R.layout.ag);

        Intent startIntent = getIntent();
        //Check the starting intent for a flag telling us what we are meant to be debugging.
        activityType = startIntent.getIntExtra(activityTypeKey, 0);
        // Missing extras leave sectionId and feedItemId null.
        sectionId = startIntent.getStringExtra(sectionIdKey);
        feedItemId = startIntent.getStringExtra(feedItemIdKey);

        //If such a key wasn't given use null as the default value
        //Set up the Action Bar as usual
        FLActionBar actionBar = (FLActionBar) findViewById(R.id.i);
        actionBar.configure(true, true);

        FLLabelTextView titleLabel = (FLLabelTextView) findViewById(R.id.bV);
        ListView optionsMenu = (ListView) findViewById(R.id.bZ);
        TextView firstOption = (TextView) findViewById(R.id.cd);
        DebugStringListAdapter adapter = new DebugStringListAdapter(this, (byte) 0);
        // Stays null unless the item is found. It is shown as an empty string below.
        String text = null;

        //Item or Section?
        if (activityType == typeItem) {
            optionsMenu.setVisibility(View.GONE);
            interactive = false;
            // The section for sectionId must exist, because the result is dereferenced without a
            // check. The same applies to the section and section-detail views.
            SearchNavigator section = FlipboardManager.instance.getUser().findSection(sectionId);
            feedItem = section.findItem(feedItemId);
            if (feedItem != null) {
                // Null and empty titles both get the placeholder label.
                if (feedItem.title == null || feedItem.title.length() == 0) {
                    titleLabel.setText("-No Title Given-");
                } else {
                    titleLabel.setText(feedItem.title);
                }
                text = StringUtils.toDebugString(feedItem);
            } else {
                titleLabel.setText("Item");
            }
            firstOption.setText(text == null ? "" : text);
        } else if (activityType == typeSection) {
            firstOption.setVisibility(View.GONE);
            //List all the items in this section.
            searchNavigator = FlipboardManager.instance.getUser().findSection(sectionId);
            List items = searchNavigator.getItems();
            if (searchNavigator.getTitle() != null) {
                titleLabel.setText(searchNavigator.getTitle());
            } else {
                titleLabel.setText("Section");
            }
            //Add the section metadata
            View headerView = getLayoutInflater().inflate(R.layout.ae, null);
            // Tapping the header opens the section's metadata view rather than a feed item.
            headerView.setOnClickListener(new DebugLaunchClickListener(this));
            ItemTextView headerViewTitle = (ItemTextView) headerView.findViewById(R.id.ix);
            headerViewTitle.setText("Section dump info");
            // The header is added before setAdapter, which older ListView versions require. It
            // occupies list position 0, so item click positions are offset by one.
            optionsMenu.addHeaderView(headerView);
            //Set the list adapter for this section.
            optionsMenu.setAdapter(new DebugFeedItemAdapter(this, items));
            optionsMenu.setOnItemClickListener(new DebugFeedItemClickListener(this));
        } else if (activityType == typeAllSections) {
            //Display all sections as a list.
            titleLabel.setText("All Sections");
            firstOption.setVisibility(View.GONE);
            //Get all local sections
            List sections = FlipboardManager.instance.getUser().getSections();
            //Set the adapter to view these sections.
            optionsMenu.setAdapter(new DebugSectionAdapter(this, sections));
            optionsMenu.setOnItemClickListener(new DebugSectionClickListener(this));
        } else if (activityType == typeSectionDetail) {
            //Display the section attributes
            searchNavigator = FlipboardManager.instance.getUser().findSection(sectionId);
            optionsMenu.setVisibility(View.GONE);
            interactive = false;
            titleLabel.setText(searchNavigator.getTitle());
            // Read-only dump of the section's debug info. The list is hidden and the text view
            // carries everything.
            firstOption.setText(searchNavigator.getDebugInfo());
        } else {
            //No activity type was given or it was not valid
            //Display the default view, allowing the user to inspect an item, section, or all the sections
            titleLabel.setText("Debug Menu");
            firstOption.setVisibility(View.GONE);
            //Setup the list view content
            menuItems = new ArrayList<String>();
            menuItems.add("Item JSON");
            menuItems.add("Section");
            menuItems.add("All Sections");
            optionsMenu.setAdapter(adapter);
            optionsMenu.setOnItemClickListener(new DebugTypeClickListener(this));
        }
    }
}
