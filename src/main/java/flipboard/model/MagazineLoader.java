package flipboard.model;

/**
 * Loader state of the magazines that a group links to.
 */
public final class MagazineLoader extends BaseModel {
}
