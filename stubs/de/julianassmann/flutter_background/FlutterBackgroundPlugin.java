// Stand-in for a third-party Flutter plugin (no registry serves it).
package de.julianassmann.flutter_background;

public class FlutterBackgroundPlugin extends unnamed.PluginStandIn {}
