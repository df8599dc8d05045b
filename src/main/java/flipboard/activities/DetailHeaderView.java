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
        // Reads the section at construction, so the activity must already have it set.
        noContentView.setSection(detailactivity.feedSection);
    }

    final void showLoading() {
        noContentView.setLoading(true);
    }

    final void showNoContent() {
        noContentView.setLoading(false);
    }

    /**
     * Takes the full offered size. The no-content view gets the given width spec and exactly the
     * full height.
     */
    protected void onMeasure(int i, int j) {
        int k = android.view.View.MeasureSpec.getSize(i);
        int l = android.view.View.MeasureSpec.getSize(j);
        setMeasuredDimension(k, l);
        // 0x40000000 is MeasureSpec.EXACTLY.
        int i1 = android.view.View.MeasureSpec.makeMeasureSpec(l, 0x40000000);
        noContentView.measure(i, i1);
    }

    protected void onLayout(boolean flag, int i, int j, int k, int i1) {
        // Fills the view from 0. For example, left 10 and right 310 give a width of 300.
        noContentView.layout(0, 0, k - i, i1 - j);
    }
}
