package flipboard.model;

import java.util.List;

/** A set of welcome pages, in one version for paying users and one for the others. */
public final class LightBoxSet {
    public Pages plus, free;

    /** The pages of one version. */
    public static final class Pages {
        public List<LightBoxPage> pages;
    }
}
