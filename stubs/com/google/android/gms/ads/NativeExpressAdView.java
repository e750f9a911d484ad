// Stand-in for the ad service's ad view (com.google.android.gms.ads.NativeExpressAdView). Plain, no network: an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
  public NativeExpressAdView(Context context) {
    super(context);
  }
}
