package flipboard.gui.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import flipboard.app.R;

/**
 * The bar at the bottom of a section: a slider over the pages, the page number, and labels that
 * flip to the first and the last page (their taps go to the host).
 */
public class SectionScrubber extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    SeekBar bar;
    TextView position, left, right;
    ScrubberListener listener;
    int current, count = 1;
    boolean loading;

    public SectionScrubber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bar = (SeekBar) findViewById(R.id.scrubber_bar);
        position = (TextView) findViewById(R.id.scrubber_position);
        left = (TextView) findViewById(R.id.scrubber_left);
        right = (TextView) findViewById(R.id.scrubber_right);
        bar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bar is added to its screen without layout parameters: it takes the bottom edge.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((FrameLayout.LayoutParams) params).gravity = Gravity.BOTTOM;
            setLayoutParams(params);
        }
    }

    /** The small form: without the page number. */
    public void setCompactMode() {
        position.setVisibility(GONE);
    }

    public void setCurrentPage(int page) {
        current = page;
        bar.setProgress(page);
        updateLabels();
    }

    public void setPageCount(int count) {
        this.count = count;
        bar.setMax(Math.max(0, count - 1));
        updateLabels();
    }

    public void setListener(ScrubberListener listener) {
        this.listener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        updateLabels();
    }

    /** Shows the page number, or that pages are loading, and which ends can be reached. */
    public void updateLabels() {
        position.setText(loading ? getResources().getString(R.string.loading)
                : getResources().getString(R.string.page_format, current + 1, count));
        left.setEnabled(current > 0);
        right.setEnabled(current < count - 1);
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && listener != null) {
            current = progress;
            listener.onPageChanged(progress);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onPageSettled();
        }
    }
}
