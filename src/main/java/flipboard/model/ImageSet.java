/*
 * Holds large, medium and small image URLs and picks one for a requested pixel size.
 */
package flipboard.model;

import flipboard.util.UrlUtil;

public final class ImageSet {
	public final long createdAt;
	private String largeUrl, mediumUrl, smallUrl;
	public ImageSet(String largeUrl, String mediumUrl, String smallUrl) {
		this.largeUrl = largeUrl;
		this.mediumUrl = mediumUrl;
		this.smallUrl = smallUrl;
		this.createdAt = System.currentTimeMillis();
	}

	/**
	 * Large wins at size 800 or more, or when its type looks like a GIF; above 200 medium, then
	 * small, then large are tried; otherwise small. Size 500 with a non-GIF large returns medium.
	 */
	public final String pickImageUrl(int size) {
		String url = null;
		if (this.largeUrl != null) {
			String mimeType = UrlUtil.getContentType(null, UrlUtil.normalizeUrl(largeUrl));
			if ((mimeType != null && mimeType.contains("gif")) || size >= 800) {
				url = this.largeUrl;
			}
		}
		if (size > 200 && url == null) {
			url = mediumUrl != null ? mediumUrl : (smallUrl != null ? smallUrl : this.largeUrl);
		}
		if (url == null) {
			url = smallUrl;
		}
		return url;
	}
}
