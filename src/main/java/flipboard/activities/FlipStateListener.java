/*
 * Passes flip events from the tablet detail flip view on to the activity. A flip that will
 * complete goes straight to the activity along with its direction. A finished flip is posted as a
 * FlipFinishedTask through the manager, and any other event is ignored.
 */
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

    public void onUpdate(Object source, Object event, Object data)
    {
        FlipEvent flipevent = (FlipEvent)event;
        FlipDirection direction = (FlipDirection)data;
        if(flipevent == FlipEvent.FLIP_WILL_COMPLETE)
            activity.onFlipWillComplete(direction);
        else
        if(flipevent == FlipEvent.FLIP_FINISHED)
            activity.flipboardManager.post(new FlipFinishedTask(this, direction));
    }
}
