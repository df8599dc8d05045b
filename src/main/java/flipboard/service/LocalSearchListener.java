package flipboard.service;

import java.util.HashSet;
import java.util.List;

/** Hears a search of the user's own sections: the matching sections and the set of their ids. */
public interface LocalSearchListener {
    void onLocalSearchComplete(List results, HashSet ids);
}
