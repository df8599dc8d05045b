package flipboard.model;

/** The credit line of an item's photo. */
public final class PhotoCredit extends BaseModel {
    public String text;
}
