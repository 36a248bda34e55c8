/*
 * Starts the Capacitor host activity with both order-dialog plugins registered before
 * super.onCreate, which builds the bridge that uses them.
 */
package cw.fridays.app.android;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

import cw.mx3innovations.plugins.modal.order.OrderModalPlugin;

public class MainActivity extends BridgeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerPlugin(OrderModalPlugin.class);
        registerPlugin(OrderPlugin.class);
        super.onCreate(savedInstanceState);
    }
}
