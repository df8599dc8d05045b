package flipboard.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;

/** A screen of the share container; it may leave a result for the container's caller. */
public class ShareBaseFragment extends Fragment {
    Intent resultIntent;

    /** The result for the caller: the one set with setResult, else an empty intent. */
    public Intent getResultIntent() {
        return resultIntent != null ? resultIntent : new Intent();
    }

    void setResult(Intent intent) {
        resultIntent = intent;
    }
}
