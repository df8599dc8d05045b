/*
 * Checks the hint screen's WebView: it loads the lightbox_hint.html asset, a mailto: link found in
 * that page is handed on as an ACTION_SENDTO intent, and any other link is loaded in the same
 * WebView. The link is read from the asset's own HTML, so the test follows whatever address the
 * page holds.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import flipboard.AppTest;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** The hint page: it loads, its mailto: link opens an e-mail, and another link loads in place. */
public class LightBoxHintActivityTest extends AppTest {

    @Test
    public void hintPageLoadsAndItsMailLinkOpensAnEmail() throws Exception {
        LightBoxHintActivity hints = Robolectric.buildActivity(LightBoxHintActivity.class).setup().get();
        // The WebView is the first child of the activity's content frame.
        WebView web = (WebView) ((ViewGroup) hints.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView page = shadowOf(web);
        assertEquals("file:///android_asset/lightbox_hint.html", page.getLastLoadedUrl());

        String html;
        try (InputStream in = hints.getAssets().open("lightbox_hint.html")) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Captures the first href value that starts with mailto:, up to its closing quote.
        Matcher link = Pattern.compile("href=\"(mailto:[^\"]+)\"").matcher(html);
        assertTrue(link.find());
        // shouldOverrideUrlLoading returns true in both cases: for mailto the client starts an
        // activity, and for an http link it loads the URL into the view itself.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        Intent mail = shadowOf(hints).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.com?subject=Hints", mail.getDataString());

        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/more"));
        assertEquals("http://example.com/more", page.getLastLoadedUrl());
    }
}
