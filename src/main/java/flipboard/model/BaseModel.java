package flipboard.model;

/**
 * Base of the models read from and written to JSON: their public fields that are neither static
 * nor transient are the JSON members.
 */
public class BaseModel {
}
