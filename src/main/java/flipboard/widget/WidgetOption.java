package flipboard.widget;

/**
 * The size classes of a resizable widget, from the height that the launcher gives it.
 */
public enum WidgetOption {
    Small,
    Medium,
    MedLarge,
    Large
}
