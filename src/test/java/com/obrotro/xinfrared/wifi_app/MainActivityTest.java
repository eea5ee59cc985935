/*
 * Robolectric tests that send method-channel calls to MainActivity through RunApp.call and compare
 * the reply strings. Each test first fakes a device service: sensors, a video frame, a content
 * provider or a local HTTP server.
 */
package com.obrotro.xinfrared.wifi_app;

import static com.obrotro.xinfrared.wifi_app.RunApp.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * JUnit makes a new instance for each test, so each test gets a fresh activity and engine.
   */
  MainActivity activity = Robolectric.setupActivity(MainActivity.class);

  @Test
  public void startsAndListsRecognisedSensors() throws Exception {
    assertTrue(RuntimeEnvironment.getApplication() instanceof App);
    // Type 1 is the accelerometer and 5 is light. Type 99 is expected to be dropped, and the
    // repeated 5 is expected to be kept, in the order added.
    for (int type : new int[] {1, 99, 5, 5}) {
      shadowOf(activity.getSystemService(SensorManager.class))
          .addSensor(ShadowSensor.newInstance(type));
    }
    assertEquals("success: [TYPE_ACCELEROMETER, TYPE_LIGHT, TYPE_LIGHT]",
        call(activity, "getSensorList", Map.of()));
    assertEquals("notImplemented", call(activity, "getBattery", Map.of()));
    MyFlutterActivity other = Robolectric.setupActivity(MyFlutterActivity.class);
    // Each activity's onCreate makes its own engine.
    assertNotSame(activity.getFlutterEngine(), other.getFlutterEngine());
  }

  @Test
  public void writesTheFrameAt2MicrosecondsAsPng() throws Exception {
    Bitmap frame = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
    frame.eraseColor(Color.RED);
    // Registers the frame for /v.mp4 at time 2, which the test name says is the time asked for.
    ShadowMediaMetadataRetriever.addFrame("/v.mp4", 2, frame);
    String thumb = new File(activity.getCacheDir(), "t.png").getPath();
    assertEquals("success: " + thumb,
        call(activity, "getVideoThumb", Map.of("videoPath", "/v.mp4", "videoThumb", thumb)));
    // Pixel (2, 1) is the bottom-right pixel of the 3 by 2 bitmap.
    assertEquals(Color.RED, BitmapFactory.decodeFile(thumb).getPixel(2, 1));
    // An unwritable target here, and a video with no frame below, are both expected to give
    // success with an empty path.
    assertEquals("success: ",
        call(activity, "getVideoThumb", Map.of("videoPath", "/v.mp4", "videoThumb", "/no/t.png")));
    assertEquals("success: ", call(activity, "getVideoThumb", Map.of("videoPath", "/w", "videoThumb", thumb)));
  }

  @Test
  public void findsThePathBehindFileAndContentUris() throws Exception {
    assertEquals("success: /my pics/a.png",
        call(activity, "getPathFromUri", Map.of("uri", "file:///my%20pics/a.png")));
    Robolectric.buildContentProvider(Media.class).create("media");
    assertEquals("success: /sdcard/7.jpg",
        call(activity, "getPathFromUri", Map.of("uri", "content://media/images/7")));
    // No provider has authority x, so the path is expected to be empty.
    assertEquals("success: ", call(activity, "getPathFromUri", Map.of("uri", "content://x/7")));
  }

  @Test
  public void getsTheBodyOrAnEmptyError() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      // Echoes the decoded query after a non-ASCII é, to check that the body is read as UTF-8;
      // only the root path gets 200.
      byte[] body = ("\u00e9 " + exchange.getRequestURI().getQuery()).getBytes("UTF-8");
      exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/") ? 200 : 404, 0);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    // The param map is expected to arrive as the query a b=1.
    assertEquals("success: \u00e9 a b=1", call(activity, "getNetString",
        Map.of("uri", url, "timeout", 1000, "param", Map.of("a b", "1"))));
    // A 404 here, and a refused connection after stop, both give an error with an empty code,
    // message and details.
    assertEquals("error: , , ", call(activity, "getNetString", Map.of("uri", url + "x", "param", Map.of())));
    server.stop(0);
    assertEquals("error: , , ", call(activity, "getNetString", Map.of("uri", url, "param", Map.of())));
  }

  public static class Media extends ContentProvider {
    public boolean onCreate() {
      return true;
    }

    public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
      cursor.addRow(new Object[] {"/sdcard/" + uri.getLastPathSegment() + ".jpg"});
      return cursor;
    }

    public String getType(Uri uri) {
      return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    public int delete(Uri uri, String where, String[] args) {
      return 0;
    }

    public int update(Uri uri, ContentValues values, String where, String[] args) {
      return 0;
    }
  }
}
