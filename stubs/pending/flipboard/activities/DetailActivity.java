package flipboard.activities;

/**
 * Stand-in, until the phone's item screen joins the build, for the class that the section screen
 * names on a phone.
 */
public class DetailActivity extends android.app.Activity {
}
