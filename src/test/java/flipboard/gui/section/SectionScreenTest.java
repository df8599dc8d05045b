package flipboard.gui.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import flipboard.AppTest;
import flipboard.activities.LaunchActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.activities.TOCActivity;
import flipboard.app.R;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.grid.DragDropGrid;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The section screen of a tablet, opened from the table of contents against the stand-in server. */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SectionScreenTest extends AppTest {
    SectionTabletActivity screen;
    SectionFlipView pager;

    /** Opens the table of contents' first section (Top News, 25 items) and waits for its pages. */
    void openTopNews() throws Exception {
        TOCActivity toc = follow(Robolectric.buildActivity(LaunchActivity.class).setup().get(), TOCActivity.class);
        final DragDropGrid grid = (DragDropGrid) toc.findViewById(R.id.grid);
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        screen = follow(toc, SectionTabletActivity.class);
        waitFor(() -> (pager = find(screen.getWindow().getDecorView(), SectionFlipView.class)) != null
                && pager.getPageCount() > 3 && !(pager.getPage(0) instanceof ViewClickListener));
    }

    static <T> T find(View view, Class<T> type) {
        List<T> all = new ArrayList<T>();
        collect(view, type, all);
        return all.isEmpty() ? null : all.get(0);
    }

    static <T> void collect(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }

    static List<String> titles(View page) {
        List<FLStaticTextView> views = new ArrayList<FLStaticTextView>();
        collect(page, FLStaticTextView.class, views);
        List<String> titles = new ArrayList<String>();
        for (FLStaticTextView view : views) {
            titles.add(view.getText());
        }
        return titles;
    }

    String position() {
        return ((TextView) screen.findViewById(R.id.scrubber_position)).getText().toString();
    }

    @Test
    public void sectionOpensFromTheTableOfContentsWithItsFirstPageAndMorePages() throws Exception {
        openTopNews();
        View first = pager.getPage(0);
        assertEquals("Top News", ((TextView) first.findViewById(R.id.header_title)).getText().toString());
        assertEquals(List.of("City council passes budget", "Storm moves up the coast"), titles(first));
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.INVISIBLE, pager.getPage(1).getVisibility());
        assertEquals("Page 1 of " + pager.getPageCount(), position());
    }
}
