/*
 * The two scaling choices; an FLImageView's fitMode is passed with each image to its renderer.
 */
package flipboard.gui;

public enum ImageFitMode
{

    FILL,
    FIT
}
