package flipboard.model;

/**
 * One welcome page: the names of its image (drawable), headline, body and button text (strings);
 * a page with an action opens the share screen instead of being shown.
 */
public final class LightBoxPage {
    public String action, body, headline, imageName, buttonText;
}
