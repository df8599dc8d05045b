package flipboard.gui.item;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView;
import flipboard.model.FeedItem;
import flipboard.service.SectionMeta;

/** Binds the parts that the item views share: the footer (author and likes) and body texts. */
public final class ItemViewHelper {
    /** Shows the item's author picture and line in the footer, if the view has one. */
    public static void bindFooter(View footer, FeedItem item, FeedItemView view, boolean compact, SectionMeta section) {
        if (footer == null) {
            return;
        }
        FLImageView avatar = (FLImageView) footer.findViewById(R.id.footerAvatar);
        if (avatar != null && item.authorImage != null) {
            avatar.setImage(item.authorImage);
        }
        refreshFooter(footer, item, compact, null);
    }

    /** Shows the author and whether the user likes the item. */
    public static void refreshFooter(View footer, FeedItem item, boolean compact, Bundle extras) {
        if (footer == null) {
            return;
        }
        TextView text = (TextView) footer.findViewById(R.id.footerText);
        if (text != null) {
            String author = item.author != null ? item.author : "";
            text.setText(item.isLiked() ? text.getResources().getString(R.string.liked_format, author) : author);
        }
    }

    public static void bindText(FLTextView view, String text) {
        if (view != null) {
            view.setText(text != null ? text : "");
        }
    }
}
