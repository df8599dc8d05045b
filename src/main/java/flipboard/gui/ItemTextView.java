package flipboard.gui;

/** A view that shows an item's text. */
public interface ItemTextView {
    void setText(String text);

    void setTextColor(int color);

    int getTextColor();

    void setVisibility(int visibility);
}
