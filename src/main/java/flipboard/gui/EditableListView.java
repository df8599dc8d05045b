package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/** A list whose rows the user can remove: touching and holding a row asks its edit listener to. */
public class EditableListView extends ListView implements AdapterView.OnItemLongClickListener {
    /** Hears that the user removes the row at a position. */
    public interface EditListener {
        void onRemove(int position);
    }

    EditListener editListener;

    public EditableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (editListener == null || !getAdapter().isEnabled(position)) {
            return false;
        }
        editListener.onRemove(position);
        return true;
    }
}
