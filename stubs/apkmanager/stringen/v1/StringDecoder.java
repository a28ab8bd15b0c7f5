// Stand-in for the string-hiding runtime (apkmanager.stringen.v1), which no registry serves.
// It hands its argument back unchanged; the project's hidden strings are empty, and none is decoded.
package apkmanager.stringen.v1;

public final class StringDecoder {
  private StringDecoder() {}

  public static String decode(String s) {
    return s;
  }

  public static String _se_v1(String s) {
    return s;
  }
}
