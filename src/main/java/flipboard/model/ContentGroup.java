/*
 * Plain data holder for a counted group with header, title, children and items.
 */
package flipboard.model;

import java.util.List;

public final class ContentGroup extends BaseModel {
	public int count;
	public List children, items;
	public ContentHeader header;
	public String title;
}
