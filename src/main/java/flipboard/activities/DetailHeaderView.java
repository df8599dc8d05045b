/*
 * Fills the detail screen while its content loads. It inflates detailLoadingView with an action
 * bar and a no-content view tied to the activity's feed section. It then switches that view
 * between the loading and no-content states.
 */
package flipboard.activities;

import android.content.Context;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.ContainerView;
import flipboard.gui.NoContentView;
import flipboard.gui.actionbar.FLActionBar;

class DetailHeaderView extends ContainerView {
    final DetailActivity activity;
    private FLActionBar actionBar;
    private NoContentView noContentView;

    DetailHeaderView(DetailActivity detailactivity, Context context) {
        super(context);
        activity = detailactivity;
        setBackgroundColor(getResources().getColor(R.color.detailBackground));
        inflate(context, R.layout.detailLoadingView, this);
        actionBar = (FLActionBar) findViewById(R.id.actionBar);
        actionBar.configure(true, false);
        noContentView = (NoContentView) findViewById(R.id.noContentView);
        // The activity's feedSection must already be set when this view is built.
        noContentView.setSection(detailactivity.feedSection);
    }

    final void showLoading() {
        noContentView.setLoading(true);
    }

    final void showNoContent() {
        // Turning loading off is what makes the no-content view show its empty state.
        noContentView.setLoading(false);
    }

    /**
     * Takes the full size offered, whatever the spec mode. The no-content view gets the same width
     * spec and an exact height, so a 1080 by 1920 offer measures both this view and it at 1080 by
     * 1920.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        noContentView.measure(widthMeasureSpec, heightSpec);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Fills the view from 0. For example, left 10 and right 310 give a width of 300.
        noContentView.layout(0, 0, right - left, bottom - top);
    }
}
