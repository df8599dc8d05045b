/*
 * Counters and action lists for one item's social state, with merging of action lists and a like
 * lookup by account.
 */
package flipboard.model;

import flipboard.service.Account;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ItemState extends BaseModel {
	public int likeCount, shareCount, reposts, commentCount, views;
	public int flipCount, saves, replies, mentions, follows, clicks, reads, votes, reports;
	public List<ShareAction> actions;
	public List tags;
	public List history;
	public List<FeedItem> flips;
	public String name;
	public long timestamp;

	/**
	 * Starts with empty actions and history lists so merge can iterate actions at once.
	 */
	public static ItemState create() {
		ItemState state = new ItemState();
		state.actions = new ArrayList();
		state.history = new ArrayList();
		return state;
	}

	/**
	 * Mutates and returns the argument: each of this state's actions whose toString is not already
	 * present is appended after the argument's own actions. Both action lists must be non-null,
	 * and every counter comes from the argument alone.
	 */
	public final ItemState merge(ItemState state) {
		Set commentNames = new HashSet(state.actions.size());
		for (ShareAction action : state.actions) {
			commentNames.add(action.toString());
		}
		for (ShareAction action : actions) {
			if (commentNames.add(action.toString())) {
				state.actions.add(action);
			}
		}
		return state;
	}

	/**
	 * A null account, or a state that lists no actions, never has a like.
	 */
	public final boolean hasLike(Account account) {
		if (account != null && actions != null) {
			for (ShareAction action : actions) {
				if ("like".equals(action.type) && account.matchesAccount(action.userId, action.service)) {
					return true;
				}
			}
		}
		return false;
	}

	public final boolean differsFrom(ItemState state) {
		// Compares like, comment, share and view counts, and the tags list by reference only.
		return (likeCount != state.likeCount || commentCount != state.commentCount) || (shareCount != state.shareCount || views != state.views) || tags != state.tags;
	}
}
