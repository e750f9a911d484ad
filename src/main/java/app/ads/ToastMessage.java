/*
 * Shows its message as a short toast on the host's activity each time run() is called.
 */
package app.ads;

import android.widget.Toast;

public class ToastMessage implements Runnable {
  public final HostActivity host;
  public final String message;

  public ToastMessage(HostActivity hostActivity, String s) {
    host = hostActivity;
    message = s;
  }

  @Override public void run() {
    Toast.makeText(host.activity, message, Toast.LENGTH_SHORT).show();
  }
}
