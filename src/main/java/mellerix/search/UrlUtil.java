package mellerix.search;

public class UrlUtil {

   /**
    * The part of a URL after its host, from the first slash on; "" when there is none.
    */
   public static String getPath(String url) {
      int host = url.indexOf("://");
      int p = url.indexOf('/', host < 0 ? 0 : host + 3);
      return p < 0 ? "" : url.substring(p);
   }

   public static String ensurePrefix(String s, String prefix) {
      return s.startsWith(prefix) ? s : prefix + s;
   }
}
