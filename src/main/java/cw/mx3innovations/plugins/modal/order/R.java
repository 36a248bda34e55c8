package cw.mx3innovations.plugins.modal.order;

/**
 * Wrapper class for Android resources.
 * The resources themselves are declared in /res.
 */
public final class R {

    private R() {
        // Resources can't be instantiated.
    }

}
