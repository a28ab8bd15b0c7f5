// Stand-in for a third-party Flutter plugin (no registry serves it).
package io.openim.flutter_openim_sdk;

public class FlutterOpenimSdkPlugin extends unnamed.PluginStandIn {}
