// Stand-in for a third-party Flutter plugin (no registry serves it).
package io.flutter.plugins.sharedpreferences;

public class SharedPreferencesPlugin extends unnamed.PluginStandIn {}
