/*
 * Runnable that asks the callback's image view to retry loading the callback's URL. It passes the
 * view's forceLoad flag and fit mode as they are when the task runs.
 */
package flipboard.gui;

final class RetryTask implements Runnable {
    RetryTask(ImageLoadCallback imageloadcallback)
    {
        callback = imageloadcallback;
    }

    @Override
    public final void run() {
        boolean flag = true;
        FLImageView flimageview = callback.imageView;
        String s = callback.url;
        if (!callback.imageView.forceLoad)
        {
            flag = false;
        }
        flimageview.retry(s, flag, callback.imageView.fitMode);
    }

    final ImageLoadCallback callback;
}
