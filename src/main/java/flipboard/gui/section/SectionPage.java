package flipboard.gui.section;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.ItemClickable;
import flipboard.gui.item.FeedItemCallback;
import flipboard.gui.item.ItemDisplay;
import flipboard.model.RectBounds;
import flipboard.service.SearchNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a section: its item views placed in the slots of its group's template, under the
 * section's header on a header page. A full-bleed page with one item gives it the whole page.
 * Slot fractions: getLeft/getRight are x/y, getTop/getBottom width/height.
 */
public class SectionPage extends ViewGroup {
    final Group group;
    final List<View> itemViews = new ArrayList<View>();
    SearchNavigator section;
    SectionScrubber scrubber;
    View header, ribbon;
    boolean fullBleed, singleAlbum, titleImage, coverMode;

    public SectionPage(Context context, Group group) {
        super(context);
        this.group = group;
        setBackgroundResource(R.color.page);
    }

    /** The header shows the section's picture beside its title. */
    public void useTitleImage() {
        titleImage = true;
    }

    /** Puts the section's header (title, subsection button, whether it is in the user's guide) on top. */
    public void setupHeader(SearchNavigator section) {
        header = inflate(getContext(), R.layout.section_header, null);
        FLImageView image = (FLImageView) header.findViewById(R.id.header_image);
        if (titleImage) {
            image.setImage(section.getImageUrl());
        } else {
            image.setVisibility(GONE);
        }
        header.findViewById(R.id.subsection_button).setVisibility(section.hasSubsections() ? VISIBLE : GONE);
        addView(header);
        this.section = section;
        refresh();
    }

    public void setScrubber(SectionScrubber scrubber) {
        this.scrubber = scrubber;
    }

    public void setSection(SearchNavigator section) {
        this.section = section;
    }

    /** Binds each item view to its item (a page box view to the group's page box). */
    public void finishLayout() {
        for (int i = 0; i < itemViews.size(); i++) {
            View view = itemViews.get(i);
            if (view instanceof FeedItemCallback && group.pageBox != null) {
                ((FeedItemCallback) view).setPageBox(group.pageBox);
            }
            if (view instanceof ItemDisplay) {
                ((ItemDisplay) view).bindItem(section, group.items.get(i));
            }
        }
    }

    public void addItemView(View view) {
        itemViews.add(view);
        addView(view);
    }

    public void setImagePage() {
        setBackgroundResource(R.color.image_page);
    }

    public void setVideoPage() {
        setBackgroundResource(R.color.video_page);
    }

    public void setSectionPage() {
        setBackgroundResource(R.color.section_page);
    }

    public void setAudioPage() {
        setBackgroundResource(R.color.audio_page);
    }

    /** A coloured strip along the page's top edge. */
    public void setShowRibbon(boolean show) {
        if (show && ribbon == null) {
            ribbon = new View(getContext());
            ribbon.setBackgroundResource(R.color.ribbon);
            addView(ribbon);
        } else if (!show && ribbon != null) {
            removeView(ribbon);
            ribbon = null;
        }
    }

    /** The cover: its item takes the whole page, even under the header. */
    public void setCoverMode() {
        coverMode = true;
        fullBleed = true;
    }

    /** Shows the header's current state. */
    public void refresh() {
        if (header != null) {
            ((TextView) header.findViewById(R.id.header_title)).setText(section.getTitle());
            header.findViewById(R.id.header_subscribed).setVisibility(section.isSubscribed() ? VISIBLE : GONE);
        }
    }

    /** The page shows again: its item views are the ones on screen. */
    public void resume() {
        for (View view : itemViews) {
            if (view instanceof ItemClickable) {
                ((ItemClickable) view).onPageOffsetChange(true, 0);
            }
        }
    }

    public void release() {
        for (View view : itemViews) {
            if (view instanceof ItemDisplay) {
                ((ItemDisplay) view).release();
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(w, h);
        layoutChildren(w, h, false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(r - l, b - t, true);
    }

    /** Measures (or places) the header, the ribbon and each item view in its slot, above the scrubber. */
    void layoutChildren(int w, int h, boolean place) {
        h -= scrubber != null ? scrubber.getMeasuredHeight() : 0;
        int top = 0;
        if (header != null) {
            header.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
            top = coverMode ? 0 : header.getMeasuredHeight();
        }
        int ribbonHeight = getResources().getDimensionPixelSize(R.dimen.ribbon_height);
        if (ribbon != null) {
            ribbon.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(ribbonHeight, MeasureSpec.EXACTLY));
        }
        int gap = fullBleed ? 0 : getResources().getDimensionPixelSize(R.dimen.page_gap);
        boolean portrait = FlipboardApplication.instance.getResources().getConfiguration().orientation == 1;
        List<RectBounds> rects = group != null ? group.template.getItemsFor(portrait) : null;
        for (int i = 0; i < itemViews.size(); i++) {
            View view = itemViews.get(i);
            int x = 0, y = top, cw = w, ch = h - top;
            if (rects != null && !(fullBleed && itemViews.size() == 1)) {
                RectBounds rect = rects.get(i);
                x = (int) (rect.getLeft(portrait) * w) + gap;
                y = top + (int) (rect.getRight(portrait) * (h - top)) + gap;
                cw = (int) (rect.getTop(portrait) * w) - 2 * gap;
                ch = (int) (rect.getBottom(portrait) * (h - top)) - 2 * gap;
            }
            view.measure(MeasureSpec.makeMeasureSpec(Math.max(0, cw), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Math.max(0, ch), MeasureSpec.EXACTLY));
            if (place) {
                view.layout(x, y, x + cw, y + ch);
            }
        }
        if (place && header != null) {
            header.layout(0, 0, w, header.getMeasuredHeight());
            header.bringToFront();
        }
        if (place && ribbon != null) {
            ribbon.layout(0, 0, w, ribbonHeight);
        }
    }
}
