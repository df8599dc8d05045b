/*
 * Feed item with file fields (path, type, size, checksum, cache flag) and magazine fields; it can
 * test whether meta's user is a signed-in account and renders itself as its serialized form.
 */
package flipboard.model;

import flipboard.json.Serializer;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLogger2;

import java.io.IOException;

public class BinaryItem extends FeedItem {
	public long fetchedAt;
	public LoadCallback meta;
	public String path, mimeType, checksum;
	public boolean cached;
	public long size;
	public String remoteId, description, visibility, categoryId, targetId, feedId;
	public boolean visibilityEditable;

	/**
	 * Whether the signed-in user owns this magazine (meta names its owner), so it takes shares.
	 */
	public boolean isWritable() {
		// The account is looked up by meta.service and must then also match meta.userId; a null
		// meta or an unknown service yields false.
		Account account = meta != null ? FlipboardManager.instance.getAccountService().getAccount(meta.service) : null;
		return account != null && account.matchesAccount(meta.userId, meta.service);
	}

	@Override
	public String toString() {
		String s = null;
		try {
			// Serializer's bytes are decoded with the platform default charset; on IOException the
			// error is logged and null is returned.
			s = new String(Serializer.toBytes(this));
		} catch (IOException e) {
			FlipLogger2.mainLogger.error(e);
		}
		return s;
	}
}
