package flipboard.model;

/**
 * A server answer holding items or state; success is false when the server reports an error.
 */
public class ItemContainer extends BaseModel {
    public boolean success;
    public int errorCode;
    public String errorMessage;
}
