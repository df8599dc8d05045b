package flipboard.gui.actionbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.R;

/**
 * The bar at the top of a screen: an up button and the title, or a row of buttons, one per
 * visible entry of its menu (a checked entry shows as selected).
 */
public class FLActionBar extends LinearLayout implements View.OnClickListener {
    ActionBarMenu menu;
    boolean showLeft = true, showRight = true;

    public FLActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the up button and the title as asked. */
    public void configure(boolean showUpButton, boolean showTitle) {
        removeAllViews();
        final Activity activity = (Activity) getContext();
        if (showUpButton) {
            Button up = new Button(getContext());
            up.setText(R.string.back);
            up.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
            addView(up);
        }
        if (showTitle) {
            TextView title = new TextView(getContext());
            title.setText(activity.getTitle());
            addView(title);
        }
    }

    /** Whether the bar's leading part shows; the second flag asks for the light variant. */
    public void configureLeft(boolean show, boolean light) {
        showLeft = show;
    }

    public void configureRight(boolean show, boolean light) {
        showRight = show;
    }

    public void setMenu(ActionBarMenu menu) {
        this.menu = menu;
        menu.bar = this;
        refresh();
    }

    public ActionBarMenu getMenu() {
        return menu;
    }

    /** Builds the buttons again from the menu. */
    public void refresh() {
        removeAllViews();
        if (menu == null) {
            return;
        }
        for (ActionBarMenuItem item : menu.items) {
            if (item.visible) {
                Button button = new Button(getContext());
                button.setText(item.title);
                button.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
                button.setEnabled(item.enabled);
                button.setSelected(item.checked);
                button.setTag(item);
                button.setOnClickListener(this);
                addView(button);
            }
        }
    }

    /** Shows the current state of the entries. */
    public void update() {
        for (int i = 0; i < getChildCount(); i++) {
            ActionBarMenuItem item = (ActionBarMenuItem) getChildAt(i).getTag();
            getChildAt(i).setSelected(item.checked);
            getChildAt(i).setEnabled(item.enabled);
        }
    }

    public void onClick(View v) {
        ((ActionBarMenuItem) v.getTag()).click();
        update();
    }

    /** Light on dark, as over an image. */
    public void setInverted(boolean inverted) {
        setBackgroundColor(inverted ? android.graphics.Color.BLACK : android.graphics.Color.TRANSPARENT);
    }

    public java.util.List<? extends android.view.MenuItem> getMenuItems() {
        return menu != null ? menu.items : new java.util.ArrayList<ActionBarMenuItem>();
    }

    /** A button with the title that opens the section (the screen was opened from another app). */
    public void showFlipboardButton(final flipboard.service.SearchNavigator section, final android.os.Bundle extras, String title) {
        Button button = new Button(getContext());
        button.setText(title != null ? title : section.getTitle());
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getContext().startActivity(section.getLaunchIntent(getContext(), extras));
            }
        });
        addView(button, 0);
    }
}
