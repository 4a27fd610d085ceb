package org.welnofen.lib.propeller;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.turbomanage.httpclient.AsyncHttpClient;
import com.turbomanage.httpclient.HttpResponse;
import com.turbomanage.httpclient.RequestLogger;
import com.turbomanage.httpclient.android.AndroidHttpClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PSDK utility/helper methods.
 */
public final class PropellerSDKUtil {

  //
  // Class constants
  //

  /** The default PSDK log tag. */
  public static final String PSDK_LOG_TAG = "PropellerSDK";

  /** Adjusts the stack trace depth to the true caller. */
  private static final int PSDK_LOG_STACK_TRACE_DEPTH_OFFSET = 3;


  //
  // Class members
  //

  /** The shared MemoryInfo. */
  private static final Debug.MemoryInfo MEMORY_INFO = new Debug.MemoryInfo();



  //
  // Class constructors
  //

  /**
   * Enforces non-instantiability.
   */
  private PropellerSDKUtil() {
    // Throwing here also blocks creation through reflection, not only through ordinary code, which
    // the private modifier already prevents.
    throw new AssertionError("Cannot instantiate " + getClass().getSimpleName());
  }


  //
  // Public static methods
  //

  //
  // Debug/Logging related
  //

  /**
   * Logs an exception with the default PSDK log tag and returns true if the exception is not null.
   * The log message will contain information regarding the specific location the logging call is
   * made from.
   * 
   * @param aLevel The log level
   * @param aException The exception to log
   * @return True if the log message was generated successfully, false otherwise
   */
  public static boolean log(LogLevel aLevel, Throwable aException) {
    // A depth offset of 1 skips this wrapper's own frame, so the logged location is the code that
    // called this method.
    return log(aLevel, null, aException, null, 1);
  }


  /**
   * Logs an exception with a supplemental user message and returns true if the exception is not
   * null. The log message will contain information regarding the specific location the logging call
   * is made from.
   * 
   * @param aLevel The log level
   * @param aException The exception to log
   * @param aMessage An optional supplemental user message to append
   * @return True if the log message was generated successfully, false otherwise
   */
  public static boolean log(LogLevel aLevel, Throwable aException, String aMessage) {
    return log(aLevel, null, aException, aMessage, 1);
  }


  /**
   * Logs an exception with a supplemental user message and an offset for the stack trace element
   * and returns true if the exception is not null. The log message will contain information
   * regarding a specific location relative to where the logging call is made from.
   * 
   * @param aLevel The log level
   * @param aException The exception to log
   * @param aMessage The supplemental user message to append
   * @param aDepthOffset The offset for the stack trace element to aide in appending the correct
   *        source information
   * @return True if the log message was generated successfully, false otherwise
   */
  public static boolean log(LogLevel aLevel, Throwable aException, String aMessage, int aDepthOffset) {

    // Adds one for this wrapper's frame, so a caller passing 0 still gets its own location
    // reported.
    return log(aLevel, null, aException, aMessage, aDepthOffset + 1);
  }


  /**
   * Logs an exception with the a tag and supplemental user message and an offset for the stack
   * trace element and returns true if the exception is not null. The log message will contain
   * information regarding a specific location relative to where the logging call is made from.
   * 
   * @param aLevel The log level
   * @param aTag The log tag to use (can be null for the default PSDK tag)
   * @param aException The exception to log
   * @param aMessage An optional supplemental user message to append
   * @param aDepthOffset The offset for the stack trace element to aide in appending the correct
   *        source information
   * @return True if the log message was generated successfully, false otherwise
   */
  public static boolean log(LogLevel aLevel, String aTag, Throwable aException, String aMessage, int aDepthOffset) {
    // Returns false and logs nothing when the exception is null, whatever the message is.
    boolean wasLogged = false;

    if (aException != null) {
      // Builds the text as the exception's simple class name, then its message, then the
      // supplemental message, each on its own line. Empty parts are left out, for example
      // "IOException\ntimed out".
      String message = "";
      message += aException.getClass().getSimpleName();

      String exceptionMessage = aException.getMessage();
      if (!TextUtils.isEmpty(exceptionMessage)) {
        message += "\n";
        message += exceptionMessage;
      }

      if (!TextUtils.isEmpty(aMessage)) {
        message += "\n";
        message += aMessage;
      }

      // The offset gains one more for this frame before the message is handed on.
      wasLogged = log(aLevel, aTag, message, aDepthOffset + 1);
    }

    return wasLogged;
  }


