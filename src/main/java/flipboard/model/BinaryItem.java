package flipboard.model;

import flipboard.json.Serializer;
import flipboard.util.FlipLogger2;

import java.io.IOException;

/**
 * Feed item with file metadata such as path, MIME type, checksum and size.
 */
public class BinaryItem extends FeedItem {
	public long fetchedAt;
	public LoadCallback meta;
	public String path, mimeType, checksum;
	public boolean cached;
	public long size;

	/**
	 * Serializes the item and decodes the bytes with the platform charset; returns null if
	 * serialization fails.
	 */
	@Override
	public String toString() {
		String s = null;
		try {
			s = new String(Serializer.toBytes(this));
		} catch (IOException e) {
			FlipLogger2.mainLogger.error(e);
		}
		return s;
	}
}
