// Stand-in for a third-party Flutter plugin (no registry serves it).
package com.getui.getuiflut;

public class GetuiflutPlugin extends unnamed.PluginStandIn {}
