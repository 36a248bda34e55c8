/*
 * Checks that starting the app loads the bridge's app URL into its WebView and registers plugins
 * under the ids OrderModal and Order, which the modal plugin tests call through the bridge.
 */
package cw.fridays.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.getcapacitor.Bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsCapacitorsBridgeWithTheOrderPlugins() {
        Bridge bridge = BridgeCalls.start().getBridge();

        assertEquals(bridge.getAppUrl(), shadowOf(bridge.getWebView()).getLastLoadedUrl());
        assertNotNull(bridge.getPlugin("OrderModal"));
        assertNotNull(bridge.getPlugin("Order"));
    }
}
