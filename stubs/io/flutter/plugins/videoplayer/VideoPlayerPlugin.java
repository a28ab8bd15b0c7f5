// Stand-in for a third-party Flutter plugin (no registry serves it).
package io.flutter.plugins.videoplayer;

public class VideoPlayerPlugin extends unnamed.PluginStandIn {}
