// Stand-in for the Flutter engine's BinaryMessenger (the engine is not served). Channel names are hidden
// (all ""), so handlers are kept per channel object, not per name.
package io.flutter.plugin.common;

public interface BinaryMessenger {
  void setMethodCallHandler(MethodChannel channel, MethodChannel.MethodCallHandler handler);
}
