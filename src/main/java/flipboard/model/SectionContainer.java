/*
 * Section tree node whose chunked data loads into its parent's first state holder.
 */
package flipboard.model;

import java.io.IOException;
import java.util.List;

public final class SectionContainer extends ItemContainer {
	public SectionContainer parent;
	public List children, holders, sections, pages;
	public String title;
	public int version;

	public final SectionContainer getRoot() {
		// Goes up one level only, so a grandchild returns its parent.
		return parent != null ? parent : this;
	}

	public final void loadData(List chunks) throws IOException {
		((StateHolder) parent.holders.get(0)).loadFromChunks(chunks);
	}

}
