// Stand-in for a third-party Flutter plugin (no registry serves it).
package com.pichillilorenzo.flutter_inappwebview;

public class InAppWebViewFlutterPlugin extends unnamed.PluginStandIn {}
