// Stand-in for the support library's PagerTabStrip, which the r7 jar lacks: a title strip of a ViewPager.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/** The titles of a ViewPager's current and neighbouring pages, shown above its pages. */
public class PagerTabStrip extends PagerTitleStrip {
    public PagerTabStrip(Context context) {
        super(context);
    }

    public PagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
