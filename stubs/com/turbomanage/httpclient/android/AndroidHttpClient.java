/*
 * Stand-in for com.turbomanage.httpclient.android.AndroidHttpClient, the Android module of
 * basic-http-client, which Maven Central does not serve. It hands each request to the served
 * client (AsyncHttpClient.tryMany) on a background thread and delivers the result on the main
 * looper, as the Android module's AsyncTask does.
 */
package com.turbomanage.httpclient.android;

import android.os.Handler;
import android.os.Looper;

import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.AsyncHttpClient;
import com.turbomanage.httpclient.AsyncRequestExecutor;
import com.turbomanage.httpclient.AsyncRequestExecutorFactory;
import com.turbomanage.httpclient.BasicRequestHandler;
import com.turbomanage.httpclient.HttpRequest;
import com.turbomanage.httpclient.HttpResponse;

public class AndroidHttpClient extends AsyncHttpClient {

    public AndroidHttpClient(String baseUrl) {
        super(new AsyncRequestExecutorFactory() {
            public AsyncRequestExecutor getAsyncRequestExecutor(final AsyncHttpClient client, final AsyncCallback callback) {
                return new AsyncRequestExecutor() {
                    public void execute(final HttpRequest request) {
                        final Handler mainThread = new Handler(Looper.getMainLooper());
                        // Each request starts its own new thread here, whereas an AsyncTask in the
                        // Android module runs its work on the shared executor that Android's
                        // AsyncTask provides.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    final HttpResponse response = client.tryMany(request);
                                    mainThread.post(new Runnable() {
                                        public void run() {
                                            callback.onComplete(response);
                                        }
                                    });
                                } catch (final Exception e) {
                                    mainThread.post(new Runnable() {
                                        public void run() {
                                            callback.onError(e);
                                        }
                                    });
                                }
                            }
                        }, "AndroidHttpClient").start();
                    }
                };
            }
        }, baseUrl, new BasicRequestHandler() {
        });
    }
}
