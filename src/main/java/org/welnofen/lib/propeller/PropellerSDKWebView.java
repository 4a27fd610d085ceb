package org.welnofen.lib.propeller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * An extended {@link WebView} customized for the Propeller SDK.
 * <p>
 * This class implements some custom touch event handling, including optional suppression of
 * multi-touch gestures.
 */
public final class PropellerSDKWebView extends WebView {

  //
  // Class members
  //

  /** Thread synchronization lock. */
  private Object mThreadSyncLock;

  /** Flag to indicate if multi-touch is disabled or not. */
  private boolean mMultiTouchDisabled;

  /** Flag to indicate if a multi-touch gesture has been canceled. */
  private boolean mMultiTouchGestureCanceled;


  //
  // Default constructor and its helper method
  //

  /** {@inheritDoc} */
  public PropellerSDKWebView(Context aContext) {
    // The application context is passed on, so getContext() and the database directory below
    // belong to the application, and the view keeps no reference to the given context.
    super(aContext.getApplicationContext());
    initialize();
  }

  /** {@inheritDoc} */
  public PropellerSDKWebView(Context aContext, AttributeSet aAttrs) {
    super(aContext.getApplicationContext(), aAttrs);
    initialize();
  }

  /** {@inheritDoc} */
  public PropellerSDKWebView(Context aContext, AttributeSet aAttrs, int aDefStyle) {
    // A style of 0 falls back to the platform WebView style attribute.
    super(aContext.getApplicationContext(), aAttrs, aDefStyle != 0 ? aDefStyle : android.R.attr.webViewStyle);
    initialize();
  }

  /**
   * Initialize the PropellerSDKWebView. This is a convenience method to share initialization logic
   * across the defined constructors for this class.
   */
  private void initialize() {
    // Created before anything else because onTouchEvent and enableMultiTouch both lock on it;
    // every constructor runs this method.
    mThreadSyncLock = new Object();
    setFocusable(true);
    setFocusableInTouchMode(true);

    /* Draw the scroll bars inside the content as an overlay */
    setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);

    initializeWebSettings();
  }

  /** Initialize the various WebView settings. */
  @SuppressLint("SetJavaScriptEnabled")
  private void initializeWebSettings() {
    WebSettings settings = getSettings();

    /* Ensure JavaScript is enabled */
    settings.setJavaScriptEnabled(true);

    /* Disable form password saving */
    settings.setSavePassword(false);

    /* Disable form data saving */
    settings.setSaveFormData(false);

    /* Disable file related features */
    settings.setAllowFileAccess(false);

    /* Ensure plugins are turned off */
    settings.setPluginState(WebSettings.PluginState.OFF);

    /* Use the default cache behaviour */
    settings.setCacheMode(WebSettings.LOAD_DEFAULT); // -1

    /* Give rendering a high priority */
    settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

    /* Alows the reading, writing of, and updates to the local storage to the DOM (HTML5) */
    settings.setDomStorageEnabled(true);

    /* Alows the creation and access to the database storage API (HTML5) */
    settings.setDatabaseEnabled(true);

    /* Configure the HTML5 database path */
    settings.setDatabasePath(getContext().getDir("database", Context.MODE_PRIVATE).getPath());

    /* Disable overview mode and the wide viewport */
    settings.setLoadWithOverviewMode(false);
    settings.setUseWideViewPort(false);

    /* Disable any zoom controls */
    settings.setSupportZoom(false);
    settings.setBuiltInZoomControls(false);
  }


  //
  // Overridden View methods
  //

  /** {@inheritDoc} */
  @Override
  public boolean onTouchEvent(MotionEvent aEvent) {
    // Events dropped below still return true, so they are consumed and never reach the parent or
    // the WebView itself.
    boolean handled = true;

    synchronized (mThreadSyncLock) {
      if (mMultiTouchDisabled) {
        // Pointer ID 0 is the finger that started the gesture.
        boolean isFirstPointerMotionEvent = aEvent.getPointerId(aEvent.getActionIndex()) == 0;
        if (aEvent.getPointerCount() == 1) {
          if (isFirstPointerMotionEvent) {
            if (aEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
              // A fresh single-finger press clears any earlier cancellation.
              mMultiTouchGestureCanceled = false;
            }
          } else if (mMultiTouchGestureCanceled) {
            // After a cancelled gesture, a leftover non-first finger is ignored until the next
            // ACTION_DOWN.
            return handled;
          }
        } else {
          if (!isFirstPointerMotionEvent) {
            // With several fingers down, only events for the first finger get through.
            return handled;
          }

          /* Cancel the event stream for this gesture */
          if (aEvent.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // The event is changed in place before the WebView receives it, so the WebView sees
            // the gesture cancelled instead of the first finger lifting.
            aEvent.setAction(MotionEvent.ACTION_CANCEL);
            mMultiTouchGestureCanceled = true;
          }
        }
      }
    }

    switch (aEvent.getAction()) {
    case MotionEvent.ACTION_DOWN:
      // A single-finger press takes focus so the page can receive key input; multi-finger presses
      // leave focus unchanged.
      if (!hasFocus()) {
        if (aEvent.getPointerCount() == 1) {
          requestFocus();
        }
      }
      break;

    case MotionEvent.ACTION_MOVE:
      /* Move events are not passed on for API level 10 */
      if (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1) {
        return handled;
      }
      break;
    }

    handled = super.onTouchEvent(aEvent);
    return handled;
  }


  /**
   * Enable/disable multi-touch handling (disabling it will be treat all touches as a "normal" touch
   * and not emulate advanced touch features such as pinch/zoom, double tap, etc).
   * 
   * @param aEnable Flag to indicate if multi-touch should be enabled (true) or not (false)
   */
  public void enableMultiTouch(boolean aEnable) {
    synchronized (mThreadSyncLock) {
      // Takes the same lock as onTouchEvent, so a change from another thread applies between
      // events, not partway through one.
      mMultiTouchDisabled = !aEnable;
    }
  }


  /** Clean up the cache and memory associated with this view. */
  public void free() {
    // Clears the disk cache as well as the in-memory cache.
    clearCache(true);
    freeMemory();
  }


  /** Clean up the view, detach it from its parent and have this view destroyed. */
  public void cleanUp() {
    // Loading is stopped and the view detached from its parent before destroy(); the view must not
    // be used after this call.
    stopLoading();

    ViewGroup parent = (ViewGroup) getParent();
    if (parent != null) {
      parent.removeView(this);
    }
    destroy();
  }

}
