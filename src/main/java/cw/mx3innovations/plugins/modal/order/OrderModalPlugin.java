/*
 * Provides a Capacitor plugin that shows a web page inside an alert dialog built around its own
 * WebView, with calls to open it and to close it. present rejects an empty url, logs it, and then
 * on the UI thread replaces any earlier dialog with a freshly configured WebView placed in a
 * LinearLayout sized from the display. Navigations are filtered by path, scheme and host lists,
 * and a match is opened in another app through an ACTION_VIEW intent. done and dismiss share one
 * teardown with the DONE button, and a layout listener keeps the container sized to the screen.
 * Each entry point writes a warning-level log line.
 */
package cw.mx3innovations.plugins.modal.order;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.getcapacitor.JSArray;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import org.json.JSONException;

/**
 * Registered under the name OrderModal, which exposes present, done and dismiss to JavaScript.
 */
@CapacitorPlugin(name = "OrderModal")
public class OrderModalPlugin extends Plugin {
    /**
     * State shared by present, done, dismiss, the DONE button and the layout listener, touched
     * only on the UI thread. Teardown never clears these fields, so the alertDialog null check
     * only tells whether a dialog has ever been shown.
     */
    AlertDialog alertDialog;
    LinearLayout linearLayout;
    WebView webView;

    /**
     * Nothing to prepare at load time because each present call builds its own views.
     */
    @Override
    public void load() {
    }

