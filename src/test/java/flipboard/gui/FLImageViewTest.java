/*
 * Checks that FLImageView shows an image fetched from the test server. It also checks that after a
 * failed load the view shows a "not found" tap view, and that it later shows the image once the
 * file is copied into the data directory. show attaches a new view to a fully set-up activity and
 * starts the load. fileColor and shownColor reduce the expected file and the shown drawable to
 * their top-left pixel, so waitFor compares single ARGB values instead of whole bitmaps.
 */
package flipboard.gui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import flipboard.AppTest;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** FLImageView loads images from the stand-in server and retries a failed load. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FLImageViewTest extends AppTest {

    /**
     * The activity goes through setup before the view is added, so the view is already in a
     * resumed activity's window when loadImage starts; the URL is the server's base URL with path
     * appended exactly as given.
     */
    FLImageView show(String path) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FLImageView view = new FLImageView(activity, null);
        activity.setContentView(view);
        view.loadImage(server.baseUrl() + path);
        return view;
    }

    static int fileColor(String name) throws Exception {
        byte[] png = Files.readAllBytes(new File("stubs/data/img/" + name).toPath());
        return BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(0, 0);
    }

    static int shownColor(FLImageView view) {
        Drawable shown = view.innerView.getDrawable();
        // Yields 0 when nothing or a non-bitmap drawable is shown, so a colour check keeps failing
        // until a bitmap arrives, unless the expected top-left pixel is itself 0 (fully
        // transparent black).
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getPixel(0, 0) : 0;
    }

    @Test
    public void showsAnImageFromTheServer() throws Exception {
        FLImageView view = show("img/red.png");
        waitFor(() -> shownColor(view) == fileColor("red.png"));
        // After a successful load the tap view stays hidden.
        assertEquals(View.GONE, view.tapView.getVisibility());
    }

    @Test
    public void retriesAMissingImageUntilTheServerHasIt() throws Exception {
        serveWith("config.json", new String(Files.readAllBytes(new File(data, "config.json").toPath()), "UTF-8"));
        FLImageView view = show("img/late.png");
        waitFor(() -> view.tapView.getVisibility() == View.VISIBLE);
        assertEquals("not found", view.tapView.getText().toString());
        File img = new File(data, "img");
        img.mkdir();
        // late.png appears under data only after the failure has been shown, so the view has to
        // load it again by itself for the next wait to succeed.
        Files.copy(new File("stubs/data/img/blue.png").toPath(), new File(img, "late.png").toPath());
        waitFor(() -> {
            // Each check advances the main looper's clock by one second, so work the view posted
            // with a delay gets run; under Robolectric's paused looper such work would otherwise
            // never fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shownColor(view) == fileColor("blue.png");
        });
        assertEquals(View.GONE, view.tapView.getVisibility());
    }
}
