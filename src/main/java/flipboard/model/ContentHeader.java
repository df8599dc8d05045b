package flipboard.model;

/**
 * Header of a content group.
 */
public final class ContentHeader extends BaseModel {
}
