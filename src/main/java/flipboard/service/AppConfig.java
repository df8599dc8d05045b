package flipboard.service;

/** Switches of the app that the server's configuration sets. */
public class AppConfig {
    /** Whether Google Reader accounts are offered. */
    public boolean googleReaderEnabled;
}
