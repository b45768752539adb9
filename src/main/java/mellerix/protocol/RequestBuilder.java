/*
 * Builds a request body in two buffers: addItem appends each item to its own buffer at once, and
 * toBytes writes the target and query, then copies in those items. Only toBytes reads the target,
 * so setTarget may come before or after addItem. toBytes can be called again, and each call holds
 * every item added so far.
 */
package mellerix.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A request body: the target, then each item, written with DataOutputStream; a null string is
 * written as "".
 */
public class RequestBuilder {
   private String target;
   private String query;
   private final ByteArrayOutputStream items = new ByteArrayOutputStream();
   private final DataOutputStream itemsOut = new DataOutputStream(items);

   public void setTarget(String target, String query) {
      this.target = target;
      this.query = query;
   }

   public void addItem(String name, String value, String extra, byte type, byte flags, int count) {
      try {
         itemsOut.writeUTF(text(name));
         itemsOut.writeUTF(text(value));
         itemsOut.writeUTF(text(extra));
         itemsOut.writeByte(type);
         itemsOut.writeByte(flags);
         // Each item is three UTF strings, two single bytes and a four-byte int, always in this
         // order.
         itemsOut.writeInt(count);
      }
      catch (IOException e) {
      }
   }

   public byte[] toBytes() {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      try {
         // The target goes first because the update server reads just this first string to pick
         // the file it sends.
         out.writeUTF(text(target));
         out.writeUTF(text(query));
         out.write(items.toByteArray());
      }
      catch (IOException e) {
      }
      return bytes.toByteArray();
   }

   private static String text(String s) {
      return s == null ? "" : s;
   }
}
