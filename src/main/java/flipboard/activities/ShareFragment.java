/*
 * Builds the screen where a shared item or text is added to one of the user's magazines and,
 * optionally, cross-shared to linked services. onCreate works out the shared reference link and
 * text (from extras, a shared text file or the first URL in the text), starts fetching the item
 * and fills the magazine list, which sync updates later replace through onUpdate. onViewCreated
 * then builds the pager of magazines and a row of service thumbnails; clicks on them, forwarded by
 * the activity, set selectedMagazine and selectedTargets. addToMagazine turns that selection, the
 * comment and the extras into tracking properties and a share request. The sync observer added in
 * onCreate is removed in onDestroy.
 */
package flipboard.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLButton;
import flipboard.gui.FLEditText;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView;
import flipboard.gui.Toast;
import flipboard.gui.ImageFitMode;
import flipboard.gui.MagazineThumbView;
import flipboard.json.JsonMap;
import flipboard.model.BinaryItem;
import flipboard.model.Section;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;
import flipboard.service.ShareRequest;
import flipboard.service.SyncStatus;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLogger;
import flipboard.util.FlipLogger2;
import flipboard.util.LinkUtil;
import flipboard.util.Observer;
import flipboard.util.UrlUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ShareFragment extends ShareBaseFragment implements Observer {
    public static final FlipLogger2 LOG = ShareActivity.LOG;
    final FlipboardManager service = FlipboardManager.instance;
    private ViewPager viewPager;
    SharePagerAdapter pagerAdapter;
    /**
     * Starts as the reference link extra and is replaced by the first URL found in the shared
     * text, if any.
     */
    String referenceLink;
    private MagazineThumbView selectedThumb;
    private FLButton submitButton;
    private FLEditText commentEdit;
    String reference;
    View emptyView;
    FLImageView imageView;
    private ViewGroup thumbContainer;
    /**
     * Magazine entries for the pager, ending with a CreateMagazineItem added by setItems.
     */
    List items;
    private List selectedTargets = new ArrayList();
    /**
     * Holds Account objects from getMagazineSections, one per shareable linked service, not
     * magazines.
     */
    private List magazines;
    private PagerTabStrip tabStrip;
    BinaryItem selectedMagazine;
    /**
     * When non-empty, addToMagazine shares through the target-aware path with a success callback.
     */
    Map shareTargets;
    private Bundle arguments;
    private String sharedText;
	private BinaryItem pendingMagazine;

    public ShareFragment() {
    }

    @Override
    public final void onUpdate(Object source, Object aspect, Object arg) {
        // Only magazine changes matter here; other sync aspects are ignored.
        if (aspect == SyncStatus.MAGAZINES_CHANGED) {
            setItems(service.getUser().getMagazines());
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        arguments = getArguments();
        if (arguments != null) {
            reference = arguments.getString("flipboard.extra.reference");
            referenceLink = arguments.getString("flipboard.extra.reference.link");
        }

        // The shared text read here may be replaced by loadSharedContent when a text file is
        // shared.
        if (arguments != null) {
            sharedText = arguments.getString(Intent.EXTRA_TEXT);
        }

        loadSharedContent();
        // Set iteration order decides which URL wins when the text holds several.
        if (sharedText != null) {
            Set<String> urls = LinkUtil.extractUrls(sharedText, 0);
            if (urls.size() > 0) {
                referenceLink = urls.iterator().next();
            }
        }

        if (referenceLink != null) {
            // The item fetch starts only when a link is known.
            service.fetchSharedItem(service.getUser(), referenceLink, new ShareFragmentDataListener(this));
        }

        // This observer must stay paired with the removeSyncObserver call in onDestroy(). Otherwise magazine
        // updates keep reaching a destroyed fragment.
        service.getUser().addSyncObserver(this);

        // The current magazine list is shown first, then a refresh is asked for; since the
        // observer is already registered, the refresh's change notice can reach onUpdate.
        setItems(service.getUser().getMagazines());
        service.getUser().refreshMagazines();
    }

    /**
     * if the user is sharing text or a url or a text file, use this to load to text.
     */
    private void loadSharedContent() {
        Uri uri = null;
        if (arguments != null) {
            uri = (Uri) arguments.get(Intent.EXTRA_STREAM);
        }
        if (uri != null) {
            String path = AndroidUtil.getPathFromUri(uri, getActivity());
            // Paths inside the app's own data directory are cleared, which leads to the error
            // toast below instead of a read.
            if (path != null && isInAppDataDir(path)) {
                path = null;
            }
            File f = path != null ? new File(path) : null;
            String mimeType = f != null ? UrlUtil.getMimeType(f) : null;
            // Only plain text files are read inline; any other readable file is handed to a
            // background ShareFileRunnable.
            if (mimeType != null && mimeType.equalsIgnoreCase("text/plain")) {
                try {
                    FileReader fileReader = new FileReader(f);
                    BufferedReader bufferedReader = new BufferedReader(fileReader);
                    try {
                        // read at most 10000 characters, marking truncation with "..."
                        StringBuilder sb = new StringBuilder();
                        String line = bufferedReader.readLine();
                        // Lines are joined with "\n" up to 10000 characters. A line that would
                        // overflow is cut so that "..." ends the text at exactly 10000: with 9000
                        // characters held and a 2000-character line, 997 characters of it plus
                        // "..." are added, the length reaches 10000 and the loop ends.
                        while (sb.length() < 10000 && line != null) {
                            if (sb.length() + line.length() > 10000) {
                                sb.setLength(Math.min(sb.length(), 9997)); sb.append(line, 0, 9997 - sb.length());
                                sb.append("...");
                            } else {
                                sb.append(line);
                            }
                            line = bufferedReader.readLine();
                            if (line != null && sb.length() < 10000) {
                                sb.append("\n");
                            }
                        }
                        sharedText = sb.toString();
                    } catch (IOException iOException) {
                        Logger.getLogger(ShareFragment.class.getName()).log(Level.SEVERE, null, iOException);
                    } finally {
                        fileReader.close();
                        bufferedReader.close();
                    }
                } catch (IOException iOException) {
                    Logger.getLogger(ShareFragment.class.getName()).log(Level.SEVERE, null, iOException);
                }
            } else {
                if (path != null) {
                    String resolvedFile = FlipLogger.resolveSharedFile(getActivity(), path);
                    service.runInBackground(new ShareFileRunnable(this, resolvedFile));
                } else {
                    FlipboardActivity activity = (FlipboardActivity) getActivity();
                    if (activity != null) {
                        Toast.showError(activity, activity.getString(R.string.share_file_error));
                    }
                }
            }
        }
    }

    private boolean isInAppDataDir(String path) {
        try {
            // Both paths are made canonical, so ".." parts and links are resolved before the
            // prefix test; appending the separator keeps a sibling such as "/data/app2" from
            // matching "/data/app".
            String dataDir = new File(getActivity().getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is handled like one inside the data directory.
            return true;
        }
    }

    private void setItems(List items) {
        this.items = items;
        // The "create magazine" entry is always appended last.
        this.items.add(new CreateMagazineItem());
        // Before the view exists there is no adapter; onViewCreated passes the items to the new
        // adapter instead.
        if (pagerAdapter != null) {
            service.post(new ShareFragmentRefreshRunnable(this));
        }
    }

    @Override
    public final void onDestroy() {
        service.getUser().removeSyncObserver(this);
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KeyBoardDetectorLinearLayout rootView = (KeyBoardDetectorLinearLayout) inflater.inflate(R.layout.share_fragment, null);
        // On tablets the root gets a fixed width, centred in its FrameLayout parent; phones keep
        // the inflated size.
        if (FlipboardApplication.instance.isTablet()) {
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.share_fragment_tablet_width);
            FrameLayout.LayoutParams frLayoutParams = new FrameLayout.LayoutParams(dimensionPixelSize, FrameLayout.LayoutParams.WRAP_CONTENT);
            frLayoutParams.gravity = Gravity.CENTER;
            rootView.setLayoutParams(frLayoutParams);
        }
        // The keyboard listener reacts to height changes reported by
        // KeyBoardDetectorLinearLayout.onMeasure.
        rootView.addKeyboardListener(new ShareFragmentProgressToggle(this));

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = (ViewPager) view.findViewById(R.id.pager);
        submitButton = (FLButton) view.findViewById(R.id.share_update);
        commentEdit = (FLEditText) view.findViewById(R.id.share_comment);
        emptyView = view.findViewById(R.id.share_thumb_empty_view);
        imageView = (FLImageView) view.findViewById(R.id.empty_image);
        thumbContainer = (ViewGroup) view.findViewById(R.id.share_thumbs);
        tabStrip = (PagerTabStrip) view.findViewById(R.id.pager_tab_strip);

        // Each text child of the tab strip gets the app's text paint settings and typeface.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View nextChild = tabStrip.getChildAt(i);
            if (nextChild instanceof TextView) {
                TextView textViewToConvert = (TextView) nextChild;
                AndroidUtil.applyTextPaint(textViewToConvert.getPaint());
                textViewToConvert.setTypeface(FlipboardManager.typefaces.get("normal"));
                textViewToConvert.setTypeface(FLTextView.defaultTypeface);
            }
        }

        imageView.setFitMode(ImageFitMode.FILL);

        pagerAdapter = new SharePagerAdapter(this.getActivity());
        pagerAdapter.setItems(items);
        // A magazine set as pending before the view existed is applied to the new adapter here,
        // before the pager makes its first pages.
        if (pendingMagazine != null) {
        	pagerAdapter.setPendingMagazine(pendingMagazine);
        }
        viewPager.setAdapter(pagerAdapter);

        // The thumbnail row is built once per view; a linked service is preselected, and added to
        // selectedTargets, when its provider's section id is among the user's saved share target
        // ids.
        magazines = new ArrayList(getMagazineSections());
        List shareTargetIds = service.getUser().getShareTargetIds();
        for (Iterator iterator = magazines.iterator(); iterator.hasNext(); ) {
            Account account = (Account) iterator.next();
            Section section = FlipboardManager.instance.getSection(account.getProvider());
            boolean selected = false;
            if (shareTargetIds != null && shareTargetIds.contains(section.id)) {
                selected = true;
                selectedTargets.add(account);
            }

            ShareTargetView shareTargetView = new ShareTargetView(getActivity(), section, selected);
            int thumbSize = getActivity().getResources().getDimensionPixelSize(R.dimen.share_popup_thumb_size);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
            layoutParams.setMargins(0, 0, getActivity().getResources().getDimensionPixelSize(R.dimen.share_popup_magazine_space), 0);
            shareTargetView.setLayoutParams(layoutParams);

            thumbContainer.addView(shareTargetView, layoutParams);
            // An account still missing its display name or avatar gets a ShareAccountRunnable
            // posted for it.
            if (account.displayName == null || account.avatarUrl == null) {
                service.post(new ShareAccountRunnable(this, section, account));
            }
            FlipLogger.linkSectionAccount(section, account);
        }
    }

    public final void scrollToFirstPage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Keeps subscribed sections that are shareable and have a user account, returning the accounts
     * in reverse subscription order.
     */
    private List getMagazineSections() {
        List sections = new ArrayList();
        List subscribedSections = service.getSubscribedSections();
        for (Iterator iterator = subscribedSections.iterator(); iterator.hasNext(); ) {
            Section section = (Section) iterator.next();
            Account account = service.getUser().getAccount(section.id);
            if (account != null && section.isShareable) {
                sections.add(account);
            }
        }
        Collections.reverse(sections);
        return sections;
    }
    
    /** called to indicated that a magazine has just been added and it's pending server updated
     * 
     */
    public final void setPendingMagazine(BinaryItem pendingMagazine) {
    	// The adapter picks this up in onViewCreated, so it must be set before the view is built
    	// to reach the pager.
    	this.pendingMagazine = pendingMagazine;
    }
    
    public final void addToMagazine() {
        String comment = String.valueOf(commentEdit.getText());
        List sharedToSections = new ArrayList();

        // The chosen magazine's target id comes first, followed by the keys of each selected
        // account's service params.
        sharedToSections.add(selectedMagazine.targetId);
        List shareTargetIds = new ArrayList();
        for (Iterator iterator = selectedTargets.iterator(); iterator.hasNext(); ) {
            Account account = (Account) iterator.next();
            if (account.getServiceParams() != null) {
                for (Iterator iterator1 = account.getServiceParams().entrySet().iterator();
                     iterator1.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) iterator1.next();
                    sharedToSections.add((String) entry.getKey());
                    // The provider is added once per service-param entry, and the resulting list
                    // becomes the user's saved share targets.
                    shareTargetIds.add(account.getProvider());
                }
            }
        }
        service.getUser().setShareTargets(shareTargetIds);
        FlipboardManager.instance.preferences.edit().putString(
                "pref_magazine_share_target", selectedMagazine.targetId).commit();

        JsonMap contentProperties = new JsonMap();
        String magId = selectedMagazine.remoteId;
        // The "auth/" prefix is stripped for tracking: "auth/abc" becomes "abc".
        if (magId != null && magId.startsWith("auth/")) {
            magId = magId.substring(5);
		}
        contentProperties.put("magazineId", magId);
        contentProperties.put("magazineName", selectedMagazine.title);
        contentProperties.put("magazinePrivacy", selectedMagazine.visibility);
        contentProperties.put("magazineCategory", selectedMagazine.categoryId != null ? selectedMagazine.categoryId : "");
        contentProperties.put("itemSourceURL", referenceLink);
        // Only whether a comment was written is tracked, not its text.
        contentProperties.put("bodyText", (comment != null && comment.length() > 0));

        StringBuffer socialNetworks = new StringBuffer();
        //to keep track of the services we cross shared to
        for (Iterator iterator = selectedTargets.iterator(); iterator.hasNext(); ) {
            Account account = (Account) iterator.next();
            // Providers are joined with ", ", such as "a, b"; the property is left out when no
            // target is selected.
            if (socialNetworks.length() == 0) {
                socialNetworks.append(account.getProvider());
            } else {
            	socialNetworks.append(", ").append(account.getProvider());
            }
        }
        if (socialNetworks.length() > 0) {
            contentProperties.put("crossSharedTo", socialNetworks.toString());
        }

        if (arguments != null) {
            String sectionId = arguments.getString("flipboard.extra.magazine.share.item.section.id");
            if (sectionId != null) {
                contentProperties.put("sectionIdentifier", sectionId);
            }
            String partnerId = arguments.getString("flipboard.extra.magazine.share.item.partner.id");
            if (partnerId != null) {
                contentProperties.put("itemPartnerId", partnerId);
            }
        }

        ShareRequest shareRequest = FlipLogger.createShareRequest(contentProperties);
        SearchNavigator itemSection = service.getUser().findSection((String) contentProperties.get("sectionIdentifier"));
        // The shared item is looked up in the section named by the extras, and stays null when
        // that section is not found.
        shareRequest.item = itemSection != null ? itemSection.findItem(reference) : null;
        if (shareTargets != null && shareTargets.size() > 0) {
            FlipLogger.shareToTargets(new ShareSuccessCallback(this, shareRequest, sharedToSections, comment), shareRequest, shareTargets, sharedToSections, comment, reference, selectedMagazine.feedId, referenceLink, (FlipboardActivity) getActivity());
        } else {
            FlipLogger.submitShare(shareRequest, sharedToSections, comment, reference, selectedMagazine.feedId, referenceLink);
        }

        // A ShareFinishedRunnable is posted after the share has been handed off.
        service.post(new ShareFinishedRunnable(this));
    }

    public final void saveCommentState(Bundle args) {
        // The activity calls this before replacing this screen with the create screen.
        args.putString("flipboard.extra.share.comment", String.valueOf(commentEdit.getText()));
    }

    public final boolean hasChanges() {
        // Without a view there are no inputs, so nothing counts as changed.
        if (getView() == null) {
            return false;
        }

        return commentEdit.getText().length() > 0 || selectedMagazine != null;
    }

    public final void onMagazineSelected(View view) {
        if (view instanceof MagazineThumbView) {
            // Only one thumbnail stays selected: the previous one is cleared first.
            if (selectedThumb != null) {
                selectedThumb.setSelected(false);
            }

            selectedThumb = (MagazineThumbView) view;
            selectedThumb.setSelected(true);
            selectedMagazine = (BinaryItem) view.getTag();

            // The magazine comes from the clicked view's tag, and the submit button is enabled
            // only when one is present.
            submitButton.setEnabled(selectedMagazine != null);
            boolean writable = selectedMagazine.isWritable();

            if (thumbContainer != null) {
                // INVISIBLE keeps the thumbnail row's space, so the layout does not shift for
                // magazines that are not writable.
                AndroidUtil.setVisibility(thumbContainer, writable ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public final void addTarget(Section section) {
    	// The account is looked up by section id; removeTarget drops an equal account from the
    	// same list.
    	selectedTargets.add(service.getUser().getAccount(section.id));
    }

    public final void removeTarget(Section section) {
        selectedTargets.remove(service.getUser().getAccount(section.id));
    }

    public static class KeyBoardDetectorLinearLayout extends LinearLayout {

        private ArrayList<KeyboardListener> listeners = new ArrayList<KeyboardListener>();

        public KeyBoardDetectorLinearLayout(Context context) {
            super(context);
        }

        public KeyBoardDetectorLinearLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @TargetApi(11)
        public KeyBoardDetectorLinearLayout(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public final void addKeyboardListener(KeyboardListener listener) {
            listeners.add(listener);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The offered height is compared with the current height: a current height above the
            // offered one counts as the keyboard showing, a lower one as hidden, and equal heights
            // notify no one.
            final int oldHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            final int newHeight = getHeight();
            if (newHeight > oldHeight) {
                for (KeyboardListener listener : listeners) {
                    listener.onKeyboardShown();
                }
            } else if (newHeight < oldHeight) {
                for (KeyboardListener listener : listeners) {
                    listener.onKeyboardHidden();
                }
            }

            int maxHeight = getResources().getDimensionPixelSize(R.dimen.share_fragment_max_height);
            // The second measure caps the height at the smaller of the offered height and the max
            // dimension: offered 900 with a max of 600 measures AT_MOST 600.
            int height = maxHeight >= oldHeight ? oldHeight : maxHeight;

            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        }
    }
}
