// Stand-in for Flutter's DartExecutor: keeps each channel's handler; send is the Dart side's way in.
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor {
  private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

  public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
    handlers.put(channel, handler);
  }

  public void send(String channel, MethodCall call, MethodChannel.Result result) {
    MethodChannel.MethodCallHandler handler = handlers.get(channel);
    if (handler == null) {
      result.notImplemented();
    } else {
      // Unlike Flutter's, the call reaches the handler directly and at once, with no binary
      // encoding.
      handler.onMethodCall(call, result);
    }
  }
}
