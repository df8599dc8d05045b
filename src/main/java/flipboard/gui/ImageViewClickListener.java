/*
 * Click listener that forwards each click on an FLImageView to its onTap method.
 */
package flipboard.gui;

import android.view.View;
import android.widget.FrameLayout;
import flipboard.util.FlipLogger2;

final class ImageViewClickListener implements android.view.View.OnClickListener {
    ImageViewClickListener(FLImageView flimageview)
    {
        super();
        imageView = flimageview;
    }

    @Override
    public final void onClick(View view) {
        if (imageView.innerView.getParent() != null)
        {
            int i = ((FrameLayout)imageView.innerView.getParent()).indexOfChild(imageView.innerView);
            FlipLogger2 logger = FLImageView.log;
            String message = "TapView visibility is " + imageView.tapView.getVisibility() + " the index in parent is " + i;
        }
        // onTap runs whether or not the inner view is currently attached to a parent.
        imageView.onTap();
    }
    final FLImageView imageView;
}
