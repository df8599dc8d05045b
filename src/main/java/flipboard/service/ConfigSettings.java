package flipboard.service;

/** Settings from the server's configuration: seconds idle on a section's last page before it advances. */
public final class ConfigSettings {
    public float flipIdleDelay;
}