  /**
   * Logs a message with the default PSDK log tag and returns true if it was logged. The log message
   * will contain information regarding the specific location the logging call is made from.
   * 
   * @param aLevel The log level
   * @return True if the log message was generated successfully, false otherwise
   */
  public static boolean log(LogLevel aLevel) {
    // With no message, only the caller location is logged.
    return log(aLevel, null, 1);
  }


  /**
   * Logs a message with the default PSDK log tag and returns true if it was logged. The log message
   * will contain information regarding the specific location the logging call is made from.
   * 
   * @param aLevel The log level
   * @param aMessage An optional supplemental user message to append
   * @return True if the log message was generated successfully, false otherwise
   */
  public static boolean log(LogLevel aLevel, String aMessage) {
    return log(aLevel, aMessage, 1);
  }


  /**
   * Logs a message with a supplemental user message and an offset for the stack trace element and
   * returns true if it was logged. The log message will contain information regarding a specific
   * location relative to where the logging call is made from.
   * 
   * @param aLevel The log level
   * @param aMessage An optional supplemental user message to append
   * @param aDepthOffset The offset for the stack trace element to aide in appending the correct
   *        source information
   * @return True if the log message was generated successfully, false otherwise
   */
  public static boolean log(LogLevel aLevel, String aMessage, int aDepthOffset) {
    // The cast picks the (level, tag, message, offset) overload; without it the call with a null
    // literal would be ambiguous with the exception overload.
    return log(aLevel, (String) null, aMessage, aDepthOffset + 1);
  }


  /**
   * Logs a message with a tag and supplemental user message and an offset for the stack trace
   * element and returns true if it was logged. The log message will contain information regarding a
   * specific location relative to where the logging call is made from.
   * 
   * @param aLevel The log level
   * @param aTag The log tag to use (can be null for the default PSDK tag)
   * @param aMessage An optional supplemental user message to append
   * @param aDepthOffset The offset for the stack trace element to aide in appending the correct
   *        source information
   * @return True if the log message was generated successfully, false otherwise
   */
  public static boolean log(LogLevel aLevel, String aTag, String aMessage, int aDepthOffset) {
    boolean wasLogged = false;

    // A null level logs nothing and returns false.
    if (aLevel != null) {
      if (TextUtils.isEmpty(aTag)) {
        aTag = PSDK_LOG_TAG;
      }

      // The message is null only when no stack trace is available; nothing is then logged and
      // false is returned.
      String message = getLogString(aMessage, aDepthOffset + 1);
      if (message != null) {
        // Every LogLevel constant has a case, so a built message is always written out.
        switch (aLevel) {
        case ERROR:
          Log.e(aTag, message);
          break;
        case WARN:
          Log.w(aTag, message);
          break;
        case INFO:
          Log.i(aTag, message);
          break;
        case DEBUG:
          Log.d(aTag, message);
          break;
        case VERBOSE:
          Log.v(aTag, message);
        }

        wasLogged = true;
      }
    }

    return wasLogged;
  }


  /**
   * Helper to prepend caller information onto a specified log string.
   * 
   * @param aMessage An optional supplemental user message to append
   * @return The log string
   */
  public static String getLogString(String aMessage) {
    // Offset 1 skips this wrapper, so the location reported is its caller.
    return getLogString(aMessage, 1);
  }


