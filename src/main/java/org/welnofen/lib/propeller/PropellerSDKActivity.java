/*
 * Hosts the lobby web page and forwards every lifecycle callback to PropellerSDK.instance().
 * onCreate registers the activity with the SDK, reads the URL, parameters, orientation and volume
 * stream from intent extras keyed by the package name, builds the view through
 * PropellerSDKResources and loads the page. handleAction finishes the activity for the dismiss,
 * logout, respond and failed actions. It passes user details and challenge counts on to the SDK,
 * and it only logs the other actions. onDestroy cleans up the web view and removes the
 * registration.
 */
package org.welnofen.lib.propeller;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hosts the online lobby in a PropellerSDKWebView. The lobby is loaded from the URL it is launched
 * with, the launch parameters in its query; it talks back through "grantoohost://action?key=value"
 * URLs, navigated to or passed to the JavaScript interface, and the activity finishes with the
 * PropellerSDKResult that the action asks for.
 */
public class PropellerSDKActivity extends Activity {

    /**
     * Prefix of every intent extra key, both those read in onCreate and the result key written in
     * finishWithResult; it is set before any of them is used.
     */
    private String mPackageName;

    /**
     * Called by the lobby's script as welnofenHostInterface.action(url).
     */
    public class HostInterface {
        /**
         * The annotation makes the method callable from the page's script. The call arrives off
         * the UI thread, so the work is posted there, since handleAction may finish the activity.
         */
        @JavascriptInterface
        public void action(final String url) {
            runOnUiThread(new Runnable() {
                public void run() {
                    handleAction(url);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so SDK calls made later in creation can reach this activity.
        PropellerSDK.setPropellerSDKActivity(this);

        Intent intent = getIntent();
        mPackageName = getApplicationContext().getPackageName();
        Uri url = intent.getParcelableExtra(mPackageName + ".intent_extra_psdk_url");
        Bundle params = intent.getBundleExtra(mPackageName + ".intent_extra_psdk_params");
        PropellerSDKOrientation orientation = PropellerSDKOrientation.findByValue(intent.getStringExtra(mPackageName + ".intent_extra_psdk_orientation"));
        // A null orientation becomes CURRENT_AUTO, which requests no fixed orientation below.
        if (orientation == null) {
            orientation = PropellerSDKOrientation.CURRENT_AUTO;
        }
        // Sets the audio stream the volume keys control while the lobby shows, defaulting to
        // USE_DEFAULT_STREAM_TYPE.
        setVolumeControlStream(intent.getIntExtra(mPackageName + ".intent_extra_psdk_volume_control_stream", AudioManager.USE_DEFAULT_STREAM_TYPE));

        // The sensor variants allow both directions of the chosen orientation.
        if (orientation == PropellerSDKOrientation.PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (orientation == PropellerSDKOrientation.LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The shared instance must be created before getInstance and the content view, and it is
        // sized from the current screen pixels.
        PropellerSDKResources.createInstance(this, orientation, metrics.widthPixels, metrics.heightPixels);
        final PropellerSDKResources resources = PropellerSDKResources.getInstance();
        setContentView(resources.createContentView(this));

        WebView webView = resources.getWebView();
        // The page's script reaches HostInterface under the name in
        // PropellerSDKConstant.JS_INTERFACE.
        webView.addJavascriptInterface(new HostInterface(), PropellerSDKConstant.JS_INTERFACE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs with the host scheme are consumed (true), so the WebView never navigates to
                // them; any other URL loads normally.
                if (url.startsWith(PropellerSDKConstant.WELNOFEN_URL_SCHEME)) {
                    handleAction(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every page finish, including the reload after a social login.
                resources.hideLoadingScreen();
            }
        });

        // Each parameter becomes a query pair through String.valueOf, so key "a" holding int 5
        // adds "a=5".
        Uri.Builder lobbyUrl = url.buildUpon();
        if (params != null) {
            for (String key : params.keySet()) {
                lobbyUrl.appendQueryParameter(key, String.valueOf(params.get(key)));
            }
        }
        webView.loadUrl(lobbyUrl.build().toString());

        // The SDK's own creation step runs after the page has started loading.
        PropellerSDK.instance().sdkOnCreate(this, savedInstanceState);
    }

    /**
     * Carries out one lobby action, given as "grantoohost://action?key=value&...".
     */
    void handleAction(String url) {
        // The URI host names the action, and each query pair becomes a string in data; for example
        // "?x=1" gives data x="1".
        Uri uri = Uri.parse(url);
        PropellerSDKAction action = PropellerSDKAction.findByValue(uri.getHost());
        Bundle data = new Bundle();
        for (String key : uri.getQueryParameterNames()) {
            data.putString(key, uri.getQueryParameter(key));
        }

        if (action == null) {
            PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, "Unknown lobby action " + url);
            return;
        }

        switch (action) {
            case DISMISS:
            case LOGOUT:
            case RESPOND:
                // The action name is added to the data so the receiver can tell which action
                // closed the lobby.
                data.putString(PropellerSDKParam.SDK_ACTION.value(), action.value());
                finishWithResult(new PropellerSDKResult(PropellerSDKResult.State.SUCCESS, null, data));
                break;

            case FAILED:
                // The message moves out of the data into the result's own message field.
                String message = data.getString(PropellerSDKParam.MESSAGE.value());
                data.remove(PropellerSDKParam.MESSAGE.value());
                data.putString(PropellerSDKParam.SDK_ACTION.value(), action.value());
                finishWithResult(new PropellerSDKResult(PropellerSDKResult.State.FAILED, message, data));
                break;

            case SET_USER_DETAIL:
                PropellerSDK.instance().updateUserDetails(data);
                break;

            case CHALLENGE_COUNT:
                try {
                    // A missing or non-numeric count makes parseInt throw NumberFormatException,
                    // which is logged, and no count is set.
                    PropellerSDK.instance().setChallengeCounts(Integer.parseInt(data.getString("count")));
                } catch (NumberFormatException e) {
                    PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.WARN, e, "Problem parsing the challenge count");
                }
                break;

            default:
                PropellerSDKUtil.log(PropellerSDKUtil.LogLevel.DEBUG, "Lobby action not handled by this host: " + action.value());
                break;
        }
    }

    /**
     * RESULT_OK is used for both success and failure; the state travels inside the
     * PropellerSDKResult under the package-prefixed key.
     */
    private void finishWithResult(PropellerSDKResult result) {
        Intent data = new Intent();
        data.putExtra(mPackageName + ".intent_extra_psdk_result", result);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Returns the flag unchanged after the reload.
     */
    boolean sdkSocialLoginCompleted(boolean isComplete) {
        // A completed login changes the user, so the lobby is loaded again for them.
        if (isComplete) {
            PropellerSDKResources.getInstance().getWebView().reload();
        }
        return isComplete;
    }

    /**
     * Reports completion only while the activity is not finishing, the same test as
     * sdkSocialShareCompleted.
     */
    boolean sdkSocialInviteCompleted() {
        return !isFinishing();
    }

    boolean sdkSocialShareCompleted() {
        return !isFinishing();
    }

    @Override
    public void onBackPressed() {
        // The SDK is told before the default back handling, which finishes the activity.
        PropellerSDK.instance().sdkOnBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PropellerSDK.instance().sdkOnRestart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PropellerSDK.instance().sdkOnStart(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        PropellerSDK.instance().sdkOnRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PropellerSDK.instance().sdkOnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PropellerSDK.instance().sdkOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PropellerSDK.instance().sdkOnPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PropellerSDK.instance().sdkOnSaveInstanceState(this, outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PropellerSDK.instance().sdkOnStop(this);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told first, then the web view is cleaned up and the registration cleared, and
        // super runs last.
        PropellerSDK.instance().sdkOnDestroy(this);
        PropellerSDKResources.getInstance().cleanUpWebView();
        PropellerSDK.setPropellerSDKActivity(null);
        super.onDestroy();
    }
}
