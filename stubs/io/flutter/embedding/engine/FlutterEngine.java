// Stand-in for Flutter's engine, which runs the Dart side: it only holds the DartExecutor.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
  /**
   * Unlike Flutter's engine, it needs no Context.
   */
  private final DartExecutor dartExecutor = new DartExecutor();

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }
}
