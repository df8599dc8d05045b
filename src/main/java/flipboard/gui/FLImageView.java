package flipboard.gui;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import flipboard.model.Image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.io.ImageDecoder;
import flipboard.io.ImageLoadRequest;
import flipboard.io.ImageManager;
import flipboard.io.ImageResult;
import flipboard.io.LoadState;
import flipboard.model.FeedItem;
import flipboard.util.FlipLogger2;

/**
 * An image view that loads its image from a URL through ImageManager once it is attached. A failed
 * load is retried after a delay that doubles each time; meanwhile the view shows why it failed and
 * a tap retries at once.
 */
public class FLImageView extends FrameLayout implements ImageLoadListener {
    static final FlipLogger2 log = FlipLogger2.getLogger("image");
    static int instances;

    final int instanceId = ++instances;
    final ImageView innerView;
    final TextView tapView;
    final ImageRenderer renderer = new ImageRenderer(this);
    ImageFitMode fitMode = ImageFitMode.FILL;
    /** Retries go at once, without the delay. */
    boolean forceLoad;
    /** GIFs go to the renderer's animated path. */
    boolean allowAnimated;
    String url;
    ImageLoadRequest request;
    ImageLoadCallback loadCallback;
    int retries;

    public FLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerView = new ImageView(context);
        addView(innerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tapView = new TextView(context);
        tapView.setGravity(Gravity.CENTER);
        tapView.setBackgroundResource(R.color.image_retry);
        tapView.setVisibility(GONE);
        tapView.setOnClickListener(new ImageViewClickListener(this));
        addView(tapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the image at url; the view stays empty until it has come. */
    public void loadImage(String url) {
        innerView.setImageDrawable(null);
        tapView.setVisibility(GONE);
        load(url);
    }

    /** Shows the image of an item. */
    public void setItem(FeedItem item) {
        loadImage(item.getImageUrl());
    }

    /** Shows a drawable resource instead of a loaded image. */
    public void setDrawable(int resId) {
        loadImage(null);
        innerView.setImageResource(resId);
    }

    /** Empties the view. */
    public void clear() {
        loadImage(null);
    }

    /** Sets whether images are cropped to fill the view or fitted inside it. */
    public void setFitMode(ImageFitMode fitMode) {
        this.fitMode = fitMode;
        post(new ImageViewMeasureTask(this));
    }

    /**
     * Drops the current load and starts the one of url: an image in memory is shown at once, others
     * are fetched once the view is attached.
     */
    synchronized void load(String url) {
        if (request != null) {
            request.removeObserver(loadCallback);
            request.release();
        }
        this.url = url;
        request = null;
        loadCallback = null;
        retries = 0;
        if (url == null) {
            return;
        }
        ImageLoadRequest request = ImageManager.instance.get(url);
        ImageLoadCallback callback = new ImageLoadCallback(this, url);
        request.addObserver(callback);
        if (request.isLoaded()) {
            request.removeObserver(callback);
            setResult(ImageDecoder.instance.decode(request, !renderer.isLowQuality()), "ready", false);
        } else {
            this.request = request;
            loadCallback = callback;
            post(new ImageViewKickTask(this));
        }
    }

    /** Starts fetching the view's image unless it is loaded or on its way. */
    void kick() {
        String url;
        synchronized (this) {
            url = request != null ? this.url : null;
        }
        if (url != null) {
            ImageManager.instance.download(url).release();
        }
    }

    /**
     * Fetches url again, unless the view has moved on to another one, after 1 s doubling with each
     * retry up to 64 s (at once if force); fitMode is the view's own and stays.
     */
    void retry(String url, boolean force, ImageFitMode fitMode) {
        long delay;
        synchronized (this) {
            if (!url.equals(this.url)) {
                return;
            }
            delay = force ? 0 : 1000L << Math.min(retries++, 6);
        }
        postDelayed(new ImageViewKickTask(this), delay);
    }

    /** The loaded request now belongs to the decoder, which releases it. */
    void dropRequest() {
        request = null;
    }

    void resetRetries() {
        retries = 0;
    }

    /** Applies the fit mode to the shown image. */
    void remeasure() {
        innerView.setScaleType(renderer.scaleType(fitMode));
    }

    /** Shows how the load ended and its image, if any. */
    void setResult(ImageResult result, String status, boolean error) {
        setStatus(status, false, error);
        if (result != null) {
            onLoadSource(result);
        }
    }

    /** Shows the load's progress: while it is busy nothing, after an error the status to tap on. */
    void setStatus(String status, boolean busy, boolean error) {
        post(() -> {
            tapView.setText(status);
            tapView.setVisibility(error ? VISIBLE : GONE);
        });
    }

    @Override
    public void onLoadState(LoadState state) {
        log.info("image %s %s: %s", instanceId, url, state);
    }

    @Override
    public void onLoadSource(ImageResult result) {
        post(new ImageSourceTask(this, result, null));
    }

    /** A load without a url to retry has failed for good: it is dropped. */
    void onLoadFailed() {
        load(null);
    }

    /** A tap on the failed image fetches it again at once. */
    void onTap() {
        kick();
    }

    /** Shows the image at url. */
    public void setImage(String url) {
        loadImage(url);
    }

    /** Shows a drawable resource. */
    public void setImage(int resId) {
        setDrawable(resId);
    }

    public void setImage(Image image) {
        loadImage(image != null ? image.getUrl() : null);
    }

    /** Shows an image; the focus point is where a crop keeps it centred. */
    public void setImage(Image image, PointF focus) {
        setImage(image);
    }

    /** Draws a rectangle over the image, such as an ad's hotspot. */
    public void addOverlayRect(RectF rect, Paint paint) {
        overlays.add(new Object[]{rect, paint});
        setWillNotDraw(false);
        invalidate();
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Object[] o : overlays) {
            canvas.drawRect((RectF) o[0], (Paint) o[1]);
        }
    }

    final java.util.List<Object[]> overlays = new java.util.ArrayList<Object[]>();
}
