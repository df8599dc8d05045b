package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.model.BinaryItem;

/**
 * A magazine to flip into: its cover image and title, tagged with the magazine; shown highlighted
 * while selected.
 */
public class MagazineThumbView extends LinearLayout {
    final FLImageView image;
    final TextView title;

    public MagazineThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.magazine_thumb);
        image = new FLImageView(context, null);
        image.setId(R.id.magazine_thumb_image);
        int size = getResources().getDimensionPixelSize(R.dimen.share_popup_thumb_size);
        addView(image, new LayoutParams(size, size));
        title = new TextView(context);
        title.setId(R.id.magazine_thumb_title);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the magazine and keeps it as the view's tag. */
    public void setMagazine(BinaryItem magazine) {
        setTag(magazine);
        title.setText(magazine.title);
        image.loadImage(magazine.getImageUrl());
    }

    /** Names who flipped the item into the magazine, under its title. */
    public void setAuthor(String author) {
        title.setText(title.getText() + "\n" + author);
    }
}
