package flipboard.activities;

/** Stand-in, until search joins the build, for the tablet's search screen. */
public class SearchTabletActivity extends android.app.Activity {
}
