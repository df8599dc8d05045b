package flipboard.activities;

import android.view.View;
import android.widget.TextView;

/** The views of a category row: its name and its checkmark. */
final class CategoryViewHolder {
    TextView label;
    View check;
}