    /**
     * After any layout change, sets the container's minimum size to the display's current pixel
     * size and re-applies MATCH_PARENT to the WebView, but only when that size differs. Example:
     * on a 1080 by 2000 display, present leaves the minimum at 1080 by 1900, so the first change
     * after attachment lifts the height to 2000, and later passes with an unchanged display do
     * nothing.
     */
    View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
        {
            DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // setMinimumWidth and setMinimumHeight request a new layout, so without this
            // comparison the listener would fire itself again on every pass.
            if(width != linearLayout.getMinimumWidth() || height != linearLayout.getMinimumHeight())
            {
                linearLayout.setMinimumWidth(width);
                linearLayout.setMinimumHeight(height);
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                }
                webView.setLayoutParams(layoutParams);
            }
        }
    };

    /**
     * Validates url and resolves the call immediately; the dialog is built later on the UI thread,
     * so resolution does not mean the dialog is visible yet. A null or empty url is rejected
     * before anything is queued or logged. The ignore arrays are captured for this dialog's
     * navigation filter only.
     */
    @PluginMethod
    public void present(PluginCall call) {
        String url = call.getString("url");
        JSArray ignoreUrlPaths = call.getArray("ignoreUrlPaths");
        JSArray ignoreUrlSchemes = call.getArray("ignoreUrlSchemes");
        JSArray ignoreUrlDomains = call.getArray("ignoreUrlDomains");

        if (TextUtils.isEmpty(url)) {
            call.reject("Must provide url");
            return;
        }
        // Logged before the UI work is queued, so the entry exists even if building the dialog
        // fails.
        Log.w("present",url);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any earlier dialog is closed before the fields are overwritten. The listener
                // goes first so dismissal cannot run it, and the old WebView is destroyed while it
                // is still referenced.
                if (alertDialog != null) {
                    linearLayout.removeOnLayoutChangeListener(onLayoutChangeListener);
                    alertDialog.dismiss();
                    webView.destroy();
                }
                // Claiming to be a text editor lets the input method treat this view as a target,
                // so the soft keyboard can appear for inputs on the page.
                webView = new WebView(getContext()) {
                    @Override
                    public boolean onCheckIsTextEditor() {
                        return true;
                    }
                };
                webView.setBackgroundColor(Color.LTGRAY);
                webView.setFocusable(true);
                webView.setFocusableInTouchMode(true);

                // Enables scripts, DOM storage, databases, mixed content, wide-viewport overview
                // scaling, script-opened windows, and media autoplay without a user gesture.
                WebSettings webSettings = webView.getSettings();
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                webSettings.setDatabaseEnabled(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadsImagesAutomatically(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setMediaPlaybackRequiresUserGesture(false);

                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // Logs the error code, description and failing url, then leaves the rest
                        // to the default handling.
                        Log.w("onReceivedError",errorCode + " " + description + " " + failingUrl);
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }

                    // Returning false keeps the navigation inside the WebView; returning true
                    // means the URL was sent to another app. A match in any one of the three lists
                    // is enough. Example: with ignoreUrlDomains holding pay., any host containing
                    // pay. matches; with ignoreUrlPaths holding /help, a path of /helpdesk also
                    // matches, because path and host use substring tests.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        String path;
                        String domain;
                        String scheme;
                        // Each navigation is logged twice, first as the full url and then as its
                        // scheme, before any list is checked.
                        Log.w("url", url);
                        Log.w("getScheme", Uri.parse(url).getScheme());
                        // A path is taken only when the URL has a host, so hostless links such as
                        // mailto: or tel: can match only by scheme.
                        if (TextUtils.isEmpty(Uri.parse(url).getHost())) {
                            path = null;
                        } else {
                            path = Uri.parse(url).getPath();
                        }

                        scheme = Uri.parse(url).getScheme();
                        domain = Uri.parse(url).getHost();
                        boolean isIgnoredPath = false;
                        boolean isIgnoredScheme = false;
                        boolean isIgnoredDomain = false;
                        // The path, scheme and domain loops each break at their first matching
                        // entry.
                        for (int i = 0; i < ignoreUrlPaths.length(); i++) {
                            String ignoredPath = null;
                            try {
                                ignoredPath = (String) ignoreUrlPaths.get(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(path) && path.contains(ignoredPath)) {
                                isIgnoredPath = true;
                                break;
                            }
                        }
                        for (int i = 0; i < ignoreUrlSchemes.length(); i++) {
                            String ignoredScheme = null;
                            try {
                                ignoredScheme = (String) ignoreUrlSchemes.get(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The scheme must equal an entry exactly, including letter case.
                            if (scheme.equals(ignoredScheme)) {
                                isIgnoredScheme = true;
                                break;
                            }
                        }

                        for (int i = 0; i < ignoreUrlDomains.length(); i++) {
                            String ignoredDomain = null;
                            try {
                                ignoredDomain = (String) ignoreUrlDomains.get(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(domain) && domain.contains(ignoredDomain)) {
                                isIgnoredDomain = true;
                                break;
                            }
                        }
                        // With nothing matched, the WebView handles the navigation normally.
                        if (!isIgnoredPath && !isIgnoredScheme && !isIgnoredDomain) {
                            return false;
                        }
                        // The matched URL is offered to other apps. If none can handle it, the
                        // error is printed, and returning true still keeps the dialog on its
                        // current page.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            getActivity().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
                // Location requests from the page raise a second dialog. Allow grants access,
                // while Deny and cancel both refuse it. Passing false for retain means the answer
                // is not stored past the current page, so the next request asks again.
                webView.setWebChromeClient(new WebChromeClient() {
                    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

                        new AlertDialog.Builder(getContext())
                                .setMessage(origin + " wants to use your location.")
                                .setPositiveButton("Allow", (dialog, which) -> callback.invoke(origin, true, false))
                                .setNegativeButton("Deny", (dialog, which) -> callback.invoke(origin, false, false))
                                .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                                .show();
                    }
                });

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), androidx.appcompat.R.style.ThemeOverlay_AppCompat_Dialog_Alert);

                // Runs when DONE is tapped. The dialog dismisses itself after this listener, so
                // the listener only detaches the layout listener and destroys the WebView.
                DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                    linearLayout.removeOnLayoutChangeListener(onLayoutChangeListener);
                    webView.destroy();
                };

                // The initial height is 95 percent of the display, for example (int)(1600 * .95f)
                // = 1520, while the width is the full display width. The layout listener later
                // brings the height up to the full value.
                DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;

                linearLayout = new LinearLayout(getContext());
                linearLayout.setBackgroundColor(Color.LTGRAY);
                linearLayout.setMinimumWidth(width);
                linearLayout.setMinimumHeight((int)(height * .95f));

                // A WebView that has not been added to a parent yet has no params, so a fresh
                // MATCH_PARENT pair is normally created here.
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                }
                webView.setLayoutParams(layoutParams);
                webView.setBackgroundColor(Color.LTGRAY);

                linearLayout.addView(webView);

                // A blank single-space title is set only on API 23 and below, giving the dialog a
                // title area on those versions.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    builder.setTitle(" ");
                }

                // The dialog is shown before loadUrl, and the layout listener is attached last,
                // once linearLayout and webView both refer to the new views it reads.
                alertDialog = builder.setView(linearLayout).setNeutralButton("DONE", dialogClickListener).show();

                webView.loadUrl(url);

                linearLayout.addOnLayoutChangeListener(onLayoutChangeListener);
            }
        });
        call.resolve();
    }

    /**
     * Performs the same teardown as dismiss; only the log tag differs. The call resolves before
     * the UI thread runs the teardown, and nothing happens if no dialog was ever shown.
     */
    @PluginMethod
    public void done(PluginCall call) {
        Log.w("done","called");
        getActivity().runOnUiThread(() -> {
            if(alertDialog != null){
                linearLayout.removeOnLayoutChangeListener(onLayoutChangeListener);
                alertDialog.dismiss();
                webView.destroy();
            }
        });
        call.resolve();
    }

    /**
     * Closes the current dialog, removing the layout listener before dismissing and then
     * destroying the WebView. Since the fields are never cleared, another call later repeats this
     * teardown on the same views.
     */
    @PluginMethod
    public void dismiss(PluginCall call) {
        Log.w("dismiss","called");
        getActivity().runOnUiThread(() -> {
            if(alertDialog != null){
                linearLayout.removeOnLayoutChangeListener(onLayoutChangeListener);
                alertDialog.dismiss();
                webView.destroy();
            }
        });
        call.resolve();
    }
}
