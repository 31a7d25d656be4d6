package com.bratetra.core;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.image.cache.BitmapCache;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

/**
 * Custom Application class for managing global app-wide resources.
 * This class initializes and manages shared resources like Volley's RequestQueue and ImageLoader.
 * It provides a singleton instance for global access.
 * <p>
 * Note: This application uses ACRA (Application Crash Reports for Android) to collect and send crash reports.
 * The crash report is sent in JSON format using the PUT method.
 */
@ReportsCrashes(
        // Specify the URI to send the crash reports to.
        formUri = "http://dialer-host-a.example/server1/crashlog/report/report.php",

        // Define the format in which the report will be sent (JSON).
        reportType = HttpSender.Type.JSON,

        // Specify the method for sending the report.
        httpMethod = HttpSender.Method.PUT,

        // Provide the username for HTTP authentication.
        formUriBasicAuthLogin = "YOUR_REPORT_LOGIN",

        // Provide the password for HTTP authentication.
        formUriBasicAuthPassword = "YOUR_REPORT_PASSWORD",

        formKey = ""
)
public class IfoneEncApplication extends Application {

    public static final String tag = IfoneEncApplication.class.getSimpleName(); // Tag used for debugging and logging
    private static IfoneEncApplication instance; // Singleton instance of the Application class
    private RequestQueue requestQueue; // Volley request queue for network requests
    private ImageLoader imageLoader; // ImageLoader for handling image loading and caching

    /**
     * Retrieves the singleton instance of the Application class.
     *
     * @return The synchronized instance of IfoneEncApplication.
     */
    public static synchronized IfoneEncApplication getInstance() {
        // Returns null until onCreate has run.
        return instance;
    }

    /**
     * Adds a default request to the Volley request queue without a custom tag.
     *
     * @param req The request to be added to the queue.
     * @param <T> The type of request.
     */
    private <T> void addDefaultRequest(Request<T> req) {

        req.setTag(tag); // Set default tag for the request
        getRequestQueue().add(req); // Add the request to the queue
    }

    /**
     * Adds a custom request to the Volley request queue with the provided tag.
     *
     * @param req The request to be added to the queue.
     * @param tag The custom tag to distinguish the request.
     * @param <T> The type of request.
     */
    public final <T> void addRequest(Request<T> req, String tag) {
        // TextUtils.isEmpty also treats null as empty. Either way the request falls back to the
        // class-name tag.
        req.setTag(TextUtils.isEmpty(tag) ? IfoneEncApplication.tag : tag); // Set custom tag or default
        getRequestQueue().add(req); // Add the request to the queue
    }

    /**
     * Cancels all pending requests with the given tag.
     *
     * @param tag The tag associated with the requests to be canceled.
     */
    private void cancelRequests(Object tag) {
        // Before the queue exists there is nothing to cancel, so none is created here.
        if (requestQueue != null) { // Cancel requests only if the queue is not null
            requestQueue.cancelAll(tag); // Cancel the requests
        }
    }

    /**
     * Retrieves the request queue used for network requests.
     *
     * @return The RequestQueue instance.
     */
    private RequestQueue getRequestQueue() {

        // Built from the application context, so the queue does not hold on to any activity.
        if (requestQueue == null) { // If requestQueue is null, initialize it
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue; // Return the request queue
    }

    /**
     * Retrieves the ImageLoader instance for loading images.
     *
     * @return The ImageLoader instance.
     */
    public final ImageLoader getImageLoader() {
        // Called only to make sure requestQueue exists, because ImageLoader reads the field
        // directly.
        getRequestQueue();
        if (imageLoader == null) {
            // One ImageLoader and BitmapCache are shared for the life of the process.
            imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        }
        return imageLoader;
    }

    @Override
    public void onCreate() { // Called when the application is first created
        super.onCreate();
        ACRA.init(this); // Start crash reporting as configured by @ReportsCrashes
        instance = this; // Set the application instance
    }
}
