/*
 * Runs the app from its launcher to the table of contents on a 411x731 dp screen with native
 * drawing, waits until the user's sections are known and the grid has one cell per section, then
 * draws the window into target/start.png. printTexts then walks the view tree depth first and
 * prints the text of each shown, non-empty TextView, indented by two spaces.
 */
package flipboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import flipboard.activities.LaunchActivity;
import flipboard.activities.TOCActivity;
import flipboard.app.R;
import flipboard.service.FlipboardManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not one of the tests): starts the stand-in server, runs the
 * launcher as a user would, waits for the first screen to fill, saves it as target/start.png and
 * prints the texts on it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        final TOCActivity toc = follow(launch, TOCActivity.class);
        final boolean[] synced = {false};
        // The callback sets a flag in a one-element array, because a lambda can only change a
        // captured array's contents; waitFor then reads that flag.
        FlipboardManager.instance.getUser().runWhenReady(() -> synced[0] = true);
        waitFor(() -> synced[0]);
        final ViewGroup grid = (ViewGroup) toc.findViewById(R.id.grid);
        // The grid fills as sections arrive, so a child count equal to the user's section count
        // means every section has its cell.
        waitFor(() -> grid.getChildCount() == FlipboardManager.instance.getUser().getSections().size());
        // The sleep lets background work run for a second, and the wait that is already true then
        // idles the main looper once, so results posted meanwhile reach the views before drawing.
        Thread.sleep(1000);
        waitFor(() -> true);
        View root = toc.getWindow().getDecorView();
        // The decor view has its laid-out size here because setup ran the activity to resumed.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/start.png; its texts:");
        printTexts(root);
    }

    static void printTexts(View view) {
        // isShown also checks every ancestor, so texts inside hidden or gone parents are left out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
