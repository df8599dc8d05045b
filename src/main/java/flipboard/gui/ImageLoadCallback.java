/*
 * Observes an image request and turns each load state into status and result updates on its
 * FLImageView. Timeout, failure and not-found post a RetryTask when a URL is held, and otherwise
 * report a failed load. Ready detaches this observer, checks the response and decodes it. The
 * view's loadCallback field decides whether a Ready update still counts: a callback that is no
 * longer installed returns without touching the image.
 */
package flipboard.gui;

import flipboard.io.AsyncLoader;
import flipboard.io.ImageDecoder;
import flipboard.io.ImageLoadRequest;
import flipboard.io.ImageResponse;
import flipboard.io.ImageResult;
import flipboard.io.LoadState;
import flipboard.service.FlipboardManager;

final class ImageLoadCallback extends AsyncLoader {

    ImageLoadCallback(FLImageView flimageview, String url1) {
        super();
        imageView = flimageview;
        url = url1;
    }

    @Override
    public final void onUpdate(Object obj, Object obj1, Object obj2) {
        ImageLoadRequest request = (ImageLoadRequest) obj;
        LoadState state = (LoadState) obj1;
        ImageResponse imageresponse = (ImageResponse) obj2;
        imageView.onLoadState(state);
        switch (state) {
        case Timeout:
            imageView.setStatus("timeout", false, true);
            if (url != null)
            {
                FlipboardManager.instance.post(new RetryTask(this));
            } else
            {
                imageView.onLoadFailed();
            }
            break;

        case Paused:
            imageView.setStatus("paused", false, true);
            break;

        case Failed:
            imageView.setStatus("failed", false, true);
            if (url != null)
            {
                FlipboardManager.instance.post(new RetryTask(this));
            } else
            {
                imageView.onLoadFailed();
            }
            break;

        case Ready:
            // The ownership check and the request drop run under the view's lock as one step. A
            // callback that has been replaced as loadCallback leaves the view's request and
            // retries alone.
            synchronized (imageView)
            {
                request.removeObserver(this);
                if (imageView.loadCallback == this)
                {
                    imageView.dropRequest();
                    imageView.resetRetries();
                } else
                {
                    return;
                }
            }
            obj = imageresponse.getContentType();
            // A GIF goes to the animated path only when the view allows animation. Otherwise it
            // passes the image/ check below and is decoded as a still image.
            if (imageView.allowAnimated && obj != null && ((String) (obj)).equals("image/gif"))
            {
                imageView.setResult(null, "possibly animated gif", false);
                imageView.renderer.loadAnimated(request);
                return;
            }
            // A missing content type is accepted; only a present one that does not start with
            // image/ is rejected.
            if (obj != null && !((String) (obj)).startsWith("image/"))
            {
                imageView.setResult(null, (new StringBuilder("bad ctype: ")).append(obj).toString(), true);
                return;
            }
            long size = imageresponse.getContentLength();
            // The limit is 10 × 1024 × 1024 = 10485760 bytes, so a length of 10485761 is refused
            // with a "too big" result.
            if (size > 10485760L)
            {
                imageView.setResult(null, (new StringBuilder("too big: ")).append(size).toString(), true);
                return;
            }
            // XOR with true negates the flag, so full quality is requested only when the renderer
            // is not in low-quality mode.
            ImageResult imageresult = ImageDecoder.instance.decode(request, imageView.renderer.isLowQuality() ^ true);
            imageView.setResult(imageresult, "ready", false);
            return;

        case NotFound:
            imageView.setResult(null, "not found", true);
            if (url != null)
            {
                FlipboardManager.instance.post(new RetryTask(this));
            } else
            {
                imageView.onLoadFailed();
            }
            break;

        case Loading:
            imageView.setStatus("loading", true, false);
            break;

        default:
            imageView.setStatus(state.toString(), true, false);
            break;
        }
    }

    final FLImageView imageView;
    final String url;
}
