// Stand-in for a third-party Flutter plugin (no registry serves it).
package com.mr.flutter.plugin.filepicker;

public class FilePickerPlugin extends unnamed.PluginStandIn {}
