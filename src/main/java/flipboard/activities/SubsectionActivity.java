/*
 * Builds a plain list from the section's subsection titles and keeps the Contributor list beside
 * it, so a tapped row's position indexes straight into it. On a tap the chosen subsection is
 * registered with the user as a section, and the result carries its remoteId and the parent
 * section id before the activity closes.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import flipboard.model.Contributor;
import flipboard.service.SearchNavigator;

import java.util.ArrayList;
import java.util.List;

/** Lists a section's subsections; the one tapped is returned as "sid". */
public class SubsectionActivity extends FlipboardActivity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_SERVICE = "extra_service";
    public static final String EXTRA_SECTION_ID = "extra_section_id";
    List<Contributor> subsections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The section id extra must name one of the user's sections, because its meta is read
        // right away.
        SearchNavigator section = flipboardManager.getUser().findSection(getIntent().getStringExtra(EXTRA_SECTION_ID));
        subsections = section.getMeta().subsections;
        List<String> titles = new ArrayList<String>();
        for (Contributor subsection : subsections) {
            titles.add(subsection.title);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The titles were added from this same list in order, so the position picks the matching
        // Contributor.
        Contributor chosen = subsections.get(position);
        flipboardManager.getUser().registerSection(new SearchNavigator(chosen.remoteId, chosen.title, chosen.service, chosen.image, false));
        setResult(RESULT_OK, new Intent().putExtra("sid", chosen.remoteId).putExtra("extra_section_group_id", getIntent().getStringExtra(EXTRA_SECTION_ID)));
        finish();
    }
}
