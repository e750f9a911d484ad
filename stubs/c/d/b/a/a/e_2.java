// Stand-in for the ad service's ad request and its builder (com.google.android.gms.ads.AdRequest
// and AdRequest.Builder, obfuscated as c.d.b.a.a.e and e.a). Plain, no network.
package c.d.b.a.a;

import java.util.ArrayList;
import java.util.List;

public final class e_2 {
  public final a_2.Params a;

  public e_2(a_2 builder, Object unused) {
    a = builder.a;
  }

  public static final class a_2 {
    public final Params a = new Params();

    /** The request's settings: d the test-device ids, j the gender (0 unknown, 1 male, 2 female). */
    public static final class Params {
      public final List<String> d = new ArrayList<String>();
      public int j;
    }
  }
}
