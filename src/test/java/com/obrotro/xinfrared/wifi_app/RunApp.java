/*
 * Runs one method-channel call set up from system properties and prints the reply. The property
 * activity picks the activity class, sensors gives a comma list of sensor types, args gives a JSON
 * object of arguments and call names the method. The static call, which MainActivityTest also
 * uses, sends through the engine's DartExecutor and runs the main looper until a Result callback
 * has written the reply.
 */
package com.obrotro.xinfrared.wifi_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.os.Looper;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSensor;

/** Starts the app as the README says: plays the device and the Dart side, prints the reply. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
  @Test
  public void run() throws Exception {
    // asSubclass throws ClassCastException when the class name is not an Activity.
    FlutterActivity activity = (FlutterActivity) Robolectric.setupActivity(Class.forName(
        "com.obrotro.xinfrared.wifi_app." + System.getProperty("activity", "MainActivity"))
        .asSubclass(Activity.class));
    // For example, sensors=1,5 adds two sensors; the empty default splits into one empty piece,
    // which is skipped.
    for (String type : System.getProperty("sensors", "").split(",")) {
      if (!type.isEmpty()) {
        shadowOf(activity.getSystemService(SensorManager.class))
            .addSensor(ShadowSensor.newInstance(Integer.parseInt(type)));
      }
    }
    Map<String, Object> args = toMap(new JSONObject(System.getProperty("args", "{}")), false);
    String video = (String) args.get("videoPath");
    // The file at videoPath is decoded as an image and registered as that path's frame at time 2.
    if (video != null) {
      ShadowMediaMetadataRetriever.addFrame(video, 2, BitmapFactory.decodeFile(video));
    }
    System.out.println(call(activity, System.getProperty("call", "getSensorList"), args));
  }

  static String call(FlutterActivity activity, String method, Map<String, ?> args)
      throws InterruptedException {
    // The anonymous Result writes here; null means no reply has come yet.
    String[] reply = new String[1];
    activity.getFlutterEngine().getDartExecutor().send("com.obrotro.xinfrared.wifi_app/utils",
        new MethodCall(method, args), new MethodChannel.Result() {
          public void success(Object result) {
            reply[0] = "success: " + result;
          }

          public void error(String code, String message, Object details) {
            reply[0] = "error: " + code + ", " + message + ", " + details;
          }

          public void notImplemented() {
            reply[0] = "notImplemented";
          }
        });
    // Runs queued main-looper work up to 1000 times, 10 ms apart, about 10 seconds in all; returns
    // null if nothing replied.
    for (int i = 0; reply[0] == null && i < 1000; i++, Thread.sleep(10)) {
      shadowOf(Looper.getMainLooper()).idle();
    }
    return reply[0];
  }

  /**
   * Top-level numbers become int and nested values become strings:
   * {"timeout":1000,"param":{"a":1}} gives timeout 1000 and param {a="1"}.
   */
  private static Map<String, Object> toMap(JSONObject json, boolean nested) {
    Map<String, Object> map = new HashMap<>();
    json.keys().forEachRemaining(key -> {
      Object value = json.opt(key);
      map.put(key, value instanceof JSONObject ? toMap((JSONObject) value, true)
          : nested ? value.toString() : value instanceof Number ? ((Number) value).intValue() : value);
    });
    return map;
  }
}
