/*
 * Shows a paged welcome lightbox chosen by a WelcomeMessage. onCreateView reads the lightbox sets
 * from a JSON asset, cached after the first read, and picks the plus or free pages of the
 * requested set. It builds a ViewFlipper card for each page without an action and a header dot for
 * every page. The next button and horizontal swipes move pageIndex and keep the body text, dots
 * and button label in step, or open ShareActivity when the page reached has an action. A missing
 * set, page list or card image makes onCreateView return null and dismiss, and the type and
 * current page survive recreation through saved state.
 */
package flipboard.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import flipboard.app.R;
import flipboard.app.FlipboardApplication;
import flipboard.gui.FLButton;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.FLTextView;
import flipboard.gui.dialog.FLDialogFragment;
import flipboard.json.JsonParser;
import flipboard.json.Serializer;
import flipboard.model.LightBoxPage;
import flipboard.model.MapContainer;
import flipboard.model.LightBoxSet;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLogger2;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

/**
 * Welcome screens from LightBoxes.
 */
public final class WelcomeDialog extends FLDialogFragment implements View.OnTouchListener {
    /**
     * Bundle keys for the saved type name and page index.
     */
    private final String keyType = "extra_lightbox_type";
    private final String keyPageIndex = "extra_lightbox_page_index";
    /** Page index to start from, kept across saved instance state. */
    private int initialPageIndex;
    /** Total number of pages. */
    private int pageCount;
    /** Index (0-based) of currently visible page. */
    private int pageIndex;
    /**
     * Which lightbox set to show; it must be set through setType, or restored from saved state,
     * before onCreateView, because populatePages calls getKey on it.
     */
    private WelcomeMessage type;

    private FLButton nextButton;
    private View footerView;
    private View contentView;
    private FLTextView textView;

    private TextView dotsView;
    /**
     * Holds one "." per page, action pages included; highlightPage bolds the dot at the current
     * index.
     */
    private StringBuffer dots;

    private List pages;
    private MapContainer lightBoxes;
    private ViewFlipper viewFlipper;
    /**
     * Optional replacement for the default WelcomeCloseListener on the card buttons; it only takes
     * effect if set before the cards are built.
     */
    private View.OnClickListener clickListener;

    /**
     * Raw screen X of the last touch down and up, compared in onTouch to detect a swipe.
     */
    private int touchDownX;
    private int touchUpX;

    public WelcomeDialog() {
        initDialog();
    }

