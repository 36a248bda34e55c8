/*
 * Runs the shared modal tests against the OrderModal plugin, opened with present and closed by
 * either done or dismiss, and checks that echo returns its argument unchanged.
 */
package cw.fridays.app.android;

import static org.junit.Assert.assertEquals;

import cw.mx3innovations.plugins.modal.order.OrderModal;

import org.junit.Test;

public class OrderModalPluginTest extends ModalPluginTest {
    @Override
    String pluginId() {
        return "OrderModal";
    }

    @Override
    String openMethod() {
        return "present";
    }

    @Override
    String[] closeMethods() {
        return new String[] {"done", "dismiss"};
    }

    @Test
    public void echoReturnsTheValue() {
        assertEquals("order", new OrderModal().echo("order"));
    }
}
