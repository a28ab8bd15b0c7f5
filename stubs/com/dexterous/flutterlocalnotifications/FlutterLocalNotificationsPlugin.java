// Stand-in for a third-party Flutter plugin (no registry serves it).
package com.dexterous.flutterlocalnotifications;

public class FlutterLocalNotificationsPlugin extends unnamed.PluginStandIn {}
