/*
 * Callback pair for an image load: one method takes each LoadState and the other takes an
 * ImageResult.
 */
package flipboard.gui;

import flipboard.io.ImageResult;
import flipboard.io.LoadState;

public interface ImageLoadListener {
    public abstract void onLoadState(LoadState loadstate);
    public abstract void onLoadSource(ImageResult imageresult);
}
