// Stand-in for a third-party Flutter plugin (no registry serves it).
package io.flutter.plugins.imagepicker;

public class ImagePickerPlugin extends unnamed.PluginStandIn {}
