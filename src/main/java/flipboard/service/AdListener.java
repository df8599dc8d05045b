package flipboard.service;

/** An ad whose clicks are reported to the ad server. */
public interface AdListener {
    String getId();
}
