// Stand-in base for the outside Flutter plugins that no registry serves (third-party plugins and the unnamed
// Plugin* placeholders): it attaches to the engine and does nothing else.
package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class PluginStandIn implements FlutterPlugin {
  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {}

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {}
}
