package flipboard.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the link that a notification carries as its data, then closes.
 */
public class FlipboardUrlHandler extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleUrl(this, getIntent().getData(), getIntent().getBundleExtra("extra_notification_usage"));
        finish();
    }

    /** Opens an http(s) link in a viewer, passing extras along; false for any other link. */
    public static boolean handleUrl(Context context, Uri uri, Bundle extras) {
        String scheme = uri == null ? null : uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
        return true;
    }
}
