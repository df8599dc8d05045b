package flipboard.activities;

import android.view.View;

import flipboard.model.BinaryItem;

/** The host of the magazine form, told when the form is cancelled or has made a magazine. */
public interface CreateMagazineListener {
    void onCreateMagazineCanceled(View v);

    void onMagazineCreated(BinaryItem magazine);
}
