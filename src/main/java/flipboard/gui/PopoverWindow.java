/*
 * PopupWindow that shows a layout beside an anchor view, with a PopoverContainer placing
 * everything inside a window that spans its parent. show and dismiss keep the manager's
 * popup-showing flag and the focusability in step. They also add or remove the window on a hosting
 * FlipboardActivity. setColors and setSize change values that the container reads when it next
 * measures and lays out.
 */
package flipboard.gui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.PopoverHost;
import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLogger2;

public final class PopoverWindow extends PopupWindow implements PopoverHost {
    PopoverContainer container;
    View contentView;

    public PopoverWindow(View anchor, int popoverLayoutResId) {
        super(anchor.getContext());
        // These arrow dimensions must be set before the container is built, because the
        // container's constructor reads them.
        height = 20;
        width = 40;

        setAnimationStyle(R.style.popoverAnimation);

        this.anchor = anchor;
        windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);

        container = new PopoverContainer(this, anchor.getContext(), popoverLayoutResId);
        contentView = container.getContentView();

        setBackgroundDrawable(anchor.getResources().getDrawable(R.drawable.popoverBackground));
        // The window covers the screen and the container positions everything,
        // so touches outside the content reach it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(container);
    }

    public final View getPopoverView() {
        return contentView;
    }

    public final void setColors(int backgroundColor, int borderColor) {
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        // Only the arrow's existing layout params are edited and no new layout is requested here,
        // so the new size shows on the next measure pass.
        ViewGroup.LayoutParams params = container.arrow.getLayoutParams();
        params.width = this.width;
        params.height = this.height;
    }

    public final void show() {
        FlipboardManager.instance.trace("FLPopoverWindow:show");
        FlipboardManager.instance.setPopupShowing(true);
        // At (0,0): with a full-window size, placement is left to the container.
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        setFocusable(true);
        // Only a FlipboardActivity context keeps track of the popover; any other context just
        // shows it.
        Context activity = anchor.getContext();
        if (activity instanceof FlipboardActivity) {
            ((FlipboardActivity) activity).addPopover(this);
        }
    }

    @Override
    public final void dismiss() {
        dismissPopup(true);
    }

    /**
     * inform decides whether the activity's popover list is updated: dismiss passes true and
     * dismissIfShowing passes false.
     */
    private void dismissPopup(boolean inform) {
        FlipboardManager.instance.trace("FLPopoverWindow:dismiss");
        FlipboardManager.instance.setPopupShowing(false);
        setFocusable(false);
        super.dismiss();

        if (inform) {
            Context activity = anchor.getContext();
            if (activity instanceof FlipboardActivity) {
                ((FlipboardActivity) activity).removePopover(this);
            }
        }
    }

    @Override
    public final String toString() {
        String className = getClass().getName();
        // Returns the simple class name, for example PopoverWindow; a name without a dot is
        // returned whole.
        return className.substring(className.lastIndexOf('.') + 1);
    }

    @Override
    public final boolean dismissIfShowing() {
        // Returns whether the popover was showing, and dismisses it without updating the
        // activity's popover list.
        boolean showing = isShowing();

        if (showing)
        {
            dismissPopup(false);
        }

        return showing;
    }

    public static final FlipLogger2 LOG = FlipLogger2.getLogger("item");
    WindowManager windowManager;
    View anchor;
    int height;
    int width;
    int backgroundColor;
    int borderColor;

}
