// Stand-in for a third-party Flutter plugin (no registry serves it).
package io.flutter.plugins.pathprovider;

public class PathProviderPlugin extends unnamed.PluginStandIn {}
