package flipboard.model;

import java.util.List;

/**
 * Keys and values are separate lists, and nothing here keeps their lengths in step.
 */
public final class PairLists extends BaseModel {
	public List keys, values;
}
