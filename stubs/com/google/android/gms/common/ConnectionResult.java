// Stand-in for Play services' connection result (com.google.android.gms.common.ConnectionResult).
// Plain, no network.
package com.google.android.gms.common;

public final class ConnectionResult {
}
