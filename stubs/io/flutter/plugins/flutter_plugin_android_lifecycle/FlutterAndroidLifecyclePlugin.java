// Stand-in for a third-party Flutter plugin (no registry serves it).
package io.flutter.plugins.flutter_plugin_android_lifecycle;

public class FlutterAndroidLifecyclePlugin extends unnamed.PluginStandIn {}
