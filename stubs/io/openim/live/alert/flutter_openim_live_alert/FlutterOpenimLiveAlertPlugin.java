// Stand-in for a third-party Flutter plugin (no registry serves it).
package io.openim.live.alert.flutter_openim_live_alert;

public class FlutterOpenimLiveAlertPlugin extends unnamed.PluginStandIn {}
