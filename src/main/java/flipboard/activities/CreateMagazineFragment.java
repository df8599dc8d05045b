/*
 * Builds a dialog-style form that either creates a new magazine or edits an existing one, and
 * picks the mode in onCreate by whether the arguments carry a serialized magazine that parses.
 * onCreate reads the arguments, onCreateView inflates and sizes the layout, onViewCreated binds
 * the fields and listeners and fills a category spinner, and submit sends the form through
 * FlipboardManager while a progress dialog is shown. The spinner handling and submit share
 * selectedCategory, and submit maps the placeholder category to no category at all. The nested
 * FLSpinner shows its choices in an alert dialog with a custom title.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Spinner;

import flipboard.app.R;
import flipboard.app.FlipboardApplication;
import flipboard.gui.FLButton;
import flipboard.gui.FLEditText;
import flipboard.gui.ItemTextView;
import flipboard.gui.dialog.ProgressDialogFragment;
import flipboard.io.UsageManager;
import flipboard.json.JsonMap;
import flipboard.json.JsonParser;
import flipboard.json.Serializer;
import flipboard.model.BinaryItem;
import flipboard.model.MagazineCategory;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;
import flipboard.util.FlipLogger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CreateMagazineFragment extends ShareBaseFragment implements AdapterView.OnItemSelectedListener {
    /**
     * Shares the logger of ShareActivity, so messages from this fragment are logged with the share
     * screen's.
     */
    public static final FlipLogger2 LOG = ShareActivity.LOG;
    final FlipboardManager manager = FlipboardManager.instance;
    /**
     * The title of the new magazine.
     */
    FLEditText titleField;
    /**
     * The description of the new magazine.
     */
    private FLEditText descriptionField;
    /**
     * Whether the new magazine is public.
     */
    private CheckBox publicCheckBox;
    /**
     * The create magazine button.
     */
    FLButton submitButton;
    /**
     * The selected category for this magazine.
     */
    MagazineCategory selectedCategory;
    /**
     * Cleared in onDestroyView, so the fragment no longer holds it once its view is gone.
     */
    CreateMagazineListener listener;
    private ArrayAdapter categoryAdapter;
    private Spinner categorySpinner;
    /**
     * Stays false until the spinner reports its first selection, which onItemSelected ignores.
     */
    private boolean spinnerReady;
    private String reference;
    private String shareComment;
    private String referenceLink;
    private boolean isEditing;

    /**
     * Used if we are editing an existing magazine
     */
    BinaryItem editingMagazine;

    /**
     * The container for the public option, so it can be hidden.
     */
    private View publicOptionView;

    /**
     * Used if we are editing an already-existing magazine.
     */
    SearchNavigator searchNavigator;

    /**
     * Reports the creation of a magazine to the usage statistics.
     */
    static void trackMagazineCreated(BinaryItem magazine) {
        JsonMap event = new JsonMap();
        // Strips a leading "auth/" from the id, so "auth/abc" is reported as "abc". Other ids pass
        // unchanged, and a null id stays null.
        event.put("magazineId", magazine.remoteId != null && magazine.remoteId.startsWith("auth/") ? magazine.remoteId.substring(5) : magazine.remoteId);
        event.put("magazineName", magazine.title);
        event.put("magazinePrivacy", magazine.visibility);
        event.put("magazineCategory", magazine.categoryId == null ? "" : magazine.categoryId);
        UsageManager.trackEvent("magazine-create", event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            reference = args.getString("flipboard.extra.reference");
            referenceLink = args.getString("flipboard.extra.reference.link");
            shareComment = args.getString("flipboard.extra.share.comment");
            // Edit mode needs this key and a successful parse, because isEditing is set only after
            // both the magazine and its section are looked up.
            if (args.containsKey("edit_magazine_object")) {
                try {
                    editingMagazine = Serializer.fromJson(new JsonParser(args.getString("edit_magazine_object")).parse(), BinaryItem.class);
                    //Get a reference to the magazine feed
                    searchNavigator = manager.getUser().findSection((args.getString("edit_magazine_sectionid")));
                    isEditing = true;
                } catch (IOException e) {
                    // If the JSON cannot be parsed, the fragment falls back to create mode.
                    isEditing = false;
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so its layout params are set by hand below.
        View view = inflater.inflate(R.layout.ab, null);
        FrameLayout.LayoutParams layoutParams;
        //If on the tablet, adjust the View's width to the size we want.
        if (FlipboardApplication.instance.isTablet()) {
            // Tablets get a fixed width from a dimension resource, while phones fill the parent's
            // width.
            int width = getResources().getDimensionPixelSize(R.dimen.G);
            layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        //Center it vertically and horizontally
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);

        //show the editing title instead
        if (isEditing) {
            ItemTextView titleText = (ItemTextView) view.findViewById(R.id.aZ);
            titleText.setText(inflater.getContext().getResources().getString(R.string.aR));
        }
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleField = (FLEditText) view.findViewById(R.id.bS);
        descriptionField = (FLEditText) view.findViewById(R.id.bR);
        publicCheckBox = (CheckBox) view.findViewById(R.id.bQ);
        submitButton = (FLButton) view.findViewById(R.id.cl);
        categorySpinner = (Spinner) view.findViewById(R.id.aF);
        publicOptionView = view.findViewById(R.id.iJ);

        FLButton cancelButton = (FLButton) view.findViewById(R.id.bP);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        submitButton.setOnClickListener(new SubmitClickListener(this));

        TextWatcher requiredFieldFilledListener = new TitleTextWatcher(this);
        titleField.addTextChangedListener(requiredFieldFilledListener);
        descriptionField.addTextChangedListener(new DescriptionTextWatcher(this));

        List<MagazineCategory> magazineCategories = new ArrayList<MagazineCategory>();
        // A placeholder category always sits at position 0 with the id "no_category_selected".
        // submit treats that id as no category.
        MagazineCategory defaultCategory = new MagazineCategory();
        magazineCategories.add(defaultCategory);
        defaultCategory.id = "no_category_selected";
        defaultCategory.title = getActivity().getResources().getString(R.string.dv);

        // The server categories follow the placeholder. With no configured list, the spinner
        // offers only the placeholder.
        if (manager.getConfig().magazineCategories != null) {
            magazineCategories.addAll(manager.getConfig().magazineCategories);
        }
        categoryAdapter = new CategorySpinnerAdapter(this, getActivity(), R.layout.cb,
                R.id.cs, magazineCategories);
        categoryAdapter.setDropDownViewResource(R.layout.bV);
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setOnItemSelectedListener(this);

        if (isEditing) {
            submitButton.setText(getActivity().getResources().getString(R.string.aN));
            titleField.setText(editingMagazine.title);
            descriptionField.setText(editingMagazine.description);
            // When visibility can be changed, the box starts checked for a null or "public"
            // visibility. Otherwise the whole public option is hidden.
            if (editingMagazine.visibilityEditable) {
                publicCheckBox.setChecked(editingMagazine.visibility == null
                        || editingMagazine.visibility.equals("public"));
            } else {
                publicOptionView.setVisibility(View.GONE);
            }

            // findCategory searches only the configured list, not the placeholder, so a null or
            // unknown id leaves selectedCategory null. A match triggers a redraw of the adapter.
            selectedCategory = findCategory(editingMagazine.categoryId);
            if (selectedCategory != null) {
                categoryAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        listener = null;
    }

    public final void setListener(CreateMagazineListener listener) {
        this.listener = listener;
    }

    /**
     * Linear search by id. It returns null when the config has no category list or no entry
     * matches.
     */
    private MagazineCategory findCategory(String id) {
        List<MagazineCategory> categories = manager.getConfig().magazineCategories;
        if (categories == null) {
            return null;
        }
        for (MagazineCategory category : categories) {
            if (category.id.equals(id)) {
                return category;
            }
        }
        return null;
    }

    public final boolean hasUnsavedChanges() {
        // Before the view exists or after it is destroyed, the fields are unbound, so no changes
        // are reported.
        if (getView() == null) {
            return false;
        }

        // The fields of an edited magazine start out with its title and description.
        return !String.valueOf(titleField.getText()).equals(isEditing ? editingMagazine.title : "")
                || !String.valueOf(descriptionField.getText()).equals(isEditing && editingMagazine.description != null ? editingMagazine.description : "");
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long l) {
        //need to ignore the first onItemSelected event from the spinner
        if (spinnerReady) {
            // The position counts the placeholder, so i == 0 selects the "no category" entry.
            selectedCategory = (MagazineCategory) categoryAdapter.getItem(i);
            categoryAdapter.notifyDataSetChanged();
        } else {
            // The first event is swallowed. Otherwise the spinner's initial position-0 selection
            // would overwrite the category that onViewCreated set from the edited magazine.
            spinnerReady = true;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }

    public final void submit() {
        //Differs based on if editing or creating a magazine
        if (isEditing) {
            //Editing an existing magazine.
            EditMagazineCallback callback = new EditMagazineCallback(this);
            // temp is the same object as editingMagazine, so these assignments change the held
            // magazine before the update is sent.
            BinaryItem temp = editingMagazine;
            temp.title = String.valueOf(titleField.getText());
            temp.description = String.valueOf(descriptionField.getText());
            temp.visibility = publicCheckBox.isChecked() ? "public" : "private";

            // The placeholder, or no selection at all, clears the magazine's category.
            if (selectedCategory != null && !selectedCategory.id.equals("no_category_selected")) {
                temp.categoryId = selectedCategory.id;
            } else {
                temp.categoryId = null;
            }
            //Actually submit the data
            manager.getUser().updateMagazine(temp, callback);
            //set up the progress dialog.
            ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
            dialogFragment.setMessage(R.string.aS);
            // Links the progress dialog to the pending edit through the shared callback.
            dialogFragment.setDialogListener(new EditMagazineDialogListener(this, callback));
            // The tag "editing_magazine" names the dialog in the fragment manager.
            dialogFragment.show(getFragmentManager(), "editing_magazine");
        } else {
            //Create a new magazine.
            final String title = String.valueOf(titleField.getText());

            CreateMagazineCallback callback = new CreateMagazineCallback(this);
            String visibility = publicCheckBox.isChecked() ? "public" : "private";

            // Stays null unless a real category, not the placeholder, is selected.
            String categoryId = null;
            if (selectedCategory != null && !selectedCategory.id.equals("no_category_selected")) {
                categoryId = selectedCategory.id;
            }
            //Actually submit the data
            manager.createMagazine(
                    manager.getUser(),
                    title,
                    String.valueOf(descriptionField.getText()),
                    visibility,
                    categoryId,
                    callback);
            //set up the progress dialog.
            ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
            dialogFragment.setMessage(R.string.aE);
            // The dialog listener receives the same callback that was passed to createMagazine.
            dialogFragment.setDialogListener(new CreateMagazineDialogListener(this, callback));
            dialogFragment.show(getFragmentManager(), "creating_magazine");
        }
    }

    /**
     * Spinner that shows its choices in a dialog with a custom title.
     */
    public static class FLSpinner extends Spinner {
        public FLSpinner(Context context) {
            super(context);
        }

        public FLSpinner(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean performClick() {
            // The spinner's own popup is replaced by an alert dialog that wraps its adapter. The
            // current position is shown as checked, and this spinner handles the click.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View titleView = LayoutInflater.from(getContext()).inflate(R.layout.bW, null);
            builder.setCustomTitle(titleView)
                    .setSingleChoiceItems(new SpinnerChoiceAdapter(this, getAdapter()), getSelectedItemPosition(), this)
                    .show();
            // Returns false after showing the dialog, without calling the Spinner's own
            // performClick.
            return false;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Setting the selection passes the choice to the spinner's item-selected listener.
            // Dismissing right after closes the dialog on a single tap.
            setSelection(which);
            dialog.dismiss();
        }
    }
}