  /**
   * Helper to prepend caller information onto a specified log string and an offset for the stack
   * trace element.
   * 
   * @param aMessage An optional supplemental user message to append
   * @param aDepthOffset The offset for the stack trace element to aide in appending the correct
   *        source information
   * 
   * @return The log string
   */
  public static String getLogString(String aMessage, int aDepthOffset) {
    String message = null;

    // Negative offsets are clamped to 0, which means the direct caller of getLogString.
    if (aDepthOffset < 0) {
      aDepthOffset = 0;
    }
    // The constant skips the frames at the top of the trace above this method's caller. Each log
    // wrapper adds one for its own frame. For example log(level, msg) reaches here with 3, giving
    // index 6, which is the code that called log(level, msg).
    aDepthOffset += PSDK_LOG_STACK_TRACE_DEPTH_OFFSET;

    StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
    int stackTraceDepth = stackTraceElements.length;
    if (stackTraceDepth != 0) {
      // An offset past the end of the trace falls back to the last, outermost frame.
      if (aDepthOffset >= stackTraceDepth) {
        aDepthOffset = stackTraceDepth - 1;
      }

      StackTraceElement element = stackTraceElements[aDepthOffset];
      String method = element.getMethodName();
      // Frames whose method name contains '$' are skipped, moving one frame further out each time,
      // so the report names the next method without '$'.
      while (method.contains("$")) {
        if (aDepthOffset >= stackTraceDepth) {
          aDepthOffset = stackTraceDepth - 1;
          break;
        }
        ++aDepthOffset;
        element = stackTraceElements[aDepthOffset];
        method = element.getMethodName();
      }

      String className = element.getClassName();
      // Only the simple class name is kept; a class in no package is used as is.
      int lastDotIndex = className.lastIndexOf('.');
      if (lastDotIndex != -1) {
        className = className.substring(lastDotIndex + 1);
      }
      int lineNumber = element.getLineNumber();

      // Produces the form "MainActivity.onCreate:(42)", followed on a new line by the message when
      // one is given.
      message = "";
      message += className;
      message += ".";
      message += method;
      message += ":(";
      message += lineNumber;
      message += ")";

      if (!TextUtils.isEmpty(aMessage)) {
        message += "\n";
        message += aMessage;
      }
    }

    return message;
  }


  /**
   * Decodes and creates the image for specified Base64 string.
   * 
   * @param aBase64String The Base64 encoded string
   * @return The image
   */
  public static Bitmap getBitmapFromBase64String(String aBase64String) {
    Bitmap image = null;

    // Null or empty input returns null without decoding. A null result can also come from
    // BitmapFactory when the decoded bytes are not an image.
    if (!TextUtils.isEmpty(aBase64String)) {
      byte[] data = Base64.decode(aBase64String, Base64.DEFAULT);
      image = BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    return image;
  }


  //
  // General
  //

  /**
   * Helper to translate density-independent pixels (dip) to pixels (px) for the devices pixel
   * density.
   * 
   * @param aContext The current application Context (not null)
   * @param aDips The value to translate
   * @return The translated value or -1 if {@code aContext} is null or the value specified is
   *         negative
   */
  public static float dipsToPx(Context aContext, float aDips) {
    // Returns -1 for a null context. The Resources overload also returns -1 for a null Resources
    // and the DisplayMetrics overload for null metrics or negative dips, so -1 never means a real
    // size.
    return aContext == null ? -1 : dipsToPx(aContext.getResources(), aDips);
  }


  /**
   * Helper to translate density-independent pixels (dip) to pixels (px) for the devices pixel
   * density.
   * 
   * @param aResources The current application Resources (not null)
   * @param aDips The value to translate
   * @return The translated value or -1 if {@code aResources} is null or the value specified is
   *         negative
   */
  public static float dipsToPx(Resources aResources, float aDips) {

    return aResources == null ? -1 : dipsToPx(aResources.getDisplayMetrics(), aDips);
  }


  /**
   * Helper to translate density-independent pixels (dip) to pixels (px) for the devices pixel
   * density.
   * 
   * @param aMetrics The current application Resources metrics (not null)
   * @param aDips The value to translate
   * @return The translated value or -1 if {@code aMetrics} is null or the value specified is
   *         negative
   */
  public static float dipsToPx(DisplayMetrics aMetrics, float aDips) {

    // Scales by the display density; for example 10 dip at density 2.0 gives 20 px. 0 dip gives 0,
    // not -1.
    return aMetrics == null || aDips < 0 ? -1 : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, aDips, aMetrics);
  }


