// Stand-in for a third-party Flutter plugin (no registry serves it).
package io.flutter.plugins.camera;

public class CameraPlugin extends unnamed.PluginStandIn {}
