// Stand-in for a third-party Flutter plugin (no registry serves it).
package io.flutter.plugins.localauth;

public class LocalAuthPlugin extends unnamed.PluginStandIn {}
