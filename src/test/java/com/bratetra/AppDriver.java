package com.bratetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.bratetra.config.AppConfig;
import com.bratetra.core.AxisService;
import com.bratetra.core.SipEngine;
import com.bratetra.ui.base.HomeActivity;
import com.bratetra.ui.dialpad.DigitInputFragment;

import org.acra.ACRA;
import org.acra.ACRAConstants;
import org.acra.ReportField;
import org.pjsip.pjsua2.Endpoint;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import controller.ControllerServer;

/**
 * Runs the app the way Android would, inside Robolectric: points its URLs at the controller
 * stand-in, launches the manifest's launcher and follows the activities it starts.
 */
public final class AppDriver {

    /** Starts the controller stand-in and points AppConfig's URLs and ACRA's formUri at it. */
    public static ControllerServer controller() throws Exception {
        ControllerServer server = new ControllerServer().start();
        // What a new process starts with.
        AppConfig.themeStyle = AppConfig.themeDefault;
        // This static flag survives between tests in one JVM, so it is reset as for a fresh start.
        ReflectionHelpers.setStaticField(DigitInputFragment.class, "registered", false);
        // All three URLs point at ControllerServer, so every fallback path reaches it too.
        AppConfig.controllerUrl = server.controllerUrl();
        AppConfig.backupControllerUrl = server.controllerUrl();
        AppConfig.fallbackControllerUrl = server.controllerUrl();
        AppConfig.imageBaseUrl = server.imageBaseUrl();
        // Crash reports go to ControllerServer too.
        ACRA.getConfig().setFormUri(server.reportUrl());
        // ACRA's BUILD collector fails on the field Robolectric adds to Build and drops the fields after it.
        ACRA.getConfig().setCustomReportContent(Arrays.stream(ACRAConstants.DEFAULT_REPORT_FIELDS)
                .filter(field -> field != ReportField.BUILD).toArray(ReportField[]::new));
        return server;
    }

    /** A controller URL on a port of this machine where nothing listens: every request to it fails. */
    public static String unreachableControllerUrl() throws IOException {
        // Port 0 lets the OS choose a free port. The socket closes on return, so nothing listens
        // there afterwards.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The path is ControllerServer's own, so only the port makes the request fail.
            return "http://127.0.0.1:" + socket.getLocalPort() + ControllerServer.CONTROLLER_PATH + "?dialerId=test&";
        }
    }

    /** The service that the system will create when a screen first starts or binds it. */
    private static ServiceController<AxisService> pending;

    /** Creates AxisService at once and hands its binder to every bindService call. */
    public static AxisService service() {
        // Creating the service here stands in for the first bind.
        AxisService service = bindable();
        pending.create();
        // pending is cleared so that start does not create the service a second time.
        pending = null;
        return service;
    }

    private static AxisService bindable() {
        Application app = RuntimeEnvironment.getApplication();
        // A new process loads the engine's native endpoint again; a shut-down engine leaves none.
        if (SipEngine.endpoint == null) {
            SipEngine.endpoint = new Endpoint();
        }
        pending = Robolectric.buildService(AxisService.class);
        // Every bindService call for AxisService now receives this binder, even before start
        // creates the service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AxisService.class), pending.get().onBind(null));
        return pending.get();
    }

    /** Launches the activity that the manifest names as launcher; the service comes when asked for. */
    public static Activity launch() throws Exception {
        // This only prepares the service; start creates it once a screen starts or binds it.
        bindable();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The launcher comes from the manifest, so the test follows whatever activity is declared
        // there.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        return start(intent);
    }

    /** Launches an installed app and follows the launcher to Home once it has checked the server. */
    public static HomeActivity launchHome() throws Exception {
        Activity main = launch();
        // This waits up to about 5 s (200 x 25 ms) for the server check to start the next screen.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The cast fails if the launcher opened anything other than Home.
        return (HomeActivity) next(main);
    }

        /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The lifecycle runs in Android's order; postCreate gets null because there is no saved
        // state.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
        // As on a phone, the service is created before it answers the first start or bind.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Bound connections are app-wide, so a bind made by an earlier screen also triggers
        // creation.
        if (pending != null && (app.peekNextStartedService() != null || !app.getBoundServiceConnections().isEmpty())) {
            pending.create();
            pending = null;
        }
        // The activity is made visible and top-resumed, as the front screen is on a device.
        Activity activity = controller.visible().topActivityResumed(true).get();
        // Posted work runs here, so the returned screen has settled.
        idle();
        return activity;
    }

    /** Starts the activity that the given one asked for last, or returns null. */
    public static Activity next(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent, so each started activity is followed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Hands a finished activity's result back to the activity that started it. */
    public static void returnResult(Activity child, Activity parent) {
        // The child's intent identifies which startActivityForResult call is being answered.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for answers that come from other threads. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // After 200 tries of 25 ms it returns without failing; the caller's asserts decide.
        for (int attempt = 0; attempt < 200 && !condition.getAsBoolean(); attempt++) {
            Thread.sleep(25);
            idle();
        }
        // A final idle runs work posted by the last change.
        idle();
    }

    /** The screen as a person sees it: activity, action-bar title and subtitle, visible texts, dialog. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("screen: " + activity.getClass().getSimpleName() + "\n");
        if (activity instanceof SherlockFragmentActivity) {
            com.actionbarsherlock.app.ActionBar bar = ((SherlockFragmentActivity) activity).getSupportActionBar();
            out.append("title: ").append(bar.getTitle()).append("\nsubtitle: ").append(bar.getSubtitle()).append('\n');
        } else {
            out.append("title: ").append(activity.getTitle()).append('\n');
        }
        texts(activity.getWindow().getDecorView(), out);
        // Only the latest dialog is included, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog:\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Hidden views and their children are skipped, INVISIBLE and GONE alike.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint, as a person would see it.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("  [").append(view.getClass().getSimpleName()).append("] ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int childIndex = 0; childIndex < ((ViewGroup) view).getChildCount(); childIndex++) {
                texts(((ViewGroup) view).getChildAt(childIndex), out);
            }
        }
    }
}
