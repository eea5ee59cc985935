/*
 * Flutter activity with no additions; all behaviour comes from FlutterActivity.
 */
package com.obrotro.xinfrared.wifi_app;

import io.flutter.embedding.android.FlutterActivity;

public class MyFlutterActivity extends FlutterActivity {

}
