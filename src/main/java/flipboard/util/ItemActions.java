package flipboard.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import flipboard.activities.AudioPlayerActivity;
import flipboard.activities.DetailTabletActivity;
import flipboard.activities.FeedActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.PopoverWindow;
import flipboard.json.JsonMap;
import flipboard.model.Contributor;
import flipboard.model.FeedItem;
import flipboard.model.Section;
import flipboard.service.FetchCallback;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;
import flipboard.service.SectionMeta;

import java.util.List;

/** What the user can do with an item or a section that an item links to. */
public final class ItemActions {
    private ItemActions() {
    }

    /** Opens the item in the detail screen as an item of the section, at its permalink if known. */
    public static void openItem(Activity activity, FeedItem item, String sectionId, String permalink) {
        Intent intent = new Intent().setClassName(activity, "flipboard.activities.DetailActivity");
        intent.putExtra("sid", sectionId);
        intent.putExtra("extra_current_item", item.id);
        intent.putExtra("extra_permalink", permalink);
        activity.startActivity(intent);
    }

    /** Opens a section item's section under the title, an album's images, or any other item in the detail screen. */
    public static void openItem(FeedItem item, Activity activity, String title) {
        if ("section".equals(item.type)) {
            activity.startActivity(new SearchNavigator(item.sectionId, title, null, null, false).getLaunchIntent(activity, null));
        } else if ("album".equals(item.type)) {
            openAlbum(item, activity, null);
        } else {
            openItem(activity, item, item.sectionId, null);
        }
    }

    /** Plays the item's audio in the audio player, as an item of the section. */
    public static void playAudio(Context context, FeedItem item, String sectionId) {
        context.startActivity(new Intent(context, AudioPlayerActivity.class).putExtra("sid", sectionId).putExtra("extra_current_item", item.id));
    }

    /** Opens the item's page, where its comments are. */
    public static void showComments(FeedItem item, SectionMeta section, FlipboardActivity activity) {
        activity.startActivity(new Intent(activity, DetailTabletActivity.class).putExtra("sid", section.getRemoteId())
                .putExtra("extra_current_item", item.id).putExtra("extra_item_ids", new String[]{item.id}));
    }

    /** Opens a section, registering it if the user does not know it. */
    public static void openSection(SectionMeta meta, Context context, Bundle extras) {
        SearchNavigator section = meta.toSection();
        context.startActivity(section.getLaunchIntent(context, extras));
    }

    /** Shows the text; with a link, a tap on it opens the link (the listener reads it from the tag). */
    public static void setLinkedText(TextView view, String text, String link, View.OnClickListener listener, Bundle extras) {
        view.setText(text);
        if (link != null) {
            view.setTag(link);
            view.setOnClickListener(listener);
        }
    }

