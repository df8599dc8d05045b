/*
 * A flip view for the tablet detail screen, with user flipping turned off, four columns, and its
 * start taken from the stored startIndex.
 */
package flipboard.activities;

import android.content.Context;

import flipboard.gui.flip.FlipPage;
import flipboard.gui.flip.FlipView;

final class DetailTabletFlipView extends FlipView {
    final DetailTabletActivity activity;
    
    protected int getColumnCount()
    {
        return 4;
    }

    protected boolean isFlipEnabled()
    {
        return false;
    }

    protected boolean isPageVisible(FlipPage flippage, int i)
    {
        // In single-page mode only the focused page, or the page at focusedIndex, counts as
        // visible; otherwise the parent's rule applies.
        if (singlePageMode)
            return flippage.focused || i == focusedIndex;
        else
            return super.isPageVisible(flippage, i);
    }

    protected void onPrepare()
    {
    }

    protected int getStartIndex()
    {
        return startIndex;
    }

    DetailTabletFlipView(DetailTabletActivity detailtabletactivity, Context context){
        super(context);
        activity = detailtabletactivity;
    }
}
