/*
 * Rectangle edges that read swapped when flipped or forced.
 */
package flipboard.model;

import java.util.List;

public final class RectBounds extends BaseModel {
	public float top, bottom, left, right;
	public boolean pinned, selected, flipped;
	public boolean fullPortrait, fullLandscape;
	public List children;

	public final float getTop(boolean force) {
		// With top 10, bottom 50 and flipped true, getTop returns 50 and getBottom 10; left and
		// right swap the same way.
		return force || flipped ? bottom : top;
	}

	public final float getBottom(boolean force) {
		return force || flipped ? top : bottom;
	}

	public final float getLeft(boolean force) {
		return force || flipped ? right : left;
	}

	public final float getRight(boolean force) {
		return force || flipped ? left : right;
	}

}
