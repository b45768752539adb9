/*
 * Reads the Update-URLs and Update-Types properties of the MIDlet into parallel static arrays, so
 * index k of one goes with index k of the other.
 */
package mellerix;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Settings read from the JAD: the update URLs and their types, space-separated and in the same
 * order.
 */
public class Config {
   public static String[] updateUrls = new String[0];
   public static int[] updateTypes = new int[0];
   public static long lastUpdateTime;

   public static void load(MIDlet midlet) {
      updateUrls = split(midlet.getAppProperty("Update-URLs"));
      String[] types = split(midlet.getAppProperty("Update-Types"));
      updateTypes = new int[types.length];
      for (int i = 0; i < types.length; i++) {
         // A type that is not a plain integer makes parseInt throw NumberFormatException out of
         // load.
         updateTypes[i] = Integer.parseInt(types[i]);
      }
   }

   /**
    * Splits on spaces, trimming after each part so runs of spaces give no empty parts: " a  b "
    * gives {"a", "b"}, and null or blank gives an empty array.
    */
   private static String[] split(String value) {
      Vector parts = new Vector();
      value = value == null ? "" : value.trim();
      while (value.length() > 0) {
         int p = value.indexOf(' ');
         if (p < 0) p = value.length();
         parts.addElement(value.substring(0, p));
         value = value.substring(p).trim();
      }
      String[] result = new String[parts.size()];
      parts.copyInto(result);
      return result;
   }
}
