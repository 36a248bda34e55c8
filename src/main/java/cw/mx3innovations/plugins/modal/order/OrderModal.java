/*
 * Logs the given string under the tag Echo and returns it unchanged.
 */
package cw.mx3innovations.plugins.modal.order;

import android.util.Log;

public class OrderModal {

    public String echo(String value) {
        Log.i("Echo", value);
        return value;
    }
}
