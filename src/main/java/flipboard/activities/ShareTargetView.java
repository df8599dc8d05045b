package flipboard.activities;

import android.app.Activity;
import android.view.View;

import flipboard.gui.FLImageView;
import flipboard.model.Section;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;

/**
 * A linked account to share to as well: the account's picture, faded while it is not picked; a
 * tap picks or unpicks it on the share screen. Tagged with its section.
 */
final class ShareTargetView extends FLImageView implements View.OnClickListener {
    final Section section;

    ShareTargetView(Activity activity, Section section, boolean selected) {
        super(activity, null);
        this.section = section;
        setTag(section);
        setSelected(selected);
        setOnClickListener(this);
        Account account = FlipboardManager.instance.getUser().getAccount(section.id);
        if (account != null) {
            setAccount(account);
        }
    }

    /** Shows the account's picture and name. */
    void setAccount(Account account) {
        setContentDescription(account.displayName != null ? account.displayName : section.service);
        if (account.avatarUrl != null) {
            loadImage(account.avatarUrl);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setAlpha(selected ? 1f : 0.4f);
    }

    @Override
    public void onClick(View v) {
        ShareActivity activity = (ShareActivity) getContext();
        setSelected(!isSelected());
        if (isSelected()) {
            activity.addTarget(section);
        } else {
            activity.removeTarget(section);
        }
    }
}
