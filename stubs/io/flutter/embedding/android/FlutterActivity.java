// Stand-in for Flutter's FlutterActivity: an Activity that creates its own engine in onCreate.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
  private FlutterEngine flutterEngine;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Unlike Flutter's FlutterActivity, this runs no Dart code and shows no view.
    flutterEngine = new FlutterEngine();
  }

  public FlutterEngine getFlutterEngine() {
    return flutterEngine;
  }
}
