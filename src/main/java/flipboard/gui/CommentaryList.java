/*
 * Builds a scrolling panel of social activity for one feed item: magazines it was flipped into,
 * text links, grouped likes and shares shown as avatar rows, plus comment and flip rows. setItem
 * must run first; it stores the item, section and navigator, registers this view as the item's
 * listener, adds the static link and magazine clusters and, when online, starts a social-activity
 * load. refreshCommentary tallies actions across the item and its related items into label-keyed
 * maps and posts a CommentaryUpdater to draw them. Clusters are told apart by integer view tags: 0
 * for comments, 1 for avatar and magazine rows, 2 for flips. Clicks on avatars and magazine
 * thumbnails come back to onClick, which opens an author popover or the magazine's section.
 */
package flipboard.gui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.app.FlipboardApplication;
import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.io.NetworkMonitor;
import flipboard.model.Contributor;
import flipboard.model.FeedItem;
import flipboard.model.ItemListener;
import flipboard.model.ItemState;
import flipboard.model.ObservableItem;
import flipboard.model.Section;
import flipboard.model.ShareAction;
import flipboard.service.Analytics;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;
import flipboard.service.SectionMeta;
import flipboard.service.User;
import flipboard.util.FlipLogger2;
import flipboard.util.ItemActions;
import flipboard.util.StringUtil;
import flipboard.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommentaryList extends ScrollView implements View.OnClickListener, ItemListener {
    /**
     * Section passed to setItem; its likesHidden flag decides whether like actions get a label in
     * refreshCommentary.
     */
    Section itemService;
    FeedItem item;
    FlipboardActivity activity;
    /**
     * Set true by setItem and onAttachedToWindow and false by onDetachedFromWindow; nothing in
     * this class reads it.
     */
    boolean attached;
    /**
     * Origin section; its identifier goes into link extras and its key decides whether a popover
     * offers a follow button, so setItem must run before rows are built or clicked.
     */
    SearchNavigator sectionNavigator;

    /**
     * Both layout ids are picked once, when the class loads, from the tablet check.
     */
    private static int clusterLayout = FlipboardApplication.instance.isTablet() ? R.layout.commentary_cluster_tablet : R.layout.commentary_cluster;
    private static int rowLayout = FlipboardApplication.instance.isTablet() ? R.layout.commentary_row_tablet : R.layout.commentary_row;

    public CommentaryList(Context context) {
        super(context);
    }

    /**
     * activity stays null unless the context is a ContextThemeWrapper that is not itself a
     * FlipboardActivity; if the base context is not a FlipboardActivity, the cast throws, the
     * error is logged and getActivityContext falls back to getContext.
     */
    public CommentaryList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unwrap the hosting activity from a theme wrapper context.
        if (!(context instanceof FlipboardActivity) && (context instanceof ContextThemeWrapper)) {
            try {
                this.activity = (FlipboardActivity) ((ContextThemeWrapper) context).getBaseContext();
            } catch (Exception ex) {
                FlipLogger2.mainLogger.error(ex);
            }
        }
    }

    /**
     * Creates the thumbnail view for a magazine the item was flipped into.
     */
    View createMagazineView(Contributor magazine) {
        MagazineThumbView thumbView = (MagazineThumbView) LayoutInflater.from(getActivityContext()).inflate(R.layout.magazine_thumb, null);
        FLImageView imageView = (FLImageView) thumbView.findViewById(R.id.magazine_thumb_image);
        TextView titleView = (TextView) thumbView.findViewById(R.id.magazine_thumb_title);
        Resources resources = getActivityContext().getResources();
        int width = resources.getDimensionPixelSize(R.dimen.magazine_thumb_width);
        int height = resources.getDimensionPixelSize(R.dimen.magazine_thumb_height);
        // The view is inflated with no parent, so it may have no layout params yet; either way the
        // thumbnail ends up sized to the magazine_thumb dimensions.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thumbView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        thumbView.setLayoutParams(layoutParams);
        // The margin is set on the same object already passed to setLayoutParams, so the right
        // spacing still applies to the view.
        layoutParams.setMargins(0, 0, resources.getDimensionPixelSize(R.dimen.avatar_spacing), 0);
        if (magazine.image != null) {
            imageView.loadImage(magazine.image);
        }
        if (magazine.title != null) {
            titleView.setText(magazine.title);
        }
        if (magazine.author != null) {
            thumbView.setAuthor(magazine.author);
        }
        // The tag holds the Contributor that the MagazineThumbView branch of onClick reads back to
        // open the magazine.
        thumbView.setTag(magazine);
        thumbView.setOnClickListener(this);
        return thumbView;
    }

    /**
     * Rebuilds the commentary clusters from the social activity of the item and its related items.
     */
    void refreshCommentary() {
        // Old comment, flip and avatar clusters are removed first, so calling this again redraws
        // instead of stacking duplicate clusters.
        ViewGroup clusters = (ViewGroup) findViewById(R.id.commentary_clusters);
        // findViewWithTag returns only the first match, so the loop repeats until no comment
        // cluster (tag 0) and no flip cluster (tag 2) is left.
        while (true) {
            View cluster = clusters.findViewWithTag(0) != null ? clusters.findViewWithTag(0) : clusters.findViewWithTag(2);
            if (cluster == null) {
                break;
            }
            clusters.removeView(cluster);
        }
        ViewGroup linkClusters = (ViewGroup) findViewById(R.id.commentary_clusters);
        while (true) {
            View cluster = linkClusters.findViewWithTag(1);
            if (cluster == null) {
                break;
            }
            linkClusters.removeView(cluster);
        }
        // Magazines and text links are added again because their tag-1 clusters were just removed
        // with the rest.
        populateMagazines();
        populateTextLinks();
        // The item comes first, followed by any relatedItems, and each one's ItemState is folded
        // into the same maps.
        List items = new ArrayList();
        items.add(this.item);
        if (this.item.relatedItems != null) {
            items.addAll(this.item.relatedItems);
        }
        User user = FlipboardManager.instance.getUser();
        // entriesByLabel maps a label to the CommentEntry list for its avatars, labelsByType maps
        // an action type to its labels in first-seen order, and countsByLabel holds each label's
        // total, which can exceed its entry count.
        Map entriesByLabel = new HashMap();
        Map labelsByType = new HashMap();
        List comments = new ArrayList();
        List flips = new ArrayList();
        Map countsByLabel = new HashMap();
        int commentCount = 0;
        for (FeedItem feedItem : (List<FeedItem>) items) {
            ItemState state = feedItem.state;
            if (state != null) {
                // Like and share counts start at the server totals and drop by one for each action
                // shown as an avatar, leaving only the count of people with no listed action.
                int shareCount = state.shareCount;
                int likeCount = state.likeCount;
                int flipCount = state.flipCount;
                commentCount = state.commentCount + commentCount;
                if (state.flips != null) {
                    flips.addAll(state.flips);
                }
                // The service of the item's first action, or the item's own service if it has no
                // actions, supplies the labels for the leftover counts.
                Section firstService = null;
                for (ShareAction action : state.actions != null ? state.actions : Collections.<ShareAction>emptyList()) {
                    Section service = FlipboardManager.instance.getSection(action.service);
                    if (firstService == null) {
                        firstService = service;
                    }
                    // Comments go only into the comments list and never become avatar entries.
                    if (action.type.equals("comment")) {
                        comments.add(action);
                        continue;
                    }
                    // A Google Reader like made by the signed-in user's own account is skipped and
                    // not shown.
                    if (action.type.equals("like") && action.service.equals("googlereader") && user.getAccount(action.service) != null && user.getAccount(action.service).matchesAccount(action.userId, action.service)) {
                        continue;
                    }
                    String label = null;
                    if (action.type.equals("like")) {
                        // When the item's section hides likes, the label stays null, so the action
                        // is dropped and likeCount is not reduced for it.
                        label = this.itemService.likesHidden ? null : SocialLabels.likeLabel(getActivityContext(), service);
                    } else if (action.type.equals("share")) {
                        label = service.getShareLabel();
                    } else if (action.type.equals("sharedwith")) {
                        label = getResources().getString(R.string.shared_with);
                    }
                    // The first action with a new label creates its entry list, a zero count and
                    // its place in labelsByType; each later one only appends and adds one.
                    if (label != null) {
                        if (!entriesByLabel.containsKey(label)) {
                            entriesByLabel.put(label, new ArrayList());
                            countsByLabel.put(label, 0);
                            String type = action.type;
                            List labels = (List) labelsByType.get(type);
                            if (labels == null) {
                                labels = new ArrayList();
                                labelsByType.put(type, labels);
                            }
                            labels.add(label);
                        }
                        ((List) entriesByLabel.get(label)).add(new CommentEntry(action));
                        countsByLabel.put(label, ((Integer) countsByLabel.get(label)).intValue() + 1);
                        if (action.type.equals("like")) {
                            likeCount--;
                            continue;
                        }
                        if (action.type.equals("share")) {
                            shareCount--;
                            continue;
                        }
                        action.type.equals("sharedwith");
                    }
                }
                if (firstService == null) {
                    firstService = FlipboardManager.instance.getSection(feedItem.service);
                }
                // Example: likeCount 5 with two like actions under label L gives L a count of 2
                // from the loop, leaves likeCount at 3, and this step adds 3, so L shows 5 when
                // firstService has the same like label.
                if (shareCount > 0) {
                    String label = firstService.getShareLabel();
                    if (!countsByLabel.containsKey(label)) {
                        countsByLabel.put(label, shareCount);
                    } else {
                        countsByLabel.put(label, ((Integer) countsByLabel.get(label)).intValue() + shareCount);
                    }
                }
                // Leftover likes are left out when firstService hides likes; when the label is
                // new, continue skips straight to the next item.
                if (likeCount > 0 && !firstService.likesHidden) {
                    String label = SocialLabels.likeLabel(getActivityContext(), firstService);
                    if (!countsByLabel.containsKey(label)) {
                        countsByLabel.put(label, likeCount);
                        continue;
                    }
                    countsByLabel.put(label, ((Integer) countsByLabel.get(label)).intValue() + likeCount);
                }
            }
        }
        // Both lists are sorted before posting, so the CommentaryUpdater receives them in
        // comparator order.
        Collections.sort(flips, new FlipComparator(this));
        Collections.sort(comments, new CommentComparator(this));
        FlipboardManager.instance.post(new CommentaryUpdater(this, labelsByType, entriesByLabel, countsByLabel, comments, commentCount, flips));
    }

    void addFlipRows(List flips) {
        for (FeedItem flip : (List<FeedItem>) flips) {
            // Every flip goes into the tag-2 cluster under the flips header.
            addCommentRow(new RowModel(flip), 2, R.string.flips_header);
        }
    }

    /**
     * Nothing is added when count is zero or less, even if the list holds comment actions; only
     * actions typed "comment" become rows.
     */
    void addCommentRows(List comments, int count) {
        if (count > 0) {
            for (ShareAction action : (List<ShareAction>) comments) {
                if ("comment".equals(action.type)) {
                    addCommentRow(new RowModel(action), 0, R.string.comments_header);
                }
            }
        }
    }

    /**
     * Convenient stand-alone method for getting a string from a resources id.
     */
    private String getResString(int id) {
        return getResources().getString(id);
    }

    /**
     * Returns the activity unwrapped from a theme wrapper if there was one, else the view's context.
     */
    public final Context getActivityContext() {
        return this.activity != null ? this.activity : this.getContext();
    }

    /**
     * Initialise the CommentaryList with static things like contributor lists.
     */
    public final void setItem(SearchNavigator sectionNavigator, Section service, FeedItem feedItem) {
        // Calling this again adds the listener and the link and magazine clusters again without
        // removing earlier ones.
        this.itemService = service;
        this.item = feedItem;
        this.sectionNavigator = sectionNavigator;
        this.attached = true;
        // The listener stays registered until onDetachedFromWindow removes it, and each change
        // posts a RefreshTask.
        this.item.addListener(this);
        populateTextLinks();
        populateMagazines();
        View loadingView = findViewById(R.id.commentary_loading);
        // Offline, a toast is shown and the loading view is hidden, and no load is started;
        // online, a LoadTask is posted and social activity is requested for this one item, with a
        // LoadCallback that receives the loading view.
        if (!NetworkMonitor.instance.isConnected()) {
            Toast.show(this.getActivityContext(), getResString(R.string.no_network));
            loadingView.setVisibility(View.GONE);
        }
        else {
            FlipboardManager.instance.post(new LoadTask(this));
            List feedItemList = new ArrayList();
            feedItemList.add(feedItem);
            FlipboardManager.instance.loadSocialActivity(feedItemList, new LoadCallback(this, loadingView));
        }
    }

    @Override
    public final void onItemChanged(ObservableItem item) {
        FlipboardManager.instance.post(new RefreshTask(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        if (this.item != null) {
            this.item.removeListener(this);
        }
    }

    /**
     * Adds one row to the cluster with the given tag, creating that cluster with the header text
     * on first use, so all comments share one cluster and all flips share another.
     */
    private View addCommentRow(RowModel row, int rowTag, int textId) {
        String line1 = null;
        String line2 = null;
        String line3 = null;
        if (row.name != null) {
            line1 = row.name;
        }
        // imageUrl is the avatar address; without one, the placeholder drawable is shown.
        if (row.imageUrl != null) {
            line2 = row.imageUrl;
        }
        if (row.text != null) {
            line3 = row.text;
        }
        long datetime = row.dateCreated;
        ViewGroup rowContainers = (ViewGroup) findViewById(R.id.commentary_clusters);
        View cluster = rowContainers.findViewWithTag(rowTag);
        if (cluster == null) {
            cluster = View.inflate(getActivityContext(), clusterLayout, null);
            cluster.setTag(rowTag);
            ((ItemTextView) cluster.findViewById(R.id.cluster_title)).setText(getResources().getString(textId));
            cluster.findViewById(R.id.cluster_subtitle).setVisibility(View.GONE);
            rowContainers.addView(cluster);
        }
        View commentView = View.inflate(getActivityContext(), rowLayout, null);
        FLImageView authorImage = (FLImageView) commentView.findViewById(R.id.row_avatar);
        if (line2 != null) {
            authorImage.loadImage(line2);
        } else {
            authorImage.setDrawable(R.drawable.avatar_placeholder);
        }
        // The RowModel is the avatar's tag, so onClick shows a popover for it only if it is a
        // PopoverTag.
        authorImage.setTag(row);
        authorImage.setOnClickListener(this);
        ((ItemTextView) commentView.findViewById(R.id.row_name)).setText(line1);
        if (line3 == null) {
            line3 = "";
        }
        String commentText = line3;
        // Text is cut at 1500 characters before links are applied; null text becomes an empty
        // string.
        String trimmedComment = StringUtils.truncate(commentText, 1500);
        // These extras go with links tapped in the comment text, marking them as section links
        // from the current section.
        Bundle extras = new Bundle();
        extras.putString("source", "sectionLink");
        extras.putString("originSectionIdentifier", this.sectionNavigator.getIdentifier());
        extras.putString("linkType", "magazine");
        TextView textView = (TextView) commentView.findViewById(R.id.row_text);
        ItemActions.setLinkedText(textView, trimmedComment, row.sectionLinks, extras);
        CharSequence dateStr = StringUtils.formatRelativeTime((Context) this.getActivityContext(), datetime);
        ((ItemTextView) commentView.findViewById(R.id.row_date)).setText(dateStr.toString());
        ViewGroup contributorContainer = (ViewGroup) cluster.findViewById(R.id.cluster_rows);
        // Comment clusters show rows only, so their avatar strip is hidden each time a row is
        // added.
        View firstLine = cluster.findViewById(R.id.cluster_avatars);
        firstLine.setVisibility(View.GONE);
        contributorContainer.addView(commentView);
        return commentView;
    }

    /**
     * Magazines come from the item's own section links, then its referred item's links, then the
     * links on share actions, and each is credited to the author of the item, referred item or
     * share it came from.
     */
    final void populateMagazines() {
        // In read-only mode no magazine cluster is built.
        if (FlipboardManager.readOnlyMode) {
            return;
        }
        FeedItem feedItem = this.item;
        List contributors = null;
        if (feedItem != null) {
            List magazines = contributors = new ArrayList();
            FeedItem feedItem2 = feedItem;
            this.item = feedItem2;
            if (feedItem2.sectionLinks != null) {
                Iterator linkIter = feedItem2.sectionLinks.iterator();

                while (linkIter.hasNext()) {
                    Contributor link = (Contributor) linkIter.next();
                    if ("magazine".equals(link.type)) {
                        // The author is set on the object returned by copy(), not on the element
                        // held in the item's list.
                        Contributor linkCopy = link.copy();
                        linkCopy.author = feedItem2.authorDisplayName;
                        magazines.add(linkCopy);
                    }
                }
            }

            if (feedItem2.referredItem != null && feedItem2.referredItem.sectionLinks != null) {
                Iterator referredIter = feedItem2.referredItem.sectionLinks.iterator();

                while (referredIter.hasNext()) {
                    Contributor contributor = (Contributor) referredIter.next();
                    if ("magazine".equals(contributor.type)) {
                        contributor = contributor.copy();
                        contributor.author = feedItem2.referredItem.authorDisplayName;
                        magazines.add(contributor);
                    }
                }
            }

            if (feedItem2.state != null && feedItem2.state.actions != null) {
                Iterator itemIter = feedItem2.state.actions.iterator();

                while (itemIter.hasNext()) {
                    ShareAction action = (ShareAction) itemIter.next();
                    if ("share".equals(action.type)) {
                        if (action.sectionLinks == null) {
                            continue;
                        }
                        Iterator contIter = action.sectionLinks.iterator();

                        while (contIter.hasNext()) {
                            Contributor cont = (Contributor) contIter.next();
                            if ("magazine".equals(cont.type)) {
                                Contributor contCopy = cont.copy();
                                contCopy.author = action.authorDisplayName;
                                magazines.add(contCopy);
                                // Once the list holds three or more magazines, scanning stops for
                                // this share's links only; later share actions are still read.
                                if (magazines.size() >= 3) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (contributors.size() > 0) {
            ViewGroup contributorClusterList = (ViewGroup) this.findViewById(R.id.commentary_clusters);
            int contributorListRowLayoutId = R.id.cluster_avatars;
            final View contributorContainer = View.inflate(getActivityContext(), clusterLayout, null);
            ViewGroup contributorList = (ViewGroup) contributorContainer.findViewById(contributorListRowLayoutId);
            // Tag 1 lets refreshCommentary remove this cluster; the MagazineLoader is posted with
            // the contributor list, the empty avatar strip, the cluster and its parent.
            contributorContainer.setTag(Integer.valueOf(1));
            FlipboardManager.instance.post(new MagazineLoader(this, contributors, contributorList, contributorContainer, contributorClusterList));
        }
    }

    final void populateTextLinks() {
        // Text links come from the primary item when there is one, otherwise from the item itself.
        FeedItem feedItem = item.primaryItem != null ? item.primaryItem : item;
        if (feedItem.sectionLinks != null) {
            List textLinks = null;
            Iterator linkIter = feedItem.sectionLinks.iterator();
            while (linkIter.hasNext()) {
                Contributor c = (Contributor) linkIter.next();
                // Only contributors typed "textLink" are used, and the list is created on the
                // first match, so no cluster is added when there are none.
                if (c.type != null && c.type.equals("textLink")) {
                    if (textLinks == null) {
                        textLinks = new ArrayList();
                    }
                    textLinks.add(new CommentEntry(c));
                }
            }
            if (textLinks != null) {
                addAvatarRow(getResString(R.string.text_links_header), textLinks, textLinks.size());
            }
        }
    }

    /**
     * Draws one cluster of avatar images with a title and a subtitle naming up to two people;
     * totalCount can be larger than the list when some people have no listed action.
     */
    void addAvatarRow(String label, List avatars, int totalCount) {
        String name = "";
        String name1 = null;
        String name2 = null;
        if (totalCount > 0) {
            if (label != null) {
                name = StringUtils.formatLabel(label);
            }
            ViewGroup contributorList = (ViewGroup) findViewById(R.id.commentary_clusters);
            int contributorListRowLayoutId = R.id.cluster_avatars;
            final View avatarRow = View.inflate(getActivityContext(), clusterLayout, null);
            ViewGroup avatarList = (ViewGroup) avatarRow.findViewById(contributorListRowLayoutId);
            Resources resources = getResources();
            int avatarSize = resources.getDimensionPixelSize(R.dimen.avatar_size);
            // One LayoutParams object is shared by every avatar in the row, sized to avatar_size
            // with avatar_spacing on the right.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(avatarSize, avatarSize);
            int nameCount = 0;
            lp.setMargins(0, 0, resources.getDimensionPixelSize(R.dimen.avatar_spacing), 0);

            for (Iterator avatarIter = avatars.iterator(); avatarIter.hasNext(); ) {
                CommentEntry entry = (CommentEntry) avatarIter.next();
                String line1 = null;
                if (entry.name != null) {
                    line1 = entry.name;
                }
                String imageUrl = null;
                if (entry.imageUrl != null) {
                    imageUrl = entry.imageUrl;
                }
                FLImageView authorImage = (FLImageView) View.inflate(getActivityContext(), R.layout.avatar_image, null);
                authorImage.setLayoutParams(lp);
                avatarList.addView(authorImage);
                if (imageUrl != null) {
                    authorImage.loadImage(imageUrl);
                } else {
                    authorImage.setDrawable(R.drawable.avatar_placeholder);
                }
                authorImage.setTag(entry);
                authorImage.setOnClickListener(this);
                // Only the first two entries that have names are kept for the subtitle, but every
                // named entry increments nameCount.
                if (line1 != null) {
                    if (nameCount != 0) {
                        if (nameCount == 1) {
                            name2 = line1;
                        }
                    } else {
                        name1 = line1;
                    }
                    nameCount++;
                }
            }

            // The row is added only when at least one entry has a name; avatars already inflated
            // for a row with no names are discarded.
            if (nameCount > 0) {
                // Tag 1 marks the row for removal by refreshCommentary.
                avatarRow.setTag(Integer.valueOf(1));
                ((ItemTextView) avatarRow.findViewById(R.id.cluster_title)).setText(name);
                contributorList.addView(avatarRow);
                final View creditRow = avatarRow.findViewById(R.id.cluster_rows);
                creditRow.setVisibility(View.GONE);
                final View avatarListContainer = avatarRow.findViewById(R.id.cluster_avatars);
                avatarListContainer.setVisibility(View.VISIBLE);
                String subtitleFormat;
                String subtitle;
                int otherCommentors;
                // Example: totalCount 5 gives name1 with 4 others; totalCount 2 with only one name
                // gives name1 and 1 other; totalCount 1 with no name never gets this far.
                if (totalCount == 1 && nameCount == 1) {
                    subtitleFormat = getResString(R.string.avatar_row_one);
                    subtitle = StringUtil.format(subtitleFormat, name1);
                } else if (totalCount == 2 && nameCount == 2) {
                    subtitleFormat = getResString(R.string.avatar_row_two);
                    subtitle = StringUtil.format(subtitleFormat, name1, name2);
                } else if (totalCount >= 2) {
                    otherCommentors = totalCount - 1;
                    if (otherCommentors == 1) {
                        subtitleFormat = getResString(R.string.avatar_row_one_other);
                        subtitle = StringUtil.format(subtitleFormat, name1, otherCommentors);
                    } else {
                        subtitleFormat = getResString(R.string.avatar_row_others);
                        subtitle = StringUtil.format(subtitleFormat, name1, otherCommentors);
                    }
                } else {
                    subtitle = null;
                }
                ((ItemTextView) avatarRow.findViewById(R.id.cluster_subtitle)).setText(subtitle);
            }
        }
    }

    public void onClick(View view) {
        // Clicks are ignored while the manager is busy or in read-only mode.
        if (!FlipboardManager.instance.isBusy() && !FlipboardManager.readOnlyMode) {
            // Avatars tagged with a PopoverTag open a popover about that person, styled by the
            // service named in the tag.
            if ((view instanceof FLImageView) && ((FLImageView) view).getTag() instanceof PopoverTag) {
                PopoverTag tag = (PopoverTag) view.getTag();
                Section popoverSection = FlipboardManager.instance.getSection(tag.service);
                PopoverWindow popover = new PopoverWindow(view, R.layout.author_popover);
                popover.setColors(getResources().getColor(R.color.popover_background), getResources().getColor(R.color.popover_border));
                popover.setSize(getResources().getDimensionPixelSize(R.dimen.popover_width), getResources().getDimensionPixelSize(R.dimen.popover_height));
                View contents = popover.getContentView();
                FLImageView authorImage = (FLImageView) contents.findViewById(R.id.popover_avatar);
                if (tag.imageUrl != null) {
                    authorImage.loadImage(tag.imageUrl);
                } else {
                    authorImage.setDrawable(R.drawable.avatar_placeholder);
                }

                if (popoverSection.icon != null) {
                    ((FLImageView) contents.findViewById(R.id.popover_service_icon)).loadImage(popoverSection.icon);
                }

                if (tag.name != null) {
                    ((ItemTextView) contents.findViewById(R.id.popover_name)).setText(tag.name);
                }

                View sectionButton = contents.findViewById(R.id.popover_section_button);
                FlipboardActivity hostActivity = (FlipboardActivity) this.getActivityContext();
                boolean follow = false;
                // The follow indicator and the section button's listener are set only when the
                // tag's section link can be followed from the current section's key.
                if (tag.sectionLink != null && tag.sectionLink.canFollow(this.sectionNavigator.getKey())) {
                    View followButton = contents.findViewById(R.id.popover_section_indicator);
                    followButton.setVisibility(View.VISIBLE);
                    follow = true;
                    sectionButton.setOnClickListener(new ViewClickListener(this, sectionButton, popover, tag, hostActivity));
                }

                // A leading "@" is removed before formatting, so "@name" and "name" give the same
                // text in the service's screen-name format.
                if (tag.screenName != null && popoverSection.showsScreenName) {
                    String twitterName = tag.screenName;
                    if (twitterName.startsWith("@")) {
                        twitterName = twitterName.substring(1);
                    }

                    String twitterURLText = StringUtil.format(popoverSection.getScreenNameFormat(), twitterName);
                    ((ItemTextView) contents.findViewById(R.id.popover_screen_name)).setText(twitterURLText);
                }

                // With a description, only the empty-description view is hidden; without one, the
                // whole description container is hidden.
                if (tag.description != null) {
                    ((ItemTextView) contents.findViewById(R.id.popover_description)).setText(tag.description);
                    contents.findViewById(R.id.popover_empty_description).setVisibility(View.GONE);
                } else {
                    contents.findViewById(R.id.popover_description_container).setVisibility(View.GONE);
                }

                FLActionBar actionBar = null;
                // The flip action bar is rebuilt only when the section link has a remote id; its
                // single menu item (id 5) runs a PopoverAction.
                if (tag.sectionLink != null && tag.sectionLink.remoteId != null) {
                    actionBar = (FLActionBar) contents.findViewById(R.id.action_bar);
                    actionBar.configure(false, false);
                    actionBar.configureLeft(false, false);
                    actionBar.removeAllViews();
                    ActionBarMenu addflipMenu = new ActionBarMenu(this.getActivityContext());
                    addflipMenu.add(0, 5, 0, R.string.flip_action).icon(R.drawable.flip_icon).clickListener(new PopoverAction(this, tag, popover)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    actionBar.setMenu(addflipMenu);
                }

                // Analytics tracking and the action bar refresh come after show.
                popover.show();
                if (follow) {
                    Analytics.instance.track(sectionButton, "nanoPopoverViewSection");
                }

                if (actionBar != null) {
                    actionBar.refresh();
                }
            } else if ((view instanceof MagazineThumbView) && view.getTag() != null) {
                Contributor contributor = (Contributor) view.getTag();
                if (contributor.remoteId != null) {
                    SearchNavigator authorSection = FlipboardManager.instance.getUser().findSection(contributor.remoteId);
                    if (authorSection == null) {
                        authorSection = new SectionMeta(contributor).toSection();
                    }

                    Bundle extras = new Bundle();
                    extras.putString("source", "authorPopover");
                    extras.putString("originSectionIdentifier", this.sectionNavigator.getIdentifier());
                    ItemActions.openSection(new SectionMeta(authorSection), this.getActivityContext(), extras);
                }
            }
        }
    }

}
