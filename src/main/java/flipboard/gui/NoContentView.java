package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.service.SearchNavigator;

/** Says that a section's item is loading, or that the section has no such content. */
public class NoContentView extends TextView {
    SearchNavigator section;

    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.loading);
    }

    public void setSection(SearchNavigator section) {
        this.section = section;
    }

    /** Shows "loading", or that the section (named if it has a title) has no such content. */
    public void setLoading(boolean loading) {
        String title = section != null && section.getTitle() != null ? section.getTitle() : "";
        setText(loading ? getResources().getString(R.string.loading) : getResources().getString(R.string.no_content, title));
    }
}
