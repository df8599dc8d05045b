/*
 * Receives a service login answer and hands either outcome to the manager as a runnable. On
 * success, the reply is converted here, before posting, and the runnable carries the container. On
 * failure, the runnable carries only this callback, so the failure text is dropped.
 */
package flipboard.activities;

import flipboard.json.JsonMap;
import flipboard.json.Serializer;
import flipboard.model.SectionContainer;
import flipboard.service.ServiceCallback;

final class ServiceLoginCallback implements ServiceCallback {
    final ServiceLoginActivity activity;

    ServiceLoginCallback(ServiceLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonMap ret) {
        // The answer is read as a SectionContainer.
        SectionContainer container = Serializer.fromJson(ret, SectionContainer.class);
        activity.flipboardManager.post(new ServiceLoginSuccessRunnable(this, container));
    }

    @Override
    public void onFailure(String message) {
        activity.flipboardManager.post(new ServiceLoginErrorRunnable(this));
    }
}
