// Stand-in for Play services' connection result (com.google.android.gms.common.ConnectionResult,
// obfuscated as c.d.b.a.d.b). Plain, no network.
package c.d.b.a.d;

public final class b_2 {
}