  //
  // HTTP related
  //


  /**
   * Helper to determine if the device is connected to the internet.
   * 
   * @param aContext The current application Context
   * @return True if the device is connected to the internet, false otherwise
   */
  public static boolean hasNetworkConnection(Context aContext) {
    // A network that is present but not yet connected also counts as no connection.
    boolean hasConnection = true;

    ConnectivityManager manager = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) {
      PropellerSDKUtil.log(LogLevel.WARN, "No active network connection found", 1);
      hasConnection = false;
    }

    return hasConnection;
  }


  /**
   * Helper to construct the correct PSDK base url.
   * 
   * @param aUri The URI to retrieve the base url from
   * @return The correct base url
   */
  public static String getBaseUrl(Uri aUri) {
    String baseUrl = null;

    if (aUri != null) {
      String scheme = aUri.getScheme();
      String authority = aUri.getEncodedAuthority();

      baseUrl = "";
      if (scheme != null) {
        baseUrl += scheme;
        baseUrl += "://";
      }
      if (authority != null) {
        baseUrl += authority;
      }
    }

    return baseUrl;
  }


  /**
   * Helper to construct a URL path from a URL.
   * 
   * @param aUri The URL to retrieve the path from
   * @return The correct url path
   */
  public static String getUrlPath(Uri aUri) {
    // Null input returns null. The path segments come back decoded and are joined with a leading
    // "/" each, so a URI with no path gives "" rather than "/". The query and any trailing slash
    // are dropped.
    String path = null;

    if (aUri != null) {
      path = "";
      for (String segment : aUri.getPathSegments()) {
        path += "/" + segment;
      }
    }

    return path;
  }


  /**
   * Helper to prepare an HTTP client with optimal settings.
   * 
   * @param aBaseUrl The base url for the HTTP client
   * @return A prepared HTTP client
   */
  public static AsyncHttpClient getHttpClient(String aBaseUrl) {
    AndroidHttpClient client = new AndroidHttpClient(aBaseUrl);
    // Connection and read timeouts are each 30 seconds (30 * 1000 ms), and a failed request is
    // retried up to 3 times.
    client.setConnectionTimeout(30 * 1000);
    client.setReadTimeout(30 * 1000);
    client.setMaxRetries(3);

    // Request logging is replaced with no-op stubs unless the DEFAULT debug mode is enabled;
    // isLoggingEnabled returning false turns it off.
    if (!PropellerSDKConstant.DEBUG.isEnabled(PropellerSDKDebug.Mode.DEFAULT)) {
      client.setRequestLogger(new RequestLogger() {
        /* Stubs */
        public void logResponse(HttpResponse aResponse) {}
        public void logRequest(HttpURLConnection aConnection, Object aContent) throws IOException {}
        public void log(String aMessage) {}
        public boolean isLoggingEnabled() { return false; }
      });
    }

    return client;
  }


  //
  // Misc
  //

  /**
   * Helper to issue a group notification to the current context (requires the calling application
   * to include the permission "android.permission.VIBRATE").
   * 
   * @param aContext The current context
   * @param aNotificationIntent The Intent to launch when the notification is selected (can be null)
   * @param aSmallIconResId The small icon for the notification
   * @param aTickerText The text flashed when the notification is first displayed
   * @param aLargeIcon The large icon for the notification
   * @param aTitle The title of the notification
   * @param aText The body text of the notification
   * @param aNumber The notification number
   * @return True if notification posted, false otherwise
   */
  public static boolean postNotification(Context aContext, Intent aNotificationIntent, int aSmallIconResId, String aTickerText,
      Bitmap aLargeIcon, String aTitle, String aText, int aNumber) {

    // Every post uses the package name as tag and 0 as ID, so a new notification replaces the
    // previous one. clearNotifications relies on the same tag and ID pair.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(aContext);
    builder.setTicker(aTickerText);
    builder.setSmallIcon(aSmallIconResId);
    builder.setContentTitle(aTitle);
    builder.setContentText(aText);
    builder.setLargeIcon(aLargeIcon);
    builder.setNumber(aNumber);
    builder.setAutoCancel(true);
    builder.setWhen(System.currentTimeMillis());

    /* Use all of the default notification settings (sound, vibration and lights) */
    builder.setDefaults(Notification.DEFAULT_ALL); // -1

    if (aNotificationIntent != null) {
      // Request code 0 with no flags reuses any existing matching PendingIntent unchanged, so
      // intents that differ only in extras launch the first one's extras.
      PendingIntent contentIntent = PendingIntent.getActivity(aContext, 0, aNotificationIntent, 0);
      builder.setContentIntent(contentIntent);
    }

    NotificationManager nm = (NotificationManager) aContext.getSystemService(Context.NOTIFICATION_SERVICE);
    nm.notify(aContext.getPackageName(), 0, builder.build());

    // Always returns true; failures surface as exceptions rather than as false.
    return true;
  }


  /**
   * Helper to clear any outstanding notifications for the application from the notification bar.
   * 
   * @param aContext The current context
   */
  public static void clearNotifications(Context aContext) {
    NotificationManager manager = (NotificationManager) aContext.getSystemService(Context.NOTIFICATION_SERVICE);
    // Cancels only the notification posted with this package name tag and ID 0.
    manager.cancel(aContext.getPackageName(), 0);
  }


  //
  // Application related
  //

  /**
   * Helper to check if an application is running.
   * 
   * @param aContext The current application context (not null)
   * @param aFlag The flag to indicate whether the caller is only looking for foreground processes
   *        (true) or any process (false)
   * @return True if application is running, false otherwise
   */
  public static boolean isApplicationRunning(Context aContext, boolean aFlag) {
    boolean isAppRunning = false;

    ActivityManager manager = (ActivityManager) aContext.getSystemService(Context.ACTIVITY_SERVICE);
    if (manager != null) {
      // Tasks come back most recent first, so with aFlag set only the top activity of the first
      // task is compared.
      List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(Integer.MAX_VALUE);
      if (!taskInfo.isEmpty()) {
        String packageName = aContext.getPackageName();
        if (aFlag) {
          String topPackageName = taskInfo.get(0).topActivity.getPackageName();
          // Package names are compared without regard to case.
          isAppRunning = topPackageName.equalsIgnoreCase(packageName);
        } else {
          for (ActivityManager.RunningTaskInfo info : taskInfo) {
            String runningPackageName = info.topActivity.getPackageName();
            if (runningPackageName.equalsIgnoreCase(packageName)) {
              isAppRunning = true;
              break;
            }
          }
        }
      }
    }

    return isAppRunning;
  }


  /**
   * Retrieve the application icon resource ID for the application specified by the given
   * application Context.
   * 
   * @param aContext The Context for the application whose icon Resource ID will be retrieved
   * @return The application icon Resource ID, or 0 if not able to be retrieved
   */
  public static int getApplicationIconResId(Context aContext) {
    // 0 is returned both when the package lookup fails and when the application declares no icon.
    int resId = 0;

    String packageName = aContext.getPackageName();
    ApplicationInfo info = getApplicationInfo(aContext, packageName);
    if (info == null) {
      log(LogLevel.ERROR, "Unable to retrieve the application icon for " + packageName);
    } else {
      resId = info.icon;
    }

    return resId;
  }


  /**
   * Retrieve the ApplicationInfo for the application specified by the given application Context and
   * package name.
   * 
   * @param aContext The Context for the application whose ApplicationInfo will be retrieved
   * @param aPackageName The package name for the application whose ApplicationInfo will be retrieved
   * @return The ApplicationInfo for the specified application, or null if not able to be retrieved
   */
  public static ApplicationInfo getApplicationInfo(Context aContext, String aPackageName) {
    ApplicationInfo info = null;

    PackageManager pm = aContext.getPackageManager();
    try {
      // Flags 0 asks for the base ApplicationInfo only. An unknown package yields null instead of
      // an exception.
      info = pm.getApplicationInfo(aPackageName, 0);
    } catch (PackageManager.NameNotFoundException e) {}

    return info;
  }


  //
  // Identity related
  //

  /**
   * Helper to create a unique ID for a user.
   * 
   * @param aContext The current application Context
   * @return The user ID
   */
  public static String getUID(Context aContext) {
    StringBuilder uid = new StringBuilder();
    // The UID is "g2_" followed by the ANDROID_ID and a 32-character hex MD5 of account name plus
    // MAC address. A null part is appended as the text "null", so the result stays non-null but
    // loses uniqueness for that part.
    uid.append("g2_");
    uid.append(getAndroidId(aContext));

    String hash = generateMD5Hash(getGoogleAccountName(aContext) + getMACAddress(aContext));
    // When hashing fails, the UID ends after the ANDROID_ID.
    if (hash != null) {
      uid.append(hash);
    }

    return uid.toString();
  }


  /**
   * Helper for generating a MD5 hash.
   * 
   * @param aMessage The message to generate a hash for
   * @return The computed hash for {@code aMessage}
   */
  public static String generateMD5Hash(String aMessage) {
    String hash = null;
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      // A null message throws here and is caught below, so the method returns null. getBytes uses
      // the platform default charset.
      md5.update(aMessage.getBytes());
      byte[] digest = md5.digest();

      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < digest.length; i++) {
        String hex = Integer.toHexString(0xFF & digest[i]);
        // Pads single-digit bytes; for example 0x0A becomes "0a", keeping every byte two
        // characters and the hash 32 characters long.
        if (hex.length() == 1) {
          builder.append('0');
        }

        builder.append(hex);
      }

      hash = builder.toString();
    } catch (Exception e) {
      log(LogLevel.ERROR, e, "Unable to generate the MD5 hash for the given message");
    }

    return hash;
  }


  /**
   * Helper to retrieve the device hardware address (MAC address).
   * 
   * @param aContext The application context
   * @return The device hardware address (MAC address)
   */
  public static String getMACAddress(Context aContext) {
    WifiManager manager = (WifiManager) aContext.getSystemService(Context.WIFI_SERVICE);
    WifiInfo info = manager.getConnectionInfo();
    return info.getMacAddress();
  }


  /**
   * Helper to retrieve the unique ANDROID ID for the device.
   * 
   * @param aContext The application context
   * @return The unique ANDROID ID
   */
  public static String getAndroidId(Context aContext) {
    return Settings.Secure.getString(aContext.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
  }


  /**
   * Helper to return an associated Google account name.
   * 
   * @param aContext The application context
   * @return The user's Google account name or null if one could not be found
   */
  public static String getGoogleAccountName(Context aContext) {
    String name = null;

    AccountManager manager = AccountManager.get(aContext);
    // Only the first Google account is used when several exist.
    Account[] accounts = manager.getAccountsByType("com.google");
    if (accounts.length == 0) {
      PropellerSDKUtil.log(LogLevel.WARN, "No user account data setup on the device");
    } else {
      name = accounts[0].name;
    }

    return name;
  }


  /**
   * Helper to determine the correct credentials for users.
   * 
   * @param aContext The Context from which to retrieve the Google account
   * @return The default credentials or null if they could not be constructed
   */
  public static String getDefaultCredentials(Context aContext) {
    return getDefaultCredentials(aContext, true);
  }


  /**
   * Helper to determine the correct credentials for users.
   * 
   * @param aContext The Context from which to retrieve the Google account
   * @param aIsGoogleAccount Flag to indicate if the credentials should be tagged (true) or not
   *        (false) as a Google product
   * @return The default credentials or null if they could not be constructed
   */
  public static String getDefaultCredentials(Context aContext, boolean aIsGoogleAccount) {
    String credentials = null;

    String accountName = getGoogleAccountName(aContext);
    // A missing or empty account name returns null.
    if (TextUtils.isEmpty(accountName)) {
      log(LogLevel.WARN, "Problem retrieving the default credentials");
    } else {
      JSONObject object = new JSONObject();
      try {
        if (aIsGoogleAccount) {
          // Produces {"provider":"google","email":"<account>"}, or "harvest" as the provider when
          // the flag is false.
          object.put("provider", "google");
        } else {
          object.put("provider", "harvest");
        }
        object.put("email", accountName);
      } catch (JSONException e) {
        log(LogLevel.WARN, e, "Problem constructing the default credentials");
        return credentials;
      }

      credentials = object.toString();
    }

    return credentials;
  }


  //
  // Misc
  //

  /**
   * Helper to create a set based on the array of objects passed in.
   * 
   * @param aItems The array of super type objects to turn into a Set
   * @return The set containing all of the non-null objects in the given array
   */
  public static <T> Set<T> arrayToSet(T... aItems) {
    Set<T> set = null;

    // A null array returns null, not an empty set. Null elements are dropped and duplicates
    // collapse, so calling with no arguments gives an empty set.
    if (aItems != null) {
      set = new HashSet<T>();
      for (T item : aItems) {
        if (item != null) {
          set.add(item);
        }
      }
    }

    return set;
  }

  /** Set the background Drawable from the specified View in a version-independent way. */
  @SuppressWarnings("deprecation")
  @SuppressLint("NewApi")
  public static void setBackgroundDrawable(View aView, Drawable aDrawable) {
    // setBackground only exists from API 16, so older devices take the deprecated call.
    if (Build.VERSION.SDK_INT < 16) {
      aView.setBackgroundDrawable(aDrawable);
    } else {
      aView.setBackground(aDrawable);
    }
  }


  /**
   * Helper to log the current SDK version.
   * 
   * @param aContext The current application Context
   */
  public static void logSDKVersion(Context aContext) {
    // Logged at INFO under the default tag, prefixed with the caller location; the context is not
    // used.
    log(LogLevel.INFO, "3.2.101");
  }

  /**
   * Safely determine if the specified String is equal to "false" indicating a negative boolean.
   * 
   * @param aValue The String value to check
   * @return True if the {@code aValue} specified is equal to "false", false otherwise
   */
  public static boolean isFalse(String aValue) {
    // Case-insensitive. Null and any other text, such as "0" or "no", make both isFalse and isTrue
    // return false.
    return aValue != null && aValue.equalsIgnoreCase("false");
  }


  /**
   * Safely determine if the specified String is equal to "true" indicating a affirmative boolean.
   * 
   * @param aValue The String value to check
   * @return True if the {@code aValue} specified is equal to "true", false otherwise
   */
  public static boolean isTrue(String aValue) {
    return aValue != null && aValue.equalsIgnoreCase("true");
  }


  /**
   * Determine if the supplied unique tracking ID should be sampled for tracking.
   * 
   * @param aUid The uid to consider
   * @param aSamplingFactor The sampling factor in which to determine if the uid should be sampled
   * @return True if the sample should tracked, false otherwise
   */
  public static boolean shouldSample(String aUid, long aSamplingFactor) {
    boolean shouldSample = false;

    if (aUid != null) {
      CRC32 crc = new CRC32();
      crc.update(aUid.getBytes());
      // Samples about one uid in aSamplingFactor, and the same uid always gets the same answer.
      // For example, a factor of 10 keeps uids whose CRC32 is a multiple of 10. A factor of 1
      // keeps every uid, and 0 throws ArithmeticException.
      shouldSample = (Math.abs(crc.getValue()) % aSamplingFactor == 0);
    }

    return shouldSample;
  }


  /**
   * Dump available memory information to the logcat.
   * 
   * @param aRequestGarbageCollection Flag to indicate if the JVM should be advised to perform a
   *        garbage collection operation before dumping the memory information
   */
  public static void dumpMemoryInfo(boolean aRequestGarbageCollection) {
    if (aRequestGarbageCollection) {
      System.gc();
    }

    String format = "%15s%10s%10s%10s%10s\n";
    StringBuilder builder = new StringBuilder(String.format(format, "", "native", "dalvik", "other", "total"));

    Runtime runtime = Runtime.getRuntime();
    // Byte counts are divided by 1000, so the figures are in thousands of bytes; for example
    // 2,048,000 becomes 2048.
    long totalFree = runtime.freeMemory() / 1000;
    final long totalSize = runtime.totalMemory() / 1000;
    final long totalAlloc = totalSize - totalFree;

    long nativeFree = Debug.getNativeHeapFreeSize() / 1000;
    final long nativeSize = Debug.getNativeHeapSize() / 1000;
    final long nativeAlloc = Debug.getNativeHeapAllocatedSize() / 1000;

    // The dalvik column has no direct source and is derived as the Runtime figure minus the native
    // figure.
    long dalvikFree = totalFree - nativeFree;
    final long dalvikSize = totalSize - nativeSize;
    final long dalvikAlloc = totalAlloc - nativeAlloc;

    // Runtime gives no "other" breakdown, so that column prints "N/A".
    format = "%14s:%10d%10d%10s%10d\n";
    builder.append(String.format(format, "size", nativeSize, dalvikSize, "N/A", totalSize));
    builder.append(String.format(format, "allocated", nativeAlloc, dalvikAlloc, "N/A", totalAlloc));
    builder.append(String.format(format, "free", nativeFree, dalvikFree, "N/A", totalFree));

    // The shared MemoryInfo is refilled on every call, so concurrent calls write into the same
    // object.
    Debug.getMemoryInfo(MEMORY_INFO);

    format = "%14s:%10d%10d%10d%10d\n";
    builder.append(String.format(format, "(Pss)", MEMORY_INFO.nativePss, MEMORY_INFO.dalvikPss, MEMORY_INFO.otherPss, MEMORY_INFO.getTotalPss()));
    builder.append(String.format(format, "(shared dirty)", MEMORY_INFO.nativeSharedDirty, MEMORY_INFO.dalvikSharedDirty, MEMORY_INFO.otherSharedDirty, MEMORY_INFO.getTotalSharedDirty()));
    builder.append(String.format(format, "(priv dirty)", MEMORY_INFO.nativePrivateDirty, MEMORY_INFO.dalvikPrivateDirty, MEMORY_INFO.otherPrivateDirty, MEMORY_INFO.getTotalPrivateDirty()));

    log(LogLevel.DEBUG, "** MEM INFO **\n" + builder.toString());
  }


  //
  // Public enums
  //

  /**
   * Common HTTP request methods.
   */
  public enum HttpRequestMethod {
    DELETE, GET, POST, PUT,
  }


  /**
   * Standard Android log levels.
   */
  public enum LogLevel {
    ERROR, WARN, INFO, DEBUG, VERBOSE,
  }

}
