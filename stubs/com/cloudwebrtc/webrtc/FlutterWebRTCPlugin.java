// Stand-in for a third-party Flutter plugin (no registry serves it).
package com.cloudwebrtc.webrtc;

public class FlutterWebRTCPlugin extends unnamed.PluginStandIn {}
