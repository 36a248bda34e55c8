/*
 * Starts MainActivity under Robolectric and talks to its Capacitor bridge the way the web layer
 * does: start() builds the activity, and post() hands a JSON message to the WebView's
 * androidBridge interface. post() then polls the main looper until the bridge evaluates a
 * fromNative script that carries the same callback id. The static counter is shared by every call
 * in the test JVM.
 */
package cw.fridays.app.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.getcapacitor.JSObject;
import com.getcapacitor.MessageHandler;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** Starts the app as Android does and calls its plugins as Capacitor's web layer does. */
final class BridgeCalls {
    private static int callbackId;

    private BridgeCalls() {
    }

    static MainActivity start() {
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = "120.0.6099.230";
        // The shadow WebView is given a current package before the activity is built; setup() then
        // takes it through create, start and resume.
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Posts a plugin call to the bridge and returns the answer that it sends back to the web layer. */
    static JSONObject post(MainActivity activity, String pluginId, String methodName, JSObject options) throws Exception {
        WebView webView = activity.getBridge().getWebView();
        String id = String.valueOf(++callbackId);
        JSObject message = new JSObject()
                .put("type", "message")
                .put("callbackId", id)
                .put("pluginId", pluginId)
                .put("methodName", methodName)
                .put("options", options);
        ((MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge")).postMessage(message.toString());
        String prefix = "window.Capacitor.fromNative(";
        // Waits up to 10000 ms, sleeping 10 ms after each pass that finds no matching answer.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            // Runs queued main-thread work so the plugin can reply; each pass sees only the latest
            // evaluated script.
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            if (js != null && js.startsWith(prefix)) {
                // Strips the prefix and the final closing parenthesis, so
                // "window.Capacitor.fromNative({...})" becomes "{...}".
                JSONObject answer = new JSONObject(js.substring(prefix.length(), js.length() - 1));
                if (id.equals(answer.getString("callbackId"))) {
                    return answer;
                }
            }
        }
        // fail throws AssertionError, so the return below is never reached and only satisfies the
        // compiler.
        fail("no answer to " + pluginId + "." + methodName);
        return null;
    }
}
