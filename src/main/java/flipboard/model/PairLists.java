package flipboard.model;

import java.util.List;

/**
 * The first and second lists are separate, and nothing here keeps their lengths in step.
 */
public final class PairLists extends BaseModel {
	public List first, second;
}
