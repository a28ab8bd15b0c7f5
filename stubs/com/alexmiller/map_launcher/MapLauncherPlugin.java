// Stand-in for a third-party Flutter plugin (no registry serves it).
package com.alexmiller.map_launcher;

public class MapLauncherPlugin extends unnamed.PluginStandIn {}
