/*
 * Receives the result of the create-magazine service call. On success it queues a task that closes
 * the progress dialog. It then parses the returned "magazine" map into a BinaryItem, adds it to
 * the user and records it, and tells the fragment's listener. On failure it queues the error task,
 * but only while the fragment is still attached to an activity.
 */
package flipboard.activities;

import flipboard.json.JsonMap;
import flipboard.json.JsonParser;
import flipboard.json.Serializer;
import flipboard.model.BinaryItem;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceCallback;
import flipboard.util.FlipLogger2;

import java.io.IOException;

/**
* Callback for the create magazine button. Basically just passes
* newly-minted metadata for a magazine to the database.
*/
class CreateMagazineCallback implements ServiceCallback {
    final CreateMagazineFragment fragment;

    CreateMagazineCallback(CreateMagazineFragment createmagazinefragment) {
        fragment = createmagazinefragment;
    }

    public void onSuccess(JsonMap json) {
        // Queued before parsing, so the dialog closes even when parsing throws or the response has
        // no "magazine" entry.
        FlipboardManager.instance.post(new CreateMagazineSuccessTask(this));
        BinaryItem binaryitem = null;
        try {
            JsonMap json1 = json.get("magazine");
            // With no "magazine" entry, or when parsing throws IOException, binaryitem stays null
            // and the listener is still called, with null.
            if (json1 != null) {
                // The map is written back to text and parsed again so Serializer can build a typed
                // BinaryItem from it.
                JsonParser jsonparser = new JsonParser(json1.toString());
                binaryitem = Serializer.fromJson(jsonparser.parse(), BinaryItem.class);
                fragment.manager.getUser()
                    .addMagazine(binaryitem);
                CreateMagazineFragment.trackMagazineCreated(binaryitem);
            }
        } catch (IOException e) {
            FlipLogger2.mainLogger.error(e);
        } if (fragment.listener != null) {
            fragment.listener.onMagazineCreated(binaryitem);
        }
    } 


    @Override
    public void onFailure(String message) {
        FlipboardActivity activity = (FlipboardActivity) fragment.getActivity();
        if (activity != null) {
            fragment.manager.post(new CreateMagazineErrorTask(this, activity));
        }
    }

    @Override
    public void cancel() {
        // Nothing to undo when creation is cancelled.
    }

}
