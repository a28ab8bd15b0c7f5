// Stand-in for an outside Flutter plugin of the app (no registry serves it).
package unnamed;

public class PluginAfterGetuiflut extends PluginStandIn {}
