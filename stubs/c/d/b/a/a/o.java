// Stand-in for the ad service's ad view (com.google.android.gms.ads.NativeExpressAdView,
// obfuscated as c.d.b.a.a.o). Plain, no network: an empty view.
package c.d.b.a.a;

import android.content.Context;
import android.widget.FrameLayout;

public class o extends FrameLayout {
  public o(Context context) {
    super(context);
  }
}
