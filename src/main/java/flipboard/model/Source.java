package flipboard.model;

/** Where an item comes from: the source's name and address. */
public final class Source extends BaseModel {
    public String name, url;
}
