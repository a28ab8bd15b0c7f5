// Stand-in for the Flutter engine's Dart side (the engine is not served): the BinaryMessenger that keeps each
// channel's handler, and send(), which delivers a MethodCall to a channel's handler as Dart code would and hands
// back the Result it got.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DartExecutor implements BinaryMessenger {
  private final Map<MethodChannel, MethodChannel.MethodCallHandler> handlers = new LinkedHashMap<>();

  @Override
  public void setMethodCallHandler(MethodChannel channel, MethodChannel.MethodCallHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  /** The channels that have a handler now, in the order they got it. */
  public List<MethodChannel> getChannels() {
    return new ArrayList<>(handlers.keySet());
  }

  public Reply send(MethodChannel channel, MethodCall call) {
    Reply reply = new Reply();
    MethodChannel.MethodCallHandler handler = handlers.get(channel);
    if (handler == null) {
      reply.notImplemented();
    } else {
      handler.onMethodCall(call, reply);
    }
    return reply;
  }

  /** The answer a handler gave: success with a value, an error, or not implemented. */
  public static final class Reply implements MethodChannel.Result {
    public boolean replied;
    public boolean implemented = true;
    public Object value;
    public String errorCode;
    public String errorMessage;

    @Override
    public void success(Object result) {
      replied = true;
      value = result;
    }

    @Override
    public void error(String code, String message, Object details) {
      replied = true;
      errorCode = code;
      errorMessage = message;
      value = details;
    }

    @Override
    public void notImplemented() {
      replied = true;
      implemented = false;
    }
  }
}