    /** Shows the text with the title of each of the section links in it as a link that opens that section. */
    public static void setLinkedText(TextView view, String text, List<Contributor> sectionLinks, final Bundle extras) {
        SpannableString linked = new SpannableString(text);
        for (final Contributor link : sectionLinks != null ? sectionLinks : java.util.Collections.<Contributor>emptyList()) {
            int at = link.title != null ? text.indexOf(link.title) : -1;
            if (at >= 0) {
                linked.setSpan(new ClickableSpan() {
                    public void onClick(View widget) {
                        openSection(new SectionMeta(link), widget.getContext(), extras);
                    }
                }, at, at + link.title.length(), 0);
            }
        }
        view.setText(linked);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Likes the item, or takes the like back, and tells the server. */
    public static void toggleLike(FeedItem item, FeedActivity activity, SectionMeta section) {
        item.liked = !item.liked;
        item.notifyLikeChanged();
        JsonMap body = new JsonMap();
        body.put("id", item.id);
        body.put("like", Boolean.valueOf(item.liked));
        FlipboardManager.instance.getFlap().request("v1/item/like", body, new FetchCallback() {
            public void onSuccess(JsonMap response) {
            }

            public void onError(String message) {
                FlipLogger2.mainLogger.warn("like failed: %s", message);
            }
        });
    }

    /** Opens the section of the item's author. */
    public static void openProfile(FeedActivity activity, FeedItem item) {
        Contributor author = item.getAuthorSection();
        if (author != null) {
            openSection(new SectionMeta(author), activity, new Bundle());
        }
    }

    /** Closes the popover and opens the author's section. */
    public static void openAuthorSection(FeedActivity activity, SectionMeta section, FeedItem item, Contributor author, PopoverWindow popover) {
        popover.dismiss();
        Bundle extras = new Bundle();
        extras.putString("source", "authorPopover");
        extras.putString("originSectionIdentifier", section.getIdentifier());
        openSection(new SectionMeta(author), activity, extras);
    }

    /** Sends the item's title and link with the user's choice of app. */
    public static void share(FeedActivity activity, SectionMeta section, FeedItem item) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, item.title)
                .putExtra(Intent.EXTRA_TEXT, item.sourceURL != null ? item.sourceURL : item.source != null ? item.source.url : item.title);
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)));
    }

    /** The item's menu: share it, or read the original page. */
    public static void showItemMenu(final FlipboardActivity activity, final SearchNavigator section, final FeedItem item) {
        String[] entries = {activity.getString(R.string.share), activity.getString(R.string.open_original)};
        new AlertDialog.Builder(activity).setTitle(item.title).setItems(entries, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    share((FeedActivity) activity, new SectionMeta(section), item);
                } else if (item.sourceURL != null) {
                    AndroidUtil.openUrl(activity, item.sourceURL);
                }
            }
        }).show();
    }

    /** Opens the section that an item's attribution names. */
    public static void openAttribution(View view, SearchNavigator section, Contributor authorSection, FeedItem item) {
        if (authorSection != null) {
            Bundle extras = new Bundle();
            extras.putString("source", "attribution");
            extras.putString("originSectionIdentifier", section.getIdentifier());
            openSection(new SectionMeta(authorSection), view.getContext(), extras);
        }
    }

    /** The item's action on the service: a share where the service takes shares, else a like. */
    public static void performAction(FeedItem item, FeedActivity activity, Section service) {
        if (service != null && service.isShareable) {
            share(activity, null, item);
        } else {
            toggleLike(item, activity, null);
        }
    }

    /** Sends the item's title and link by e-mail. */
    public static void sendItem(FeedItem item, Section service, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, item.title).putExtra(Intent.EXTRA_TEXT, item.sourceURL != null ? item.sourceURL : item.source != null ? item.source.url : item.title));
    }

    /** Shows an album's first image full screen. */
    public static void openAlbum(FeedItem album, Activity activity, Bundle extras) {
        if (album.albumItems != null && !album.albumItems.isEmpty()) {
            activity.startActivity(new Intent().setClassName(activity, "flipboard.activities.DetailActivity")
                    .putExtra("detail_image_url", album.albumItems.get(0).getImageUrl()).putExtra("extra_content_discovery_from_source", extras));
        }
    }

    /** Asks for a comment and posts it; the item's social activity is then loaded again. */
    public static void comment(final FeedItem item, SearchNavigator section, Activity activity) {
        final android.widget.EditText text = new android.widget.EditText(activity);
        new AlertDialog.Builder(activity).setTitle(R.string.comment).setView(text).setPositiveButton(R.string.comment, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                JsonMap body = new JsonMap();
                body.put("id", item.id);
                body.put("text", text.getText().toString());
                FlipboardManager.instance.getFlap().request("v1/social/comment", body, new FetchCallback() {
                    public void onSuccess(JsonMap response) {
                        FlipboardManager.instance.loadSocialActivity(java.util.Collections.singletonList(item), NO_ANSWER);
                    }

                    public void onError(String message) {
                        FlipLogger2.mainLogger.warn("comment failed: %s", message);
                    }
                });
            }
        }).setNegativeButton(android.R.string.cancel, null).show();
    }

    static final FetchCallback NO_ANSWER = new FetchCallback() {
        public void onSuccess(JsonMap response) {
        }

        public void onError(String message) {
        }
    };

    /** Opens the share screen to flip the item into one of the user's magazines. */
    public static void flipIt(Activity activity, FeedItem item) {
        activity.startActivity(new Intent(activity, flipboard.activities.ShareActivity.class).putExtra("flipboard.extra.reference", item.id)
                .putExtra("flipboard.extra.reference.link", item.sourceURL).putExtra("flipboard.extra.magazine.share.item.section.id", item.sectionId));
    }
}
