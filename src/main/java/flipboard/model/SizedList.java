package flipboard.model;

import java.util.List;

/**
 * Plain data holder for an item list with a height and width.
 */
public final class SizedList extends BaseModel {
	public List items;
	public float height, width;
}
