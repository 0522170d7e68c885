/*
 * Runs the app's screens on the desktop: main hands this class to JUnitCore so that Robolectric's
 * runner supplies the Android environment, prints any failure trace and exits 0 or 1. run calls
 * begin, then open or next to build and settle each screen, and show to print and draw it; a row
 * tap goes through tap and next. The helpers are static and package-visible, so AppTest imports
 * and reuses them.
 */
package com.example.ultramusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ultramusic.server.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): runs the app under Robolectric as a phone would. It starts the
 * stand-in server, opens the launcher and the screen that it starts (or VideoMini on -Dvideo=ID),
 * waits until loading ends, prints the texts that the screen shows and writes target/NAME.png;
 * with -Drow=N it taps row N and shows the screen that opens the same way. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        begin();
        String video = System.getProperty("video", "");
        // An empty video property takes the launcher path, building Splahs and opening the intent
        // it started; otherwise VideoMini opens directly, e.g. -Dvideo=intro42 gives it url
        // intro42.
        Activity screen = video.isEmpty()
                ? next(Robolectric.buildActivity(Splahs.class).setup().get())
                : open(new Intent(RuntimeEnvironment.getApplication(), VideoMini.class).putExtra("url", video));
        show(screen);
        // Integer.getInteger gives -1 when row is unset or not a number, which skips the tap.
        int row = Integer.getInteger("row", -1);
        if (row >= 0) {
            RecyclerView list = screen.findViewById(video.isEmpty() ? R.id.recView_Music : R.id.recView_Video);
            // Scrolling first and letting settle run the layout gives that row a bound view holder
            // to tap.
            list.scrollToPosition(row);
            settle();
            tap(list.findViewHolderForAdapterPosition(row).itemView);
            show(next(screen));
        }
        StubServer.stop();
    }

    /** The host's part: the stand-in server, and media that MediaPlayer can prepare. */
    static void begin() throws Exception {
        StubServer.start(RuntimeEnvironment.getApplication().getString(R.string.api));
        // Every data source gets an empty MediaInfo, since ShadowMediaPlayer rejects sources it
        // has no info for; so any stream link prepares without being fetched.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Opens the activity that the given one started, and waits until it has loaded. */
    static Activity next(Activity from) throws Exception {
        return open(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until no dialog has shown for a second, so that images come in too. */
    static void settle() throws InterruptedException {
        // quiet counts passes in a row, 50 ms apart, with no dialog showing: 20 make about a
        // second, a showing dialog resets it to 0, and 30 s caps the wait.
        long end = System.currentTimeMillis() + 30000;
        for (int quiet = 0; quiet < 20 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            // The sleeps give background work, such as network calls, real time to finish and post
            // results that the next idle runs.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            quiet = dialog != null && dialog.isShowing() ? 0 : quiet + 1;
        }
    }

    /** Touches the middle of the view and lets go, as a finger would. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates are what the root view's dispatchTouchEvent expects; e.g. a view at
        // (0, 300) sized 1080 by 200 is touched at (540, 400).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 50 ms after DOWN, well under the long-press timeout, so this reads as a tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click that View posts on UP, and what that click posts in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that the view and those inside it show, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only shown, non-empty TextViews count; a Button is a TextView, so button labels such as
        // Pause appear too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        String name = screen.getClass().getSimpleName();
        System.out.println("== " + name);
        for (String text : texts(root)) {
            System.out.println(text);
        }
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/" + name + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot: target/" + name + ".png)");
    }
}