    public void setType(WelcomeMessage type) {
        this.prepareForUpdate();
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogStyle(R.style.lightBox);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After recreation the saved constant name and page index replace any earlier values, so
        // the dialog resumes on the page it was showing.
        if (savedInstanceState != null) {
            type = WelcomeMessage.valueOf(savedInstanceState.getString(keyType));
            initialPageIndex = savedInstanceState.getInt(keyPageIndex);
        }

        View v = inflater.inflate(R.layout.lightBox, container, true);
        viewFlipper = (ViewFlipper) v.findViewById(R.id.lightBoxFlipper);
        dotsView = (TextView) v.findViewById(R.id.lightBoxDots);
        footerView = v.findViewById(R.id.lightBoxFooter);
        contentView = v.findViewById(R.id.lightBoxContent);
        textView = (FLTextView) v.findViewById(R.id.lightBoxText);

        nextButton = (FLButton) v.findViewById(R.id.lightBoxNextButton);

        nextButton.setOnClickListener(new WelcomeNextListener(this));
        viewFlipper.setOnTouchListener(this);

        // If the pages cannot be built there is nothing to show, so the dialog dismisses itself
        // and returns no view.
        if (!populatePages(inflater, type)) {
            v = null;
            dismiss();
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The current page becomes the start page, so both the field and the bundle hold it for a
        // rebuild.
        initialPageIndex = pageIndex;
        // For this enum, toString gives the constant's name, which WelcomeMessage.valueOf in
        // onCreateView turns back into the same constant.
        outState.putString(keyType, type.toString());
        outState.putInt(keyPageIndex, initialPageIndex);
        super.onSaveInstanceState(outState);
    }

    private void showNextPage() {
        // Does nothing on the last page; onNextPressed dismisses there instead.
        if (pageIndex + 1 < pageCount) {
            pageIndex++;
            // A page with an action is never shown as a card: reaching it opens ShareActivity and
            // dismisses the dialog.
            if (((LightBoxPage) pages.get(pageIndex)).action != null) {
                openShareActivity();
            } else {
                showContent();
                // The body is a resource name, lower-cased and looked up as a string in the app
                // package, so a body of "Intro_Body" reads the string intro_body.
                textView.setText(getResources().getString(
                                getResources().getIdentifier(((LightBoxPage) pages.get(pageIndex)).body.toLowerCase(
                                        Locale.US), "string", getActivity().getPackageName())));
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.nextPageIn));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.nextPageOut));
                viewFlipper.showNext();
                this.highlightPage(this.pageIndex);
                // The label reads Next until the new page is the last one, then Done; with 3
                // pages, moving to index 2 shows Done.
                if (pageIndex + 1 < pageCount) {
                    nextButton.setText(getResources().getString(R.string.next));
                } else {
                    nextButton.setText(getResources().getString(R.string.done));
                }
            }
        }
    }

    private MapContainer loadLightBoxes() {
        // Returns the cached sets after the first successful read.
        if (lightBoxes != null) {
            return lightBoxes;
        }

        // The chinaBuild flag picks which assets folder supplies lightboxes.json.
        String build = FlipboardManager.chinaBuild ? "chinabuild/" : "mainbuild/";

        // Read lightboxes.json from the build-specific assets folder
        try {
            InputStream is = getActivity().getAssets().open(build + "lightboxes.json");
            try {
                JsonParser parser = new JsonParser(is);
                lightBoxes = Serializer.fromJson(parser.parse(), MapContainer.class);
            } finally {
                // The stream is closed whether or not parsing throws.
                is.close();
            }
        } catch (IOException e) {
            // An unreadable asset is logged and leaves lightBoxes null, which populatePages treats
            // as nothing to show.
            FlipLogger2.mainLogger.error("Exception loading first launch LightBoxes");
            FlipLogger2.mainLogger.error(e);
        }

        return lightBoxes;
    }

    private boolean populatePages(LayoutInflater inflater, WelcomeMessage type) {
        // Loads only when nothing usable is cached.
        if (lightBoxes == null || lightBoxes.lightBoxSets == null) {
            lightBoxes = loadLightBoxes();

            // Nothing to load, quit.
            if (lightBoxes == null || lightBoxes.lightBoxSets == null) {
                return false;
            }
        }

        // LightBoxSet is one of...
        // - welcome
        // - welcome_noAccount
        // - whatsNew
        // - whatsNew_noAccount
        // - firstFlip
        // - firstFlip_noAccount
        // - learn_more
        LightBoxSet lb = lightBoxes.lightBoxSets.get(type.getKey());
        // A set needs both a plus and a free variant; the app's plus flag then chooses which page
        // list is used.
        if (lb == null || lb.plus == null || lb.free == null) {
            return false;
        } else {
            if (FlipboardApplication.instance.isPlus()) {
                pages = lb.plus.pages;
            } else {
                pages = lb.free.pages;
            }
        }

        if (pages == null) {
            return false;
        }

        // pageCount includes action pages, even though they get no card.
        pageCount = pages.size();

        // Setup header dots.
        this.dots = new StringBuffer();

        // A saved index past the end restarts at page 0; for example, 3 with a 2-page set gives 0.
        if (initialPageIndex >= this.pageCount) {
            initialPageIndex = 0;
        }

        this.pageIndex = initialPageIndex;
        // Next and the dots appear only with more than one page and a start page that is not the
        // last; 3 pages starting at index 2 show Done and no dots.
        if (this.pageCount > 1 && this.pageIndex < this.pageCount - 1) {
            this.nextButton.setText(getResources().getString(R.string.next));
            this.dotsView.setVisibility(View.VISIBLE);
        } else {
            this.dotsView.setVisibility(View.GONE);
            this.nextButton.setText(getResources().getString(R.string.done));
        }

        String packageName = getActivity().getPackageName();

        LightBoxPage initialPage = (LightBoxPage) pages.get(this.pageIndex);
        if (initialPage != null) {
            // The start page's body is shown at once; other pages set the text as they are
            // reached.
            String appMessage = getLocalizedString(packageName, initialPage.body);
            this.textView.setText(appMessage);
        }

        for (Object pageObject : pages) {
            LightBoxPage page = (LightBoxPage) pageObject;

            // If there's no action, it's a card to show
            if (page.action == null) {
                ViewGroup v = (ViewGroup) inflater.inflate(R.layout.lightBoxPage, null);
                ImageView imageView = (ImageView) v.findViewById(R.id.lightBoxPageImage);
                FLButton closeButton = (FLButton) v.findViewById(R.id.lightBoxPageButton);
                // A listener from setNextClickListener replaces the default close behavior on
                // every card.
                if (this.clickListener != null) {
                    closeButton.setOnClickListener(clickListener);
                } else {
                    closeButton.setOnClickListener(new WelcomeCloseListener(this));
                }

                FLStaticTextView messageTextView = (FLStaticTextView) v.findViewById(R.id.lightBoxPageHeadline);
                String headline = getLocalizedString(packageName, page.headline);
                messageTextView.setText(headline);

                // One missing or unloadable image abandons the whole dialog, not just its card.
                Drawable imageDrawable = loadDrawable(packageName, page.imageName);
                if (imageDrawable == null) {
                    // Failed to load the resource, so give up on the whole thing.
                    return false;
                }
                imageView.setImageDrawable(imageDrawable);

                // If there's a button to display, set it.
                if (page.buttonText != null) {
                    // The text goes onto the card's one button, the same view that got the click
                    // listener above, which is then made visible.
                    FLButton button = (FLButton) v.findViewById(R.id.lightBoxPageButton);
                    button.setText(getLocalizedString(packageName, page.buttonText));
                    button.setVisibility(View.VISIBLE);
                }

                this.viewFlipper.addView(v);
            }

            // Every page adds a dot, card or not, so the dots string has pageCount characters.
            this.dots.append(".");
        }

        this.highlightPage(this.pageIndex);
        // The flipper opens on the child at the start index.
        this.viewFlipper.setDisplayedChild(this.pageIndex);
        return true;
    }

    private String getLocalizedString(String packageName, String key) {
        // I'm not sure that two try/catches would be any better than this,
        // although some little busy work might be optimized away.
        String res = null;
        try {
            // A null key gives null. A key with no matching string resource is logged and also
            // gives null, because getIdentifier returns 0 and getString then throws
            // NotFoundException.
            if (key != null) {
                res = getResources().getString(getResources().getIdentifier(
                        key.toLowerCase(Locale.US),
                        "string", packageName));
            }
        } catch (Resources.NotFoundException ex) {
            FlipLogger2.mainLogger.error(ex);
        }
        return res;
    }

    private Drawable loadDrawable(String packageName, String name) {
        Drawable res = null;
        try {
            // Looks the lower-cased name up as a drawable in the app package; a missing resource
            // is logged and gives null.
            res = getResources().getDrawable(getResources().getIdentifier(
                    name.toLowerCase(Locale.US), "drawable", packageName));
        } catch (Resources.NotFoundException ex) {
            FlipLogger2.mainLogger.error(ex);
        } catch (OutOfMemoryError err) {
            // On OutOfMemoryError it requests a garbage collection and tries once more; a second
            // failure also leaves null.
            err.printStackTrace();
            System.gc();
            try {
                res = getResources().getDrawable(getResources().getIdentifier(
                        name.toLowerCase(Locale.US), "drawable", packageName));
            } catch (OutOfMemoryError err2) {
                err2.printStackTrace();
            }
        }
        return res;
    }

    public void openAccount() {
        // Opens the content drawer on the account screen from the hosting activity before closing
        // the dialog.
        ContentDrawerActivity.openContentDrawerOnAccount(this.getActivity());
        this.dismiss();
    }

    public void setNextClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void openShareActivity() {
        Intent i = new Intent(this.getActivity(), ShareActivity.class);
        Bundle b = getArguments();
        // The fragment's arguments become the ShareActivity extras, with create_magazine_object
        // set to true; the same transition animation is used for entering and leaving.
        b.putBoolean("create_magazine_object", true);
        i.putExtras(b);
        this.getActivity().startActivity(i);
        this.getActivity().overridePendingTransition(R.anim.shareTransition, R.anim.shareTransition);
        dismiss();
    }

    private void showContent() {
        // Makes the content area, flipper and dots visible whenever a card page is reached.
        this.contentView.setVisibility(View.VISIBLE);
        this.viewFlipper.setVisibility(View.VISIBLE);
        this.dotsView.setVisibility(View.VISIBLE);
    }

    private void highlightPage(int page) {
        SpannableString dotString = new SpannableString(this.dots.toString());
        // Bolds the one character at index page, so the index must be below the dots length; page
        // 1 of "..." bolds the middle dot.
        dotString.setSpan(new StyleSpan(Typeface.BOLD), page, page + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.dotsView.setText(dotString);
    }

    /**
     * Called by {@link WelcomeNextListener} to show the next page or dismiss
     * the dialog after the last page.
     */
    public void onNextPressed() {
        // On the last page Next closes the dialog.
        if (pageIndex + 1 < pageCount) {
            this.showNextPage();
        } else {
            dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        // Masking removes the pointer-index bits, so down and up match on multi-touch events too.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                touchUpX = (int) event.getRawX();
                // A swipe counts only when the finger travels more than 25 pixels; moving right
                // goes back a page and moving left goes forward.
                if (touchUpX - touchDownX > 25) {
                    if (pageIndex > 0) {
                        pageIndex--;
                        // Going back onto an action page also opens ShareActivity rather than
                        // showing a card.
                        if (((LightBoxPage) pages.get(pageIndex)).action != null) {
                            openShareActivity();
                        } else {
                            showContent();
                            textView.setText(getResources().getString(
                                    getResources().getIdentifier(((LightBoxPage) pages.get(pageIndex)).body.toLowerCase(
                                            Locale.US), "string", getActivity().getPackageName())));
                            viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.previousPageIn));
                            viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.previousPageOut));
                            viewFlipper.showPrevious();
                            highlightPage(pageIndex);
                            // After moving back there is always a later page, so the label returns
                            // to Next.
                            nextButton.setText(getResources().getString(R.string.next));
                        }
                    }
                } else if (touchDownX - touchUpX > 25) {
                    showNextPage();
                }
                break;
        }
        // Returns true for every event, so the touches all end here.
        return true;
    }
}
