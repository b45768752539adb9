package mellerix.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import mellerix.search.UpdateManager;

/**
 * One HTTP exchange on its own thread: sends data to url and reads the reply, then tells the
 * listener. The update command (12) records the status and Last-Modified time in UpdateManager. It is
 * a Runnable, as Thread's own getId would clash with the task id.
 */
public class NetTask implements Runnable {
   private final String url;
   private final byte command;
   private final byte[] data;
   private final byte method;
   private final int id;
   private TaskListener listener;

   /**
    * Method 2 is POST. host, path, contentType, priority and keepAlive are not used here: each
    * task opens its own connection to url at once.
    */
   public NetTask(String host, String url, String path, byte command, byte[] data, byte method, String contentType, byte priority, boolean keepAlive, int id) {
      this.url = url;
      this.command = command;
      this.data = data;
      this.method = method;
      this.id = id;
   }

   public void setListener(TaskListener listener) {
      this.listener = listener;
   }

   public byte getCommand() {
      return command;
   }

   public int getId() {
      return id;
   }

   public void start() {
      new Thread(this).start();
   }

   /**
    * Every path calls the listener, so setListener must come before start.
    */
   public void run() {
      byte[][] recv = null;
      // code stays 0 when no reply arrives or any step throws.
      int code = 0;
      long time = 0;
      try {
         HttpConnection connection = (HttpConnection) Connector.open(url);
         try {
            if (method == 2) {
               connection.setRequestMethod(HttpConnection.POST);
               OutputStream out = connection.openOutputStream();
               out.write(data);
               out.close();
            }
            code = connection.getResponseCode();
            // This is 0 when the reply has no Last-Modified header.
            time = connection.getLastModified();
            // Only a 200 reply's body is read. Any other code leaves recv null.
            if (code == HttpConnection.HTTP_OK) {
               InputStream in = connection.openInputStream();
               ByteArrayOutputStream body = new ByteArrayOutputStream();
               byte[] buf = new byte[1024];
               for (int n; (n = in.read(buf)) > 0; ) {
                  body.write(buf, 0, n);
                  // The listener gets the running total after each chunk, e.g. 1024, 2048, 2500
                  // for a 2500-byte body.
                  listener.onProgress(body.size(), this);
               }
               in.close();
               recv = new byte[][] {body.toByteArray()};
            }
         }
         finally {
            connection.close();
         }
      }
      catch (Exception e) {
         // A failure reports code 0 even after a code was read, but time keeps any value read
         // before it.
         code = 0;
         listener.onMessage(e.toString());
      }
      // Code and time are stored before onTaskDone, so the listener can read them.
      if (command == 12) {
         UpdateManager.getInstance().setCode(id, code);
         UpdateManager.getInstance().setTime(id, time);
      }
      listener.onTaskDone(this, recv);
   }
}
