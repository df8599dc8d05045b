/*
 * Shows a full-image ad tile and turns taps inside the ad's hotspot into navigation. bindItem
 * picks the portrait or landscape image and hotspot using the orientation read in onFinishInflate,
 * so inflation must finish before binding. onTouchEvent tracks a press from down to up. On an up
 * inside the hotspot, it reports the click to the ad manager and opens the landing URL as a market
 * link, an in-app flipboard link or a web page. setAd binds an Ad and makes it the click listener.
 */
package flipboard.gui.item;

import flipboard.service.Ad;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLRelativeLayout;
import flipboard.model.FeedItem;
import flipboard.service.AdListener;
import flipboard.service.AdManager;
import flipboard.service.FlipboardManager;
import flipboard.service.FlipboardUrlHandler;
import flipboard.service.SearchNavigator;
import flipboard.util.AndroidUtil;

public class AdImageItemTablet extends FLRelativeLayout implements ItemDisplay {
    FLImageView adImage;
    boolean pressed;
    private SearchNavigator section;
    FeedItem item;
    AdListener listener;
    /**
     * A translucent red fill, drawn over the hotspot rectangle only when ad debugging is enabled.
     */
    final Paint hotspotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Captured once at inflation; nothing in this class updates it on later configuration changes.
     */
    int orientation;
    /**
     * Taken from the shared FlipboardManager at construction; clicks are reported only when both
     * this and the listener are non-null.
     */
    AdManager adManager;

    public AdImageItemTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        setWillNotDraw(false);
        this.hotspotPaint.setColor(Color.RED);
        this.hotspotPaint.setAlpha(100);
        this.hotspotPaint.setStrokeWidth(2.0f);
        this.hotspotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.adManager = FlipboardManager.instance.getAdManager();
    }

    @Override
    public final void release() {
    }

    @Override
    public final FeedItem getItem() {
        return this.item;
    }

    public final void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((Activity) getContext()).registerForContextMenu(this);
        this.adImage = (FLImageView) findViewById(R.id.ad_image);
        this.adImage.setForeground(getResources().getDrawable(R.drawable.image_foreground));
        this.orientation = getResources().getConfiguration().orientation;
    }

    @Override
    public final void bindItem(SearchNavigator section, FeedItem item) {
        boolean portrait = false;
        this.item = item;
        this.section = section;
        assert item != null;
        assert section != null;
        setTag(item);
        if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait = true;
        }
        this.adImage.clear();
        this.adImage.setImage(portrait ? item.portraitImage : item.landscapeImage, new PointF(0.5f, 0.5f));
        RectF rect = portrait ? item.portraitHotspot : item.landscapeHotspot;
        if (AdManager.isDebugEnabled() && rect != null) {
            this.adImage.addOverlayRect(rect, this.hotspotPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // An up counts as a tap only after a down on this view.
            case MotionEvent.ACTION_DOWN:
                this.pressed = true;
                break;
            case MotionEvent.ACTION_UP:
                if (this.pressed) {
                    if (!FlipboardManager.instance.isInteractionBlocked()) {
                        RectF hotspot = this.orientation == Configuration.ORIENTATION_LANDSCAPE ? this.item.landscapeHotspot : this.item.portraitHotspot;
                        // getX and getY are relative to this view, so the hotspot is tested in the
                        // view's own coordinates; a null hotspot means no tap ever navigates.
                        boolean hot = hotspot != null && hotspot.contains(event.getX(), event.getY());
                        if (hot) {
                            String landingURL = this.item.landingUrl;
                            // The click is reported before any navigation starts, so it is
                            // recorded even if starting an activity then fails.
                            if (this.adManager != null && this.listener != null) {
                                this.adManager.onAdClicked(this.listener, landingURL);
                            }
                            // Dispatch is by scheme prefix. market: links go to an ACTION_VIEW
                            // intent. flipboard: links go to the in-app URL handler with the ad
                            // source and origin section attached, falling back to opening the URL
                            // when unhandled. Anything else is opened directly.
                            if (landingURL.startsWith("market:")) {
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(landingURL));
                                getContext().startActivity(marketIntent);
                            } else if (landingURL.startsWith("flipboard:")) {
                                Bundle extras = new Bundle();
                                extras.putString("source", "advertisement");
                                extras.putString("originSectionIdentifier", this.section.getIdentifier());
                                boolean handled = FlipboardUrlHandler.handleUrl(getContext(), Uri.parse(landingURL), extras);
                                if (!handled) {
                                    AndroidUtil.openUrl(getContext(), this.item.landingUrl);
                                }
                            } else {
                                AndroidUtil.openUrl(getContext(), this.item.landingUrl);
                            }
                        }
                    }
                    // Cleared whether or not the tap hit the hotspot, so one down yields at most
                    // one click.
                    this.pressed = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (this.pressed) {
                    this.pressed = false;
                }
                break;
            default:
                break;
        }
        // The return value comes from the superclass, so the events after ACTION_DOWN reach this
        // method only if the superclass reports the down as handled.
        return super.onTouchEvent(event);
    }

    /** Shows the ad: its image for this orientation, and reports its clicks. */
    public final void setAd(Ad ad) {
        // The listener is set before binding; the item is built for the orientation captured at
        // inflation.
        setListener(ad);
        bindItem(ad.getSection(), ad.toItem(orientation));
    }
}
