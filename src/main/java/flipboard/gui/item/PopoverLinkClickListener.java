package flipboard.gui.item;

import android.view.View;

import flipboard.util.AndroidUtil;

/** The popover's date link: closes the popover and opens the link that the text carries. */
final class PopoverLinkClickListener implements View.OnClickListener {
    final FeedItemView view;

    PopoverLinkClickListener(FeedItemView view) {
        this.view = view;
    }

    public void onClick(View v) {
        if (view.popover != null) {
            view.popover.dismiss();
        }
        if (v.getTag() instanceof String) {
            AndroidUtil.openUrl(v.getContext(), (String) v.getTag());
        }
    }
}
