/*
 * Each test starts the app fresh, sends calls under the subclass's plugin id and method names, and
 * inspects the AlertDialog that the open call shows, whose first child is the modal WebView.
 * open() passes one ignored path, scheme and domain, and the link test depends on exactly those.
 * Tests idle the main looper after clicks and close calls so that posted dialog work runs before
 * the asserts.
 */
package cw.fridays.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The jobs that both modal plugins share, run through Capacitor's bridge; each plugin's test names its calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class ModalPluginTest {
    /**
     * Its path /menu is not an ignored path, unlike /receipt.
     */
    static final String URL = "https://order.example.com/menu";

    MainActivity activity;

    abstract String pluginId();

    abstract String openMethod();

    /**
     * Every method listed must close an open dialog; each is tried on a newly opened one.
     */
    abstract String[] closeMethods();

    @Before
    public void startApp() {
        activity = BridgeCalls.start();
    }

    JSONObject call(String methodName, JSObject options) throws Exception {
        return BridgeCalls.post(activity, pluginId(), methodName, options);
    }

    /**
     * Relies on a successful open call having shown the dialog, so the latest AlertDialog is the
     * modal.
     */
    AlertDialog open() throws Exception {
        JSObject options = new JSObject()
                .put("url", URL)
                .put("ignoreUrlPaths", new JSArray().put("/receipt"))
                .put("ignoreUrlSchemes", new JSArray().put("tel"))
                .put("ignoreUrlDomains", new JSArray().put("maps.example"));
        assertTrue(call(openMethod(), options).getBoolean("success"));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static WebView webView(AlertDialog dialog) {
        // Assumes the dialog's view is a ViewGroup with the WebView as child 0.
        return (WebView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
    }

    @Test
    public void opensTheUrlInAModalWebViewOrRejectsAnEmptyUrl() throws Exception {
        // An empty url must fail with that message and show no dialog at all.
        JSONObject answer = call(openMethod(), new JSObject().put("url", ""));
        assertFalse(answer.getBoolean("success"));
        assertEquals("Must provide url", answer.getJSONObject("error").getString("message"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AlertDialog dialog = open();
        assertTrue(dialog.isShowing());
        assertEquals(URL, shadowOf(webView(dialog)).getLastLoadedUrl());
    }

    @Test
    public void opensIgnoredLinksOutsideTheModal() throws Exception {
        WebView webView = webView(open());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // One link per ignore rule: the /receipt path, the tel scheme, and host maps.example.org,
        // which differs from the listed maps.example yet must still open outside.
        for (String link : new String[] {"https://order.example.com/receipt/12", "tel:5550100", "https://maps.example.org/place"}) {
            // True means the modal WebView does not load the link; an ACTION_VIEW intent for it is
            // started instead.
            assertTrue(link, client.shouldOverrideUrlLoading(webView, link));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(link), intent.getData());
        }
        // A path under /menu matches no rule, so the WebView keeps it and nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://order.example.com/menu/drinks"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).checkActivities(true); // no installed app handles tel: here
        // The link is still reported as handled when no activity can take it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:5550100"));
    }

    @Test
    public void asksBeforeSharingTheLocation() throws Exception {
        WebChromeClient chromeClient = shadowOf(webView(open())).getWebChromeClient();
        List<Boolean> allowed = new ArrayList<>();
        // The positive button is expected to allow and the negative to deny, in that order.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // The callback records each allow flag so the results can be checked after both
            // prompts.
            chromeClient.onGeolocationPermissionsShowPrompt("https://order.example.com", (origin, allow, retain) -> allowed.add(allow));
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("https://order.example.com wants to use your location.", shadowOf(prompt).getMessage());
            prompt.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(true, false), allowed);
    }

    @Test
    public void closesWithTheDoneButtonAndEachCloseCall() throws Exception {
        AlertDialog dialog = open();
        // The neutral button is the modal's Done button.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        for (String method : closeMethods()) {
            dialog = open();
            assertTrue(call(method, new JSObject()).getBoolean("success"));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(method, dialog.isShowing());
        }
    }
}
