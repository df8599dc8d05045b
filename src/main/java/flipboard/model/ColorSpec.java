/*
 * Color description model with a helper that turns a hex string into an Android color int.
 */
package flipboard.model;

import android.graphics.Color;
import flipboard.util.FlipLogger2;

public final class ColorSpec extends BaseModel {
	public String hex, value;
	public boolean dark, transparent;

	public String type;
	public String format;
	public String source;

	public String label, name;
	public ItemMeta meta;
	public int color;

	public static int parseColor(String hex) {
		int i;
		try {
			// The hex must come without a leading '#', since one is prepended; any unparseable
			// value is logged and falls back to black.
			i = Color.parseColor("#" + hex);
		} catch (IllegalArgumentException e) {
			FlipLogger2.mainLogger.warn("Bad color: " + hex);
			FlipLogger2.mainLogger.warn(e);
			i = Color.BLACK;
		}
		return i;
	}

}
