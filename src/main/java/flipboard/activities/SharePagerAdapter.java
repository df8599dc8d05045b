package flipboard.activities;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.gui.MagazineThumbView;
import flipboard.model.BinaryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the share screen: one per magazine of the user (a tap selects it), and last the
 * page that opens the magazine form. A pending magazine is selected when its page is made
 * while the share screen is the one shown.
 */
final class SharePagerAdapter extends PagerAdapter {
    final Activity activity;
    List items = new ArrayList();
    BinaryItem pendingMagazine;

    SharePagerAdapter(Activity activity) {
        this.activity = activity;
    }

    void setItems(List items) {
        this.items = new ArrayList(items);
    }

    void refresh() {
        notifyDataSetChanged();
    }

    /** Selects the magazine (a new one, known by its remoteId) once its page is shown. */
    void setPendingMagazine(BinaryItem magazine) {
        pendingMagazine = magazine;
        refresh();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Object item = items.get(position);
        return item instanceof BinaryItem ? ((BinaryItem) item).title : activity.getString(R.string.share_new_magazine);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = items.get(position);
        View page;
        if (item instanceof BinaryItem) {
            BinaryItem magazine = (BinaryItem) item;
            MagazineThumbView thumb = (MagazineThumbView) activity.getLayoutInflater().inflate(R.layout.share_magazine_page, container, false);
            thumb.setMagazine(magazine);
            page = thumb;
        } else {
            page = activity.getLayoutInflater().inflate(R.layout.share_create_page, container, false);
            page.setTag(item);
        }
        container.addView(page);
        if (item instanceof BinaryItem && pendingMagazine != null
                && pendingMagazine.remoteId.equals(((BinaryItem) item).remoteId)) {
            ((ShareActivity) activity).selectMagazine(page);
            if (page.isSelected()) {
                pendingMagazine = null;
            }
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        return view == page;
    }

    /** A page keeps its view while its item stays in the list; the others are made anew. */
    @Override
    public int getItemPosition(Object page) {
        int position = items.indexOf(((View) page).getTag());
        return position < 0 ? POSITION_NONE : position;
    }
}
