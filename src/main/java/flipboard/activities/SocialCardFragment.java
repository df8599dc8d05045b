package flipboard.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.CommentaryList;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.FeedItem;
import flipboard.model.ItemListener;
import flipboard.model.ObservableItem;
import flipboard.model.Section;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchNavigator;
import flipboard.util.ItemActions;

/**
 * The social card of an item: its title and author, its buttons (send, comment, like, flip it,
 * share, author; their taps go to the activity) and its comments, likes, shares and flips.
 */
public class SocialCardFragment extends Fragment implements ItemListener {
    SearchNavigator section;
    FeedItem item;
    SearchNavigator originSection;
    Bundle sourceExtras;
    String buttonTitle;

    public void setSection(SearchNavigator section) {
        this.section = section;
    }

    public void setItem(FeedItem item) {
        this.item = item;
    }

    /** The screen was opened from another app: the action bar gets a button to the origin section. */
    public void setSourceInfo(FeedItem source, String originSectionId, Bundle extras, String title) {
        if (originSectionId != null) {
            originSection = FlipboardManager.instance.getUser().findSection(originSectionId);
            if (originSection == null) {
                originSection = new SearchNavigator(originSectionId, null, null, null, false);
            }
        }
        sourceExtras = extras;
        buttonTitle = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.social_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FLActionBar actionBar = (FLActionBar) view.findViewById(R.id.action_bar);
        actionBar.configure(true, false);
        if (originSection != null) {
            actionBar.showFlipboardButton(originSection, sourceExtras, buttonTitle);
        }
        ((TextView) view.findViewById(R.id.title)).setText(item.title);
        int[] buttons = {R.id.social_send, R.id.social_comment, R.id.social_like, R.id.social_flip, R.id.social_share};
        for (int id : buttons) {
            view.findViewById(id).setTag(item);
        }
        view.findViewById(R.id.social_like).setSelected(item.liked);
        item.addListener(this);
        view.findViewById(R.id.social_author).setTag(item.getAuthorSection());
        ((TextView) view.findViewById(R.id.social_author)).setText(item.author);
        Section service = FlipboardManager.instance.getSection(item.service);
        ((CommentaryList) view.findViewById(R.id.commentary)).setItem(section, service != null ? service : new Section(), item);
    }

    /** The send button: e-mails the item. */
    public void send(View v) {
        ItemActions.sendItem(item, null, getActivity());
    }

    /** The like button shows whether the user now likes the item. */
    public void onItemChanged(ObservableItem changed) {
        if (getView() != null) {
            getView().findViewById(R.id.social_like).setSelected(item.liked);
        }
    }
}
