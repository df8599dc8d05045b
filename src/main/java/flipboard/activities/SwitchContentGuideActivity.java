/*
 * The first load and a pick both go through request: with no id it fetches the guide list, and
 * with an id it posts the choice to the select endpoint; either answer carries the full list of
 * guides. The parsed guides are stored on the manager inside a posted runnable. A pick then also
 * sets the current guide and finishes, while a plain load fills a single-choice list and checks
 * each guide whose selected flag is set. Rows line up by position with the manager's
 * contentGuides, which onItemClick reads.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import flipboard.json.JsonMap;
import flipboard.json.Serializer;
import flipboard.model.ContentGuide;
import flipboard.service.FetchCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The editions of the content guide, the user's one checked; a tap makes another the user's
 * guide on the server and closes the screen.
 */
public class SwitchContentGuideActivity extends FlipboardActivity implements AdapterView.OnItemClickListener {
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener(this);
        setContentView(list);
        request(null, null);
    }

    /** Loads the guides, or selects the one with the id first; then shows them, or with picked, closes. */
    void request(String id, final ContentGuide picked) {
        JsonMap body = null;
        if (id != null) {
            body = new JsonMap();
            body.put("id", id);
        }
        flipboardManager.getFlap().request(id == null ? "v1/contentGuides" : "v1/contentGuides/select", body, new FetchCallback() {
            public void onSuccess(final JsonMap response) {
                final List<ContentGuide> guides = new ArrayList<ContentGuide>();
                // The select answer must also carry a guides list, since both endpoints are parsed
                // the same way.
                for (Object o : (List) response.get("guides")) {
                    guides.add(Serializer.fromJson(o, ContentGuide.class));
                }
                // Parsing happens in the callback, but the manager's fields and the list view are
                // touched only inside the posted runnable.
                flipboardManager.post(new Runnable() {
                    public void run() {
                        flipboardManager.contentGuides = guides;
                        if (picked != null) {
                            flipboardManager.currentContentGuide = picked;
                            finish();
                            return;
                        }
                        List<String> names = new ArrayList<String>();
                        for (ContentGuide guide : guides) {
                            names.add(guide.name);
                        }
                        list.setAdapter(new ArrayAdapter<String>(SwitchContentGuideActivity.this,
                                android.R.layout.simple_list_item_single_choice, names));
                        for (int i = 0; i < guides.size(); i++) {
                            list.setItemChecked(i, guides.get(i).selected);
                        }
                    }
                });
            }

            // A failed request leaves the list as it was and the screen open.
            public void onError(String message) {
            }
        });
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContentGuide guide = flipboardManager.contentGuides.get(position);
        request(guide.id, guide);
    }
}
