/*
 * Adapts a list of magazine categories for the spinner on the create-magazine fragment. The closed
 * spinner ignores the position it is given and shows the fragment's selected category, or a prompt
 * when there is none. The drop-down rows show every category and put a checkmark on the selected
 * one. Both views read fragment.selectedCategory each time they are drawn.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.model.MagazineCategory;

import java.util.List;

/**
* A special spinner adapter that presents us with a list of Categories
* and draws the "selected" Category from the fragment itself, rather
* than from the user's selection.
*/@SuppressWarnings({"unchecked","rawtypes"}) 


public final
class CategorySpinnerAdapter extends ArrayAdapter {
    final CreateMagazineFragment fragment;
    Context context;
    // Used only for the drop-down rows; the closed view inflates categorySpinnerItem instead.
    int layoutResource;
    int textViewId;
    List items;

    public CategorySpinnerAdapter(CreateMagazineFragment createmagazinefragment, Context context2, int layoutresource, int textviewid, List list) {
        super(context2, layoutresource, textviewid, list);
        fragment = createmagazinefragment;
        context = context2;

        layoutResource = layoutresource;
        textViewId = textviewid;
        items = list;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
	// A recycled convertView is reused as is; otherwise categorySpinnerItem is inflated, and that
	// layout must contain android.R.id.text1.
	if (convertView == null) {
	    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.categorySpinnerItem, parent, false);
        }TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
	// The placeholder with id "no_category_selected" counts as no selection, so it shows the
	// select-category prompt just as null does.
	if (fragment.selectedCategory != null && !fragment.selectedCategory.id.equals("no_category_selected"))
            tv.setText(fragment.manager.getLocalizedString(fragment.selectedCategory.title));
        else
            tv.setText(fragment.getActivity().getResources().getString(R.string.selectCategory));
        return convertView;
    }

    public View getDropDownView(int i, View view, ViewGroup viewgroup) {
	CategoryViewHolder holder = null;
        // New rows store a CategoryViewHolder in their tag, and recycled rows read it back. Every
        // recycled view must therefore have been built by this method.
        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(layoutResource, viewgroup, false);
            holder = new CategoryViewHolder();
            holder.label = (TextView) view.findViewById(textViewId);
            holder.check = view.findViewById(R.id.categoryCheckmark);
            view.setTag(holder);
        } else {
            holder = (CategoryViewHolder) view.getTag();
        }
        MagazineCategory category = (MagazineCategory) items.get(i);
	// The placeholder's title is shown unlocalized. Its checkmark shows when it is the selection
	// or when nothing is selected. For example, with selectedCategory null only the placeholder
	// row is checked.
	if (category.id.equals("no_category_selected")) {
            holder.label.setText(category.title);
            holder.check.setVisibility((category != fragment.selectedCategory && fragment.selectedCategory != null) ? View.INVISIBLE : View.VISIBLE);
        } else {
            holder.label.setText(fragment.manager.getLocalizedString(category.title));
            // Compared by reference, so only the very instance held in selectedCategory gets the
            // checkmark, not an equal copy.
            holder.check.setVisibility((category != fragment.selectedCategory) ? View.INVISIBLE : View.VISIBLE);
        }
        return view;
    }

    // Returns the list entry cast to MagazineCategory, so the list must hold only that type.
    public Object getItem(int i) {
        return (MagazineCategory) items.get(i);
    }

}
