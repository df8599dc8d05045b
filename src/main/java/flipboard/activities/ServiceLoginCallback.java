package flipboard.activities;

import flipboard.model.SectionContainer;
import flipboard.service.ServiceCallback;

final class ServiceLoginCallback extends ServiceCallback {
    final ServiceLoginActivity activity;

    ServiceLoginCallback(ServiceLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object ret) {
        // The success value must be a SectionContainer, or the cast throws.
        SectionContainer container = (SectionContainer) ret;
        activity.flipboardManager.post(new ServiceLoginSuccessRunnable(this, container));
    }

    @Override
    public void onError(int statusCode, String message) {
        // The status code and message are not passed to the error runnable.
        activity.flipboardManager.post(new ServiceLoginErrorRunnable(this));
    }
}
