package flipboard.model;

import java.util.List;

/** The images found for a shared link: the page's own, and others it shows. */
public final class ImageResult {
    public List<ImageRef> images, altImages;
}
