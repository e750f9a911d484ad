// Stand-in for the ad service's ad listener (com.google.android.gms.ads.AdListener, obfuscated
// as c.d.b.a.a.c). Plain, no network.
package c.d.b.a.a;

public abstract class c_2 {
  /** Called when the shown ad is closed. */
  public void a() {}
}
