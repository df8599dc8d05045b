package flipboard.model;

/** An invitation to contribute to a section. */
public final class Invite extends BaseModel {
    public String sectionIdentifier, token;
}
