// Stand-in for Play services' connection result (com.google.android.gms.common.ConnectionResult,
// obfuscated as c.d.b.a.d.b). Plain, no network.
package c.d.b.a.d;

public final class b_2 {
  public final int errorCode;

  public b_2(int errorCode) {
    this.errorCode = errorCode;
  }

  @Override
  public String toString() {
    return "ConnectionResult{statusCode=" + errorCode + "}";
  }
}
