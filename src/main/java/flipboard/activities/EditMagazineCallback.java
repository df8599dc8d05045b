package flipboard.activities;

import flipboard.json.JsonMap;
import flipboard.service.ServiceCallback;

/**
* Callback called once an edit Magazine service
* call completes.
*/
class EditMagazineCallback implements ServiceCallback {
    /**
     * Holds the fragment that started the edit call; every result is routed back through its
     * manager.
     */
    final CreateMagazineFragment fragment;

    EditMagazineCallback(CreateMagazineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JsonMap json) {
        // The UI work runs later in a posted task, not inside this callback.
        fragment.manager.postOnMain(new EditMagazineSuccessTask(this));
    }

    @Override
    public void onFailure(String message) {
        FlipboardActivity activity = (FlipboardActivity) fragment.getActivity();
        // A detached fragment has no activity to show the error in, so the failure is dropped.
        if (activity != null) {
            fragment.manager.postOnMain(new EditMagazineErrorTask(this, activity));
        }
    }

    @Override
    public void cancel() {
        FlipboardActivity activity = (FlipboardActivity) fragment.getActivity();
        // A detached fragment also skips cancel; the posted task only dismisses the editing
        // dialog.
        if (activity != null) {
            fragment.manager.postOnMain(new EditMagazineCancelTask(this, activity));
        }
    }

}
