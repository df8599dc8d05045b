package flipboard.activities;

import flipboard.gui.flip.FlipEvent;
import flipboard.gui.flip.FlipDirection;
import flipboard.util.Observer;

/**
* Observer for page-turning state on the Flipview.
*
*/
class FlipStateListener implements Observer
{
    final DetailTabletActivity activity;

    FlipStateListener(DetailTabletActivity detailtabletactivity)
    {
        activity = detailtabletactivity;
    }

    /**
     * FLIP_WILL_COMPLETE is handled at once on the notifying thread. FLIP_FINISHED is posted to
     * the UI handler, and other events are ignored.
     */
    public void onUpdate(Object obj, Object obj1, Object obj2)
    {
        FlipEvent flipevent = (FlipEvent)obj1;
        FlipDirection flipinfo = (FlipDirection)obj2;
        if(flipevent == FlipEvent.FLIP_WILL_COMPLETE)
            activity.onFlipWillComplete(flipinfo);
        else
        if(flipevent == FlipEvent.FLIP_FINISHED)
            activity.flipboardManager.post(new FlipFinishedTask(this, flipinfo));
    }
}
