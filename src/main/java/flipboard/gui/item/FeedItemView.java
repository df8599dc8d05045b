/*
 * Abstract feed item view that binds an item's title, footer, photo credit and one extra avatar
 * per other source service, then routes taps on those parts. initializeViews fills the fields
 * (titleView, contentView, avatarView, feedItem, section, avatarItems) that registerListeners,
 * onClick and showPopover read later. registerListeners needs feedItem to be non-null, because it
 * adds this view as a listener on it. A footer tap opens comments. A tap on the click target opens
 * the magazine author's section or the item. A tap on an avatar opens a popover with section
 * details and an action bar. Item updates refresh the footer and the like state, and the listener
 * is removed again on detach.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import flipboard.activities.FeedActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.ItemClickable;
import flipboard.gui.ItemTextView;
import flipboard.gui.PopoverWindow;
import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.io.ErrorReporter;
import flipboard.model.Contributor;
import flipboard.model.FeedItem;
import flipboard.model.ObservableItem;
import flipboard.model.PhotoCredit;
import flipboard.model.Section;
import flipboard.service.FlipboardManager;
import flipboard.service.SectionMeta;
import flipboard.service.UsageTracker;
import flipboard.settings.Googlereader;
import flipboard.util.AndroidUtil;
import flipboard.util.ItemActions;
import flipboard.util.StringUtil;
import flipboard.util.TextUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class FeedItemView extends BaseItemView implements View.OnClickListener, PopupWindow.OnDismissListener, ItemClickable {
    /**
     * Null when the layout has no title view; unread coloring then does nothing.
     */
    ItemTextView titleView;
    /**
     * The popover currently shown. onDismiss clears it, and onStateChanged dismisses it on any
     * non-zero state.
     */
    PopoverWindow popover;
    /**
     * Footer avatar found inside contentView; a tap on it opens the popover for the primary feed
     * item.
     */
    View avatarView;
    /**
     * The same view as the footer (R.id.footer), so a tap anywhere on the footer counts as a
     * content click in onClick.
     */
    View contentView;
    /**
     * Action bar of the most recently built popover; onItemUpdated syncs its menu entry with id 1
     * (Like) with the liked state.
     */
    FLActionBar actionBar;
    /**
     * Title color taken before any unread coloring, restored once the item is no longer unread.
     */
    int titleColor;
    /**
     * Maps each extra source avatar added in initializeViews to the sub item it stands for;
     * onClick looks up the tapped view here.
     */
    Map<FLImageView, FeedItem> avatarItems = new java.util.HashMap<>();
    /**
     * The primary's item (item.getPrimary().getItem()), which can differ from this.item; listener
     * registration and the like, profile and share checks use it.
     */
    FeedItem feedItem;
    /**
     * Section for feedItem's service; canLike, canShare and the like and share icons depend on it.
     */
    Section section;
    boolean showUnread = true;

    // Constructors

    FeedItemView(Context context, FeedItem item) {
        super(context, item);
    }

    /**
     * Overrides View.onDetachedFromWindow()
     */
    @Override
    public void onDetachedFromWindow() {
        // Pairs with the addListener in registerListeners, so a detached view gets no more item
        // updates; skipped when initializeViews never set feedItem.
        super.onDetachedFromWindow();

        if (this.feedItem != null) {
            this.feedItem.removeListener(this);
        }
    }

    /**
     * Subclasses return true to pick compact colors for the unread title, footer mask and photo
     * credit, and to bind the footer in compact form.
     */
    protected boolean useCompactLayout() {
        return false;
    }

    /**
     * @return true if the feed item of this view or one of the item's sub items is unread
     */
    @Override
    public final boolean hasUnreadItems() {
        // Checks the primary feedItem first, then each sub item of this.item; returns false when
        // initializeViews has not set feedItem yet.
        if (this.feedItem == null) {
            return false;
        }

        // One timestamp is shared by every isUnread check, so all items are judged at the same
        // instant.
        long now = System.currentTimeMillis();

        if (this.feedItem.isUnread(now)) {
            return true;
        }

        // With no sub items, only the primary item decides the result.
        if (this.item.subItems != null) {
            for (FeedItem subItem : this.item.subItems) {
                if (subItem.isUnread(now)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public final void refreshUnread() {
        if (this.titleView != null) {
            // Only items that track unread, in the googlereader service, with the indicate_unread
            // setting on and a tag that supports unread are recolored; invalidate then redraws the
            // title.
            if (this.item.tracksUnread && Googlereader.indicate_unread && this.item.service.equals("googlereader") && this.tag.supportsUnread()) {
                updateUnreadColor();
                ((View) this.titleView).invalidate();
            }
        }
    }

    private void updateUnreadColor() {
        if (this.titleView != null) {
            if (this.item.tracksUnread && Googlereader.indicate_unread && this.item.service.equals("googlereader") && this.tag.supportsUnread()) {
                // The color follows the item.unread flag, not the time-based isUnread used by
                // hasUnreadItems.
                if (this.item.unread) {
                    this.titleView.setTextColor(getColor(this.useCompactLayout() ? R.color.unreadTitleCompact : R.color.unreadTitle));
                } else {
                    this.titleView.setTextColor(this.titleColor);
                }
            }
        }
    }

    /**
     * Binds the visible parts and sets the fields that registerListeners and onClick depend on; dx
     * and dy are only passed to the superclass.
     */
    @Override
    public void initializeViews(int dx, int dy) {
        super.initializeViews(dx, dy);

        // The title
        this.titleView = (ItemTextView)findViewById(R.id.title);
        if (titleView != null) {
            String title = this.item.getTitle();
            if (title != null) {
                // Static text views also take the item's title options; other title views get
                // plain text.
                if (titleView instanceof FLStaticTextView) {
                    FLStaticTextView staticTitle = (FLStaticTextView) titleView;
                    staticTitle.setText(title, item.titleOptions);
                }
                else {
                    titleView.setText(title);
                }

                // Read after setText and before updateUnreadColor, so titleColor holds the
                // layout's color rather than the unread color.
                titleColor = this.titleView.getTextColor();
                updateUnreadColor();
            }
        }

        ItemViewHelper.bindFooter(this.findViewById(R.id.footer), this.item, this, useCompactLayout(), this.tag);
        this.contentView = this.findViewById(R.id.footer);

        // Section associated content
        this.feedItem = this.item.getPrimary().getItem();
        // Looked up by the primary feed item's service, which popover actions and icons use later.
        this.section = FlipboardManager.instance.getSection(feedItem.service);
        if (contentView != null) {
            avatarView = contentView.findViewById(R.id.footerAvatar);

            View photoCreditMask = contentView.findViewById(R.id.footerMask);
            if (photoCreditMask != null) {
                // The mask behind the footer uses a darker or lighter color depending on the
                // layout.
                if (useCompactLayout()) {
                    photoCreditMask.setBackgroundResource(R.color.footerMaskCompact);
                } else {
                    photoCreditMask.setBackgroundResource(R.color.footerMask);
                }
            }
        }

        PhotoCredit credit = item.getPhotoCredit();

        // A credit is shown only for non-empty credit text on an "image" item whose tag shows
        // photo credits. For example, empty text skips the stub entirely.
        boolean hasPhotoCredit = credit != null && credit.text != null && credit.text.length() > 0
                && "image".equals(itemType) && tag.showsPhotoCredits();

        if (hasPhotoCredit) {
            ViewStub creditStub = (ViewStub) findViewById(R.id.photoCreditStub);
            // A stub is removed from the hierarchy once inflated, so a later lookup finds null and
            // no second credit is added.
            if (creditStub != null) {
                View view = creditStub.inflate();

                ItemTextView creditText = (ItemTextView) view.findViewById(R.id.photoCredit);
                if (creditText != null) {
                    creditText.setText(credit.text);
                    if (useCompactLayout()) {
                        creditText.setTextColor(getContext().getResources().getColor(R.color.photoCreditCompact));
                    }
                }
            }
        }

        // Add any authors that are not the primary author
        if (item.subItems != null && item.subItems.size() > 0) {
            // Seeded with the item's own service, so sub items from that service get no avatar.
            // Because add returns false on a repeat, each other service gets one avatar.
            Set<String> sectionIds = new HashSet<>();
            sectionIds.add(item.service);

            FLImageView template = (FLImageView) findViewById(R.id.authorAvatar);
            LinearLayout authorBar = (LinearLayout) findViewById(R.id.authorBar);
            if (authorBar != null && template != null) {

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) template.getLayoutParams();

                // New avatars are inserted from child index 2 of authorBar, after its first two
                // children, in sub item order.
                int i = 2;

                for (FeedItem subItem : item.subItems) {
                    if (sectionIds.add(subItem.service)) {
                        FLImageView img = (FLImageView) LayoutInflater.from(getContext()).inflate(R.layout.extraAuthorAvatar, null);

                        // An avatar without a section icon stays blank but is still added and
                        // clickable.
                        Section sourceSection =  FlipboardManager.instance.getSection(subItem.service);
                        if (sourceSection.icon != null) {
                            img.setImage(sourceSection.icon);
                        }

                        // Each avatar copies the template's margins as they are at that moment.
                        // The template's rightMargin is changed after the first copy, so the first
                        // extra avatar keeps the template's original right margin and every later
                        // one gets authorAvatarMargin.
                        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) layoutParams);
                        margin.gravity = Gravity.CENTER_VERTICAL;
                        authorBar.addView(img, i, margin);
                        // Needed so registerListeners can attach clicks and onClick can find the
                        // sub item for the tapped avatar.
                        avatarItems.put(img, subItem);

                        // This also changes the template avatar's own layout params, since
                        // layoutParams is the template's object.
                        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.authorAvatarMargin);
                        i++;
                    }
                }
            }
        }
    }

    /**
     * Subclasses may return another view, or null to skip the item-click listener.
     */
    protected View getClickTargetView() {
        return this;
    }

    /**
     * Subclasses may override this; null skips the avatar listener.
     */
    protected View getAvatarView() {
        return this.avatarView;
    }

    protected View getContentView() {
        return this.contentView;
    }

    @Override
    protected final void registerListeners() {
        // Registers this view for a context menu, gives the click target, avatar and footer this
        // view as their click listener, hooks up the secondary avatars, and finally adds this view
        // as a listener on feedItem. onClick tells the views apart by identity in the order
        // footer, click target, avatar, so a view returned by two getters takes the earlier
        // branch.
        super.registerListeners();

        // View click
        ((Activity)getContext()).registerForContextMenu(this);
        View clickTargetView = getClickTargetView();
        if (clickTargetView != null) {
            clickTargetView.setOnClickListener(this);
            // This view is already registered above; other views need their own context menu
            // registration.
            if (clickTargetView != this) {
                ((Activity) getContext()).registerForContextMenu(clickTargetView);
            }
        }

        // Avatar click
        View avatarView = getAvatarView();
        if (avatarView != null) {
            avatarView.setOnClickListener(this);
            if (avatarView != this) {
                ((Activity) getContext()).registerForContextMenu(avatarView);
            }
        }

        // Content click
        View contentView = getContentView();
        if (contentView != null) {
            contentView.setOnClickListener(this);
            if (contentView != this) {
                ((Activity) getContext()).registerForContextMenu(contentView);
            }
        }

        // Clicking on one of the secondary avatars
        if (avatarItems != null) {
            // Secondary avatars get clicks only, with no context menu.
            for (Map.Entry<FLImageView, FeedItem> entry : avatarItems.entrySet()) {
                FLImageView avatar = entry.getKey();
                avatar.setOnClickListener(this);
            }
        }

        // Register for item update events
        feedItem.addListener(this);
    }

    @Override
    public View createView() {
        // Inflated without a parent view.
        return LayoutInflater.from(getContext()).inflate(R.layout.feedItem, null);
    }

    @Override
    public final void registerUsageTracking() {
        super.registerUsageTracking();

        // Tags the footer avatar and like button for usage tracking by name.
        UsageTracker.instance.trackView(this.findViewById(R.id.footerAvatar), "timelineViewFooterAvatar");
        UsageTracker.instance.trackView(this.findViewById(R.id.likeButton), "likeButton");
    }

    /**
     * Overrides OnClickListener.onClick
     */
    @Override
    public void onClick(final View v) {
        // Taps are ignored while the manager is busy, and such taps are not tracked either.
        if (FlipboardManager.instance.isBusy()) {
          return;
        }

        if (v == this.getContentView()) {
            // A disabled item ignores footer taps and skips the tap tracking below.
            if (feedItem.isDisabled()) {
                return;
            }
            else {
                ItemActions.showComments(feedItem, this.tag, (FlipboardActivity)getContext());
            }
        } else if (v == this.getClickTargetView()) {
            // Clicking on the item opens the magazine author's section if there is one
            Contributor author = feedItem.getMagazineAuthor();

            // When the item has a magazine author, that author's section opens, with extras
            // marking a magazine section link from this tag. Otherwise the item itself opens.
            if (author != null) {
                Bundle extras = new Bundle();
                extras.putString("source", "sectionLink");
                extras.putString("originSectionIdentifier", tag.getIdentifier());
                extras.putString("linkType", "magazine");
                ItemActions.openSection(new SectionMeta(author), getContext(), extras);
            } else {
                // Only items typed "audio" are not opened here; a null item or a null type still
                // reaches openItem.
                if (item == null || item.type == null || !item.type.equals("audio")) {
                    // Click item
                    ((FeedActivity)getContext()).openItem(this.item, this.tag);
                }
            }
        } else if (v == this.getAvatarView()) {
            // Clicking on the primary avatar pops up the popover for the primary section
            showPopover(this.findViewById(R.id.footerAvatar), feedItem);
        } else if (avatarItems != null) {
            // Look for secondary avatars that have been added
            FeedItem subItem = avatarItems.get(v);
            // A view missing from the map gives null, and nothing opens.
            if (subItem != null) {
                showPopover(v, subItem);
            }
        }
        // Reached by every tap that passes the busy and disabled checks, even one matching no
        // branch.
        ErrorReporter.instance.track("nanoTappedItem");
    }

    @Override
    public void onItemUpdated(ObservableItem observed) {
        // Refreshes the footer with magazine link extras, then syncs the popover's Like entry
        // (menu id 1) with the primary item's liked state. actionBar stays null until a popover
        // has been shown, hence the check.
        Bundle extras = new Bundle();
        extras.putString("source", "sectionLink");
        extras.putString("originSectionIdentifier", tag.getIdentifier());
        extras.putString("linkType", "magazine");
        ItemViewHelper.refreshFooter(this.findViewById(R.id.footer), this.item, useCompactLayout(), extras);
        if (actionBar != null && actionBar.getMenu() != null) {
            MenuItem likeItem = actionBar.getMenu().getItemById(1);
            if (likeItem != null) {
                likeItem.setChecked(item.getPrimary().getItem().isLiked());
            }
        }
    }

    /**
     * Overrides OnDismissListener.onDismiss
     */
    @Override
    public void onDismiss() {
        // Clearing the reference keeps onStateChanged from dismissing a popover that is already
        // closed.
        this.popover = null;
    }

    /**
     * Builds and shows a popover for the given item. Because the parameter shadows the field, the
     * section details, date and author come from the parameter, while the like, profile and share
     * checks use the primary this.feedItem and this.section. For example, tapping a secondary
     * avatar shows that sub item's section but likes the primary item. A null item shows nothing.
     */
    private void showPopover(View parent, FeedItem feedItem) {
    	if (feedItem == null) {
    		return;
    	}

        // The tapped item's section supplies the avatar icon, the author format and the section
        // author lookup.
        final Section feedSection = FlipboardManager.instance.getSection(feedItem.service);

        PopoverWindow popover = new PopoverWindow(parent, R.layout.popover);
        
        popover.setColors(getColor(R.color.popoverBackground), getColor(R.color.popoverBorder));

        int width = getResources().getDimensionPixelSize(R.dimen.popoverWidth);
        int height = getResources().getDimensionPixelSize(R.dimen.popoverHeight);
        
        popover.setSize(width, height);
        popover.setOnDismissListener(this);
        // Stored so onStateChanged can dismiss it and onDismiss can clear it.
        this.popover = popover;

        View view = popover.getPopoverView();

        // Replaced on each popover, so onItemUpdated always syncs the newest one; both side button
        // groups are turned off.
        actionBar = (FLActionBar) view.findViewById(R.id.actionBar);
        actionBar.configureLeft(false, false);
        actionBar.configureRight(false, false);

        // Remote image
        if (feedItem.sectionImage != null) {
            ((FLImageView) view.findViewById(R.id.popoverImage)).setImage(feedItem.sectionImage);
        } else {
            ((FLImageView) view.findViewById(R.id.popoverImage)).setImage(R.drawable.defaultSectionImage);
        }

        // Avatar
        if (feedSection.icon != null) {
            ((FLImageView) view.findViewById(R.id.popoverAvatar)).setImage(feedSection.icon);
        }

        // Section title
        if (feedItem.getSectionTitle() != null) {
            ((ItemTextView) view.findViewById(R.id.popoverTitle)).setText(feedItem.getSectionTitle());
        }

        // Description
        if (feedItem.authors != null) {
            // Authors are shown only when the section allows it, formatted with that section's
            // author format.
            if (feedSection.showsAuthors) {
                String authors = StringUtil.format(feedSection.getAuthorFormat(), feedItem.authors);
                ((ItemTextView) view.findViewById(R.id.popoverDescription)).setText(authors);
            }
        }
        FeedActivity activity = (FeedActivity) getContext();

        // Date
        String date = feedItem.getDateText();
        TextView dateDisplay = (TextView) view.findViewById(R.id.popoverDate);

        // An empty or null date hides the date line; otherwise the date becomes linked text
        // opening dateLink, with magazine link extras.
        if (date != null && date.length() > 0) {
            Bundle extras = new Bundle();
            extras.putString("source", "sectionLink");
            extras.putString("originSectionIdentifier", this.tag.getIdentifier());
            extras.putString("linkType", "magazine");
            ItemActions.setLinkedText(dateDisplay, date, feedItem.dateLink, createPopoverClickListener(), extras);
        } else {
            dateDisplay.setVisibility(View.GONE);
        }

        // The section author decides whether the author menu entry is added. The section row
        // becomes clickable only when that author isLinkableFrom this tag's remote id.
        Contributor feedSectionAuthor = feedItem.getAuthorForSection(feedSection);
        boolean isNonNewsprintSection = false;
        if (feedSectionAuthor != null) {
            isNonNewsprintSection = feedSectionAuthor.isLinkableFrom(tag.getRemoteId());
        }
        
        ActionBarMenu menu = new ActionBarMenu(getContext());
        
        // Author section
        if (feedSectionAuthor != null) {
            // Menu ids are 5 for author section, 1 for like, 6 for profile and 0 for share;
            // onItemUpdated looks up id 1.
            menu.add(0, 5, 0, R.string.viewAuthorSection).icon(R.drawable.authorSection)
                    .clickListener(new PopoverSectionMenuListener(this, activity, feedItem, feedSectionAuthor, popover))
                    .enabled(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        // Like
        if (this.feedItem.canLike(this.section)) {
            // Checkable, starting from the primary item's liked state.
            menu.add(0, 1, 0, R.string.like).icon(AndroidUtil.getLikeIcon(this.section, false))
                    .clickListener(new PopoverMagazineMenuListener(this, activity)).checkable()
                    .checked(this.feedItem.isLiked()).enabled(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        
        // Profile
        if (this.feedItem.hasProfile && !FlipboardManager.limitedMode) {
            // Offered only when the primary item has a profile and the app is not in limited mode.
            menu.add(0, 6, 0, TextUtil.format(activity.getResources().getString(R.string.profile)), 0)
                    .icon(R.drawable.profile).clickListener(new PopoverProfileMenuListener(this, activity))
                    .enabled(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        
        // Share
        if (this.feedItem.canShare(this.section)) {
            menu.add(0, 0, 0, R.string.share).icon(AndroidUtil.getShareIcon(this.section, false))
                    .clickListener(new PopoverShareMenuListener(this, activity)).enabled(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        
        // Add the item's own actions
        activity.addItemActions(menu, this.item, false, MenuItem.SHOW_AS_ACTION_ALWAYS);

        // The menu is set and then refreshed so the action bar shows the entries just added.
        actionBar.setMenu(menu);
        actionBar.refresh();

        View sectionView = view.findViewById(R.id.popoverSection);
        View popoverWrapper = view.findViewById(R.id.popoverWrapper);
        // One listener serves both the wrapper and the section row, telling them apart by view
        // identity.
        PopoverClickListener listener = new PopoverClickListener(this, popoverWrapper, popover, feedItem, activity, sectionView, feedSectionAuthor);

        // Only a linkable author makes the section row tappable and shows its indicator.
        if (isNonNewsprintSection) {
            sectionView.setOnClickListener(listener);
            view.findViewById(R.id.popoverSectionIndicator).setVisibility(VISIBLE);
        }

        popoverWrapper.setOnClickListener(listener);

        popover.show();

        UsageTracker.instance.trackView(popoverWrapper, "nanoPopoverViewCommentsAndReply");
        if (isNonNewsprintSection) {
            UsageTracker.instance.trackView(sectionView, "nanoPopoverViewSection");
        }

        actionBar.update();
    }

    @Override
    public void onStateChanged(boolean isGlobalChange, int state) {
        // Any non-zero state closes an open popover; state 0 leaves it open.
        if (state != 0) {
            if (this.popover != null) {
                this.popover.dismiss();
            }
        }
    }

    @Override
    public String getName() {
        return this.toString();
    }

    /**
     * Resolves a color resource through the context's resources.
     */
    private int getColor(int resource) {
        return getContext().getResources().getColor(resource);
    }

    @Override
    public final void showMessage(int message) {
        // Replaces every child of this view with the message layout; message is a string resource
        // id.
        this.removeAllViewsInLayout();

        View view = View.inflate(this.getContext(), R.layout.message, this);
        ((ItemTextView) view.findViewById(R.id.message)).setText(this.getContext().getResources().getString(message));
    }

    /**
     * Each call returns a new link listener bound to this view.
     */
    final View.OnClickListener createPopoverClickListener() {
		return new PopoverLinkClickListener(this);
	}
}
