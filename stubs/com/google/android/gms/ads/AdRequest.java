// Stand-in for the ad service's ad request and its builder (com.google.android.gms.ads.AdRequest
// and AdRequest.Builder). Plain, no network.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {
  /** The test-device ids. */
  public final List<String> testDevices;
  /** The gender: 0 unknown, 1 male, 2 female. */
  public final int gender;

  AdRequest(Builder builder) {
    testDevices = builder.testDevices;
    gender = builder.gender;
  }

  public static final class Builder {
    final List<String> testDevices = new ArrayList<String>();
    int gender;

    public Builder addTestDevice(String deviceId) {
      testDevices.add(deviceId);
      return this;
    }

    public Builder setGender(int gender) {
      this.gender = gender;
      return this;
    }

    public AdRequest build() {
      return new AdRequest(this);
    }
  }
}
