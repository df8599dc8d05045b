package flipboard.model;

import java.util.List;

/**
 * A row in a list or search result: its id, title, the items it holds, and a type code that
 * tells the rows apart.
 */
public abstract class SearchItem extends BaseModel {
    public String id, title;
    public List children;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List getItems() {
        return children;
    }

    public abstract int getItemType();
}
