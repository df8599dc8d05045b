package flipboard.model;

/**
 * Who did something: the user's id and names on a service, with a piece of meta text.
 */
public class LoadCallback extends BaseModel {
    public String userId, username, authorDisplayName, avatarUrl, service;
    public ItemMeta meta;
}
