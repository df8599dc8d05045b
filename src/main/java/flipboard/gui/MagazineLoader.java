/*
 * Fills a magazines cluster when run: adds one view per magazine from createMagazineView to list,
 * sets the container's cluster title to the magazines header, hides its rows area, and only then
 * attaches the container to clusters.
 */
package flipboard.gui;

import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.model.Contributor;

import java.util.List;

/** Adds the cluster of the magazines that the item was flipped into, one thumb each. */
final class MagazineLoader implements Runnable {
    final CommentaryList view;
    /**
     * A raw list; each element must be a Contributor, or the cast in run throws
     * ClassCastException.
     */
    final List magazines;
    final ViewGroup list, clusters;
    final View container;

    MagazineLoader(CommentaryList view, List magazines, ViewGroup list, View container, ViewGroup clusters) {
        this.view = view;
        this.magazines = magazines;
        this.list = list;
        this.container = container;
        this.clusters = clusters;
    }

    public void run() {
        for (Object magazine : magazines) {
            list.addView(view.createMagazineView((Contributor) magazine));
        }
        ((ItemTextView) container.findViewById(R.id.cluster_title)).setText(view.getResources().getString(R.string.magazines_header));
        container.findViewById(R.id.cluster_rows).setVisibility(View.GONE);
        // An Android view can have only one parent, so the container must not already sit in a
        // layout, and this should run once per container.
        clusters.addView(container);
    }
}
