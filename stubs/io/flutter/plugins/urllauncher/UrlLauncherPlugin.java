// Stand-in for a third-party Flutter plugin (no registry serves it).
package io.flutter.plugins.urllauncher;

public class UrlLauncherPlugin extends unnamed.PluginStandIn {}
