package flipboard.activities;

import android.app.Activity;
import android.util.Base64;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.Toast;
import flipboard.json.JsonMap;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.UrlUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Uploads a shared file that is not plain text (such as a picture) in the background; its link
 * on the server becomes the shared link, and the share screen shows it as the preview image. A
 * file that cannot be read or sent gives the share-file error.
 */
final class ShareFileRunnable implements Runnable {
    final ShareFragment fragment;
    final String path;

    ShareFileRunnable(ShareFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void run() {
        String url = null;
        if (path != null) {
            File file = new File(path);
            JsonMap body = new JsonMap();
            body.put("name", file.getName());
            body.put("mimeType", UrlUtil.getMimeType(file));
            try {
                body.put("data", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
                url = FlipboardManager.instance.getFlap().request("v1/social/upload", body).getString("url");
            } catch (IOException e) {
                ShareFragment.LOG.warn("upload of %s failed: %s", path, e.getMessage());
            }
        }
        final String link = url;
        FlipboardManager.instance.post(new Runnable() {
            public void run() {
                Activity activity = fragment.getActivity();
                if (link == null && activity != null) {
                    Toast.showError(activity, activity.getString(R.string.share_file_error));
                } else if (link != null) {
                    fragment.referenceLink = link;
                    if (fragment.emptyView != null) {
                        AndroidUtil.setVisibility(fragment.emptyView, View.VISIBLE);
                        fragment.imageView.loadImage(link);
                    }
                }
            }
        });
    }
}
