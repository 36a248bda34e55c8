/*
 * Runs the shared modal tests against the Order plugin, opened with show and closed only by
 * dismiss.
 */
package cw.fridays.app.android;

public class OrderPluginTest extends ModalPluginTest {
    @Override
    String pluginId() {
        return "Order";
    }

    @Override
    String openMethod() {
        return "show";
    }

    @Override
    String[] closeMethods() {
        return new String[] {"dismiss"};
    }
}
