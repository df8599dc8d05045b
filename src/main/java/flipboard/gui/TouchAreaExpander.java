/*
 * Runnable that widens a button's touch area by a slop on every side and installs the larger area
 * on the parent as a TouchDelegate.
 */
package flipboard.gui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageButton;

final class TouchAreaExpander implements Runnable {
    TouchAreaExpander(FLImageButton flimagebutton, ViewParent viewparent, ImageButton imagebutton, int i)
    {
        owner = flimagebutton;
        _parent = viewparent;
        _button = imagebutton;
        _slop = i;
    }

    @Override
    public final void run() {
        // The work is skipped if the button now has a different parent, because the hit rectangle
        // is in the parent's coordinates.
        if (_parent == _button.getParent())
        {
            Rect rect = new Rect();
            _button.getHitRect(rect);
            // For example, a hit rectangle of 10,10 to 50,50 with a slop of 8 becomes 2,2 to
            // 58,58.
            rect.right += _slop;
            rect.left -= _slop;
            rect.top -= _slop;
            rect.bottom += _slop;
            TouchDelegate touchdelegate = new TouchDelegate(rect, _button);
            ((View)_parent).setTouchDelegate(touchdelegate);
        }
    }

    final FLImageButton owner;
    final ViewParent _parent;
    final ImageButton _button;
    final int _slop;
}
