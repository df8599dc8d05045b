/*
 * Holds one entry of the action bar menu as a MenuItem: title, icon resource, checked, visible and
 * enabled flags, and a click listener. FLActionBar reads these fields directly to build its
 * buttons and calls click() on a tap. The chaining setters (icon, clickListener, checkable,
 * checked, enabled) only set fields. The MenuItem setters for title, checked state, visibility and
 * enabled state also call the owning menu's changed(). MenuItem features the bar has no use for
 * (intents, shortcuts, action views, submenus, drawable icons) are accepted and ignored, each
 * returning this or an empty value.
 */
package flipboard.gui.actionbar;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/** An entry of an ActionBarMenu; its setters chain, as a builder's do. */
public final class ActionBarMenuItem implements MenuItem {
    /**
     * The owning menu: its changed() is called on state edits, and its context resolves string and
     * icon resources.
     */
    final ActionBarMenu menu;
    final int groupId, itemId, order;
    CharSequence title;
    /**
     * A drawable resource id; 0 means no icon, so getIcon returns null and FLActionBar's button
     * gets no left drawable.
     */
    int iconRes;
    /**
     * Visible and enabled start true, so a new entry shows as a tappable button with no further
     * calls.
     */
    boolean checkable, checked, visible = true, enabled = true;
    OnMenuItemClickListener listener;

    ActionBarMenuItem(ActionBarMenu menu, int groupId, int itemId, int order, CharSequence title) {
        this.menu = menu;
        this.groupId = groupId;
        this.itemId = itemId;
        this.order = order;
        this.title = title;
    }

    public ActionBarMenuItem icon(int res) {
        iconRes = res;
        return this;
    }

    public ActionBarMenuItem clickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public ActionBarMenuItem checkable() {
        checkable = true;
        return this;
    }

    /**
     * Unlike setChecked, this sets the state without calling menu.changed().
     */
    public ActionBarMenuItem checked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public ActionBarMenuItem enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /** A tap on the entry: a checkable one toggles, then its listener runs. */
    boolean click() {
        // The toggle goes through setChecked, so menu.changed() runs and the listener sees the new
        // state: a checked entry tapped is unchecked before its listener is called.
        if (checkable) {
            setChecked(!checked);
        }
        // Returns false when there is no listener, otherwise whatever the listener returns.
        return listener != null && listener.onMenuItemClick(this);
    }

    public int getItemId() { return itemId; }
    public int getGroupId() { return groupId; }
    public int getOrder() { return order; }
    public MenuItem setTitle(CharSequence title) { this.title = title; menu.changed(); return this; }
    /**
     * The resource id is turned into text through the menu's context, then handled like a text
     * title.
     */
    public MenuItem setTitle(int title) { return setTitle(menu.context.getString(title)); }
    public CharSequence getTitle() { return title; }
    /**
     * A condensed title is not kept; its getter returns the full title.
     */
    public MenuItem setTitleCondensed(CharSequence title) { return this; }
    public CharSequence getTitleCondensed() { return title; }
    /**
     * Only resource icons are kept; a Drawable passed here is dropped.
     */
    public MenuItem setIcon(Drawable icon) { return this; }
    public MenuItem setIcon(int iconRes) { return icon(iconRes); }
    public Drawable getIcon() { return iconRes != 0 ? menu.context.getResources().getDrawable(iconRes) : null; }
    public MenuItem setIntent(Intent intent) { return this; }
    public Intent getIntent() { return null; }
    public MenuItem setShortcut(char numericChar, char alphaChar) { return this; }
    public MenuItem setNumericShortcut(char numericChar) { return this; }
    public char getNumericShortcut() { return 0; }
    public MenuItem setAlphabeticShortcut(char alphaChar) { return this; }
    public char getAlphabeticShortcut() { return 0; }
    /**
     * Unlike the other MenuItem setters, this one does not call menu.changed().
     */
    public MenuItem setCheckable(boolean checkable) { this.checkable = checkable; return this; }
    public boolean isCheckable() { return checkable; }
    public MenuItem setChecked(boolean checked) { this.checked = checked; menu.changed(); return this; }
    public boolean isChecked() { return checked; }
    public MenuItem setVisible(boolean visible) { this.visible = visible; menu.changed(); return this; }
    public boolean isVisible() { return visible; }
    public MenuItem setEnabled(boolean enabled) { this.enabled = enabled; menu.changed(); return this; }
    public boolean isEnabled() { return enabled; }
    public boolean hasSubMenu() { return false; }
    public SubMenu getSubMenu() { return null; }
    /**
     * Same as clickListener, under the MenuItem name.
     */
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) { return clickListener(listener); }
    public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
    public void setShowAsAction(int actionEnum) { }
    public MenuItem setShowAsActionFlags(int actionEnum) { return this; }
    public MenuItem setActionView(View view) { return this; }
    public MenuItem setActionView(int resId) { return this; }
    public View getActionView() { return null; }
    public MenuItem setActionProvider(ActionProvider actionProvider) { return this; }
    public ActionProvider getActionProvider() { return null; }
    public boolean expandActionView() { return false; }
    public boolean collapseActionView() { return false; }
    public boolean isActionViewExpanded() { return false; }
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) { return this; }
}
