/*
 * Builds the mute screen's rows from the activity's muted data and writes the user's edits back.
 * The constructor flattens the data into one adapter list: a header, then the muted entries sorted
 * by name, then, when any exist, a second header with the muted sources sorted the same way.
 * getView draws rows whose checkboxes edit their MuteItem through CheckChangedListener.
 * applyChanges then walks the two kept lists and calls mute or unmute on the user for each edited
 * item.
 */
package flipboard.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.model.ItemReference;
import flipboard.model.Section;
import flipboard.service.SearchNavigator;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class MuteListAdapter extends ArrayAdapter {
    /**
     * Null when there were no muted entries; applyChanges checks for this before iterating.
     */
    List mutedItems;
    /**
     * Null when no sources are muted.
     */
    List mutedSourceItems;
    final MuteActivity activity;

    MuteListAdapter(MuteActivity activity) {
        super(activity, 0, 0);
        this.activity = activity;

        // muted.entries must be non-null; an empty list adds nothing.
        if (activity.data.muted.entries.size() > 0) {
            add(new HeaderItem(this, activity.getString(R.string.mutedItemsHeader)));
            mutedItems = addSortedItems(activity.data.muted.entries);
        }

        // Sources come from the per-service map under the SOURCE key; a missing key or an empty
        // list adds neither a header nor rows.
        List sources = (List) activity.data.muted.entriesByService.get(SearchNavigator.SOURCE);
        if (sources != null && sources.size() > 0) {
            add(new HeaderItem(this, StringUtil.format(activity.getString(R.string.mutedInFormat),
                            activity.getString(R.string.sources))));
            mutedSourceItems = addSortedItems(sources);
        }
    }

    /**
     * Adds the provided list of items to the adapter, sorted by title.
     */
    private List addSortedItems(List items) {
        List list = new ArrayList(items.size());
        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            ItemReference ref = (ItemReference) iter.next();
            // Each wrapper starts muted and unchanged.
            list.add(new MuteItem(this, ref));
        }

        // Sorting happens before the wrappers are added, so the adapter order matches the returned
        // list.
        Collections.sort(list, new ItemNameComparator(this));

        iter = list.iterator();
        while (iter.hasNext()) {
            this.add(iter.next());
        }
        return list;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A new view is inflated on every call and the recycled one is ignored, so each checkbox
        // listener is bound to the item at this position.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Object o = this.getItem(position);
        if (o instanceof HeaderItem) {
            v = inflater.inflate(R.layout.muteSectionHeader, null);
            FLLabelTextView section = (FLLabelTextView) v.findViewById(R.id.sectionHeaderTitle);
            // Header titles are shown upper-cased, so "Muted" would appear as "MUTED".
            section.setText(((HeaderItem) o).title.toUpperCase());
        } else if (o instanceof MuteItem) {
            MuteItem item = (MuteItem) o;
            v = inflater.inflate(R.layout.muteItem, null);
            // The image is loaded only when the manager knows the item's section and that section
            // has an image; otherwise the image view stays as inflated.
            Section section = activity.flipboardManager.getSection(item.source.sectionId);
            FLImageView image = (FLImageView) v.findViewById(R.id.muteItemImage);
            if (image != null && section != null && section.image != null) {
                image.loadImage(section.image);
            }
            FLLabelTextView title = (FLLabelTextView) v.findViewById(R.id.muteItemTitle);
            title.setText(item.getDisplayName());

            CheckBox checkBox = (CheckBox) v.findViewById(R.id.muteItemCheckBox);
            // The checkbox shows the item's current state, so a row redrawn after scrolling keeps
            // the user's edit.
            checkBox.setChecked(item.muted);
            checkBox.setOnClickListener(new CheckChangedListener(this, item, checkBox));
        } else {
            // Any other object in the list gets no view.
            v = null;
        }

        return v;
    }

    @Override
    public boolean isEnabled(int position) {
        Object o = this.getItem(position);
        // Only entry rows are enabled, so header rows cannot be selected.
        return o instanceof MuteItem;
    }

    /**
     * Applies the changes stored in {@link #mutedItems} and {@link #mutedSourceItems}.
     */
    final void applyChanges() {
        // Sends only items whose checkbox was tapped. changed is reset, so a second call sends
        // nothing. Items go with no service, sources with SOURCE.
        if (mutedItems != null) {
            Iterator iterator = mutedItems.iterator();
            while (iterator.hasNext()) {
                MuteItem item = (MuteItem) iterator.next();
                if (item.changed) {
                    item.changed = false;
                    if (item.muted) {
                        activity.user.mute(item.source, null);
                    } else {
                        activity.user.unmute(item.source, null);
                    }
                }
            }
        }

        if (mutedSourceItems != null) {
            Iterator iter = mutedSourceItems.iterator();
            while (iter.hasNext()) {
                MuteItem item = (MuteItem) iter.next();
                if (item.changed) {
                    item.changed = false;
                    if (item.muted) {
                        activity.user.mute(item.source, SearchNavigator.SOURCE);
                    } else {
                        activity.user.unmute(item.source, SearchNavigator.SOURCE);
                    }
                }
            }
        }
    }
}
