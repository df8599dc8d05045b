/*
 * Action record by a user on an item, such as a share or like, with fillFrom stamping it with an
 * account's identity.
 */
package flipboard.model;

import flipboard.service.Account;

import java.util.List;

public final class ShareAction extends LoadCallback {
	public String id, type, message;
	public long timestamp;
	public boolean sent;
	public String text;
	public List history;
	public List<Contributor> sectionLinks;

	/**
	 * Overwrites the inherited author fields from account, sets the meta value and clears history;
	 * returns this so new ShareAction().fillFrom(...) works inline.
	 */
	public final ShareAction fillFrom(String type, String message, Account account) {
		this.userId = account.getUserId();
		this.username = account.getUsername();
		this.authorDisplayName = account.getDisplayName();
		this.avatarUrl = account.getAvatarUrl();
		this.service = account.getProvider();

		this.type = type;
		this.message = message;
		if (meta == null) meta = new ItemMeta();
		meta.value = account.getMetaValue();
		// Seconds, not milliseconds: 12345 ms becomes 12.
		this.timestamp = System.currentTimeMillis() / 1000l;
		this.history = null;
		return this;
	}
}
