// Stand-in for the string-hiding runtime under its second name; hands its argument back unchanged.
package apkmanager.stringen.v1;

public final class H001575f1 {
  private H001575f1() {}

  public static String _se_v1(String s) {
    return StringDecoder._se_v1(s);
  }
}
