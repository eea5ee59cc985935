/*
 * Flutter host activity that answers calls on the utils method channel using native Android
 * services. It can list motion and environment sensor types, save a video frame as a PNG
 * thumbnail, resolve a content URI to a file path, and run an HTTP GET whose body comes back as
 * text. The channel is bound in onCreate, so Dart calls reach these handlers only after the
 * activity is created. Each branch replies to its result once: the synchronous branches reply
 * inline, and the HTTP branch replies later by posting from OkHttp's worker thread to mainHandler.
 */
package com.obrotro.xinfrared.wifi_app;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vitanov.multiimagepicker.FileDirectory;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;

import obrotro.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends FlutterActivity {
  MethodChannel utils;
  String TAG = "Flutter MainActivity";
  /**
   * Main-looper handler that hands HTTP results back to the platform thread, where Flutter channel
   * replies must be made.
   */
  Handler mainHandler = new Handler(Looper.getMainLooper());

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The channel name must match the name used on the Dart side, or calls never arrive here.
    utils = new MethodChannel(getFlutterEngine().getDartExecutor(),
        "com.obrotro.xinfrared.wifi_app/utils");
    utils.setMethodCallHandler((call, result) -> {
      if( call.method.equals("getSensorList")){
        result.success(this.getSensorList());
      }else if( call.method.equals("getVideoThumb")){
        String  thumb= call.argument("videoThumb");
        String  path= call.argument("videoPath");
        MediaMetadataRetriever mmr=new MediaMetadataRetriever();
        mmr.setDataSource(path);
        // Frame time is in microseconds, so 2 asks for the sync frame nearest 2 µs, which is in
        // practice the opening frame of the video.
        Bitmap bitmap=mmr.getFrameAtTime(2,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        try {
          mmr.release();
        } catch (IOException e) {
          e.printStackTrace();
        }
        // An empty string tells Dart that no frame was decoded or that the PNG could not be
        // written to thumb.
        if(bitmap!=null&&Utils.bitmapToFile(bitmap,thumb)){
          result.success(thumb);
        }else{
          result.success("");
        }

      }else if( call.method.equals("getPathFromUri")){
        String uriStr= call.argument("uri");
        Uri uri= Uri.parse(uriStr);
        String path=FileDirectory.getPath(this,uri);
        if(path!=null){
          result.success(path);
        }else{
          // FileDirectory.getPath gives null when it cannot resolve the URI, and Dart then
          // receives an empty string.
          result.success("");
        }
      }else if( call.method.equals("getNetString")){
        String  apiUrl= call.argument("uri");
        // This is the connect timeout in milliseconds; when it is absent, 3000 ms is used.
        Integer time= call.argument("timeout");
        if(time==null){
          time=3000;
        }
        Map<String, String> par = call.argument("param");
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(time, TimeUnit.MILLISECONDS)
                .build();
        HttpUrl.Builder httpBuider=HttpUrl.parse(apiUrl).newBuilder();
        // Each map entry becomes an encoded query parameter, so param {"a":"1","b":"x y"} appends
        // ?a=1&b=x%20y to the URL.
        par.forEach(httpBuider::addQueryParameter);

        Request request = new Request.Builder()
                .url(httpBuider.build())
                .build();
        Callback callback=new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            // OkHttp runs callbacks on a worker thread, so the reply is posted to the main looper.
            mainHandler.post(new Runnable() {
              @Override
              public void run() {
                // Every failure reaches Dart as an error with empty code, message and details, so
                // timeouts and bad statuses look alike.
                result.error("","","");
              }
            });
          }
          @Override
          public void onResponse(Call call, Response response) {
            if (response.isSuccessful()){
              try {
                // bytes() reads the whole body and closes it; the text is decoded with the
                // platform default charset.
                String data = new String(response.body().bytes());
                mainHandler.post(()->result.success(data));
              } catch (IOException e) {
                mainHandler.post(()->result.error("","",""));
              }
            }else{
              // Closing the unread response releases its connection.
              response.close();
              mainHandler.post(()->result.error("","",""));
            }
          }
        };
        // enqueue returns at once, so the handler exits without replying, and the callback
        // supplies the single reply.
        client.newCall(request).enqueue(callback);

      } else {
        result.notImplemented();
      }
    });

  }

  /**
   * Returns constant names for nine chosen sensor types in the order SensorManager lists sensors,
   * and skips other types. A name appears once per matching sensor, so two accelerometers give two
   * entries.
   */
  ArrayList<String> getSensorList(){
    ArrayList<String> sensorlist=new ArrayList<>();
    SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    List<Sensor> listSensor = sensorManager.getSensorList(Sensor.TYPE_ALL);
    for (Sensor s : listSensor){
      if(s.getType()==Sensor.TYPE_ACCELEROMETER){
        sensorlist.add("TYPE_ACCELEROMETER");
      }else if(s.getType()==Sensor.TYPE_MAGNETIC_FIELD){
        sensorlist.add("TYPE_MAGNETIC_FIELD");
      } else if(s.getType()==Sensor.TYPE_ORIENTATION){
        sensorlist.add("TYPE_ORIENTATION");

      } else if(s.getType()==Sensor.TYPE_GYROSCOPE){
        sensorlist.add("TYPE_GYROSCOPE");

      } else if(s.getType()==Sensor.TYPE_GRAVITY){
        sensorlist.add("TYPE_GRAVITY");

      }  else if(s.getType()==Sensor.TYPE_LINEAR_ACCELERATION){
        sensorlist.add("TYPE_LINEAR_ACCELERATION");

      } else if(s.getType()==Sensor.TYPE_TEMPERATURE){
        sensorlist.add("TYPE_TEMPERATURE");

      }  else if(s.getType()==Sensor.TYPE_LIGHT){
        sensorlist.add("TYPE_LIGHT");

      } else if(s.getType()==Sensor.TYPE_STEP_COUNTER){
        sensorlist.add("TYPE_STEP_COUNTER");
      }

    }
    return sensorlist;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

  }
}
