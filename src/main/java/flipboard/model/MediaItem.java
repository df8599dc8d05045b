/*
 * Plain data holder for a media url, type, caption, duration and tags.
 */
package flipboard.model;

import java.util.List;

public final class MediaItem extends BaseModel {
	public List tags;
	public float duration;
	public String caption, mimeType, url;
}
