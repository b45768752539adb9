/*
 * Keeps a single, persisted list of visited URLs and search entries, with the most used toward the
 * front, and builds autocomplete suggestion lists from it. The constructor loads the list from the
 * record store under "dxurllist_4" and adds one default entry when nothing was loaded. addEntry
 * and setTitle change entries and set the dirty flag, and save writes the whole list back only
 * while that flag is set. search and searchWithin start each result with the current page's preset
 * rows, then append string pairs whose URL starts with the lowercased input or whose title
 * contains the raw input.
 */
package mellerix.search;

import mellerix.DxCommonBrowser;
import mellerix.ui.Page;
import mellerix.ui.UiManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class SearchList {
   /**
    * Capacity of the image cache made in the constructor; as a public static, a change only
    * affects lists built afterwards.
    */
   public static int initialCapacity = 30;

   /**
    * Four groups of title/URL pairs chosen by getPresetIndex; the whole group is copied to the
    * head of every search and searchWithin result, so these rows come before any history match.
    */
   private final static String searchPresets[][][] = new String[][][] {
      { {"Веб-поиск", "search://page"}, {"WAP Поиск", "search://wap"}, {"Поиск картинок", "search://image"}, {"Вставьте его в", "search://tbgo"} },
      { {"Вставьте его в", "search://tbgo"}, {"Поиск сообщений", "search://tbposts"}, {"Я вставьте его в", "search://tbitb"}, {"Веб-поиск", "search://page"}, {"WAP Поиск", "search://wap"} },
      { {"Поиск ответов", "search://zdanswer"}, {"Я хочу спросить", "search://zdquestion"}, {"Я хочу ответить", "search://zdreply"}, {"Веб-поиск", "search://page"}, {"WAP Поиск", "search://wap"} },
      { {"Новости", "search://news"}, {"Веб-поиск", "search://page"}, {"WAP Поиск", "search://wap"} }
   };
   
   /**
    * Used here only to size the result Vector in search; the first string of each pair starts with
    * the "|@#sys" marker that searchWithin checks.
    */
   private final static String prefixes[][] = new String[][] {
      {"|@#syspre#@|", "www."},
      {"|@#syspre#@|", "wap."},
      {"|@#syspre#@|", "bbs."},
      {"|@#syspre#@|", "news."}
   };

   /**
    * Used here only to size the result Vectors of search and searchWithin.
    */
   private final static String suffixes[][] = new String[][] {
      {"|@#syssuf#@|", "com"},
      {"|@#syssuf#@|", "cn"},
      {"|@#syssuf#@|", "com.cn"},
      {"|@#syssuf#@|", "net"},
      {"|@#syssuf#@|", "org"}
   };

   private static SearchList instance;
   /**
    * Set by every change to entries or titles and cleared only after save writes the record, so
    * save does nothing when there is nothing new.
    */
   private boolean dirty;   
   /**
    * New entries are appended with zero hits, and bubbleUp moves an entry forward as its hits
    * grow, so the back half holds the less used entries; load may replace this Vector.
    */
   private Vector entries = new Vector(20);
   private Hashtable imageCache;

   /**
    * load must run first because it may replace entries; the default entry is added only when
    * nothing was loaded, and it sets dirty so the next save persists it.
    */
   private SearchList() {
      load();
      imageCache = new Hashtable(initialCapacity);
      if (entries.size() == 0) {
         addDefaultEntry();
      }
   }

   private void addDefaultEntry() {
      // Starts with 5 hits, so an entry added later with 0 hits moves ahead of it only on reaching
      // 6 hits, since bubbleUp needs strictly more.
      entries.addElement(new SearchEntry(this, new String[] {"Baidu поиск", "Baidu"}, 5, null, (byte) 1));
      dirty = true; 
   }

   /**
    * Rebuilds only when an instance exists; the new one reloads from the store, so changes the old
    * one never saved are lost.
    */
   public static void reset() {
      if (instance != null) {
         instance = null;
         instance = new SearchList();
      }
   }

   public static SearchList getInstance() {
      if (instance == null) {
         instance = new SearchList();
      }
      return instance;
   }
   
   /**
    * Compares only the URL string, exactly and case sensitively, and returns the first match or
    * -1; addEntry and setTitle normalize kind 0 URLs before calling.
    */
   private int findIndex(String url) {
      int index = -1;
      for (int i = 0, count = entries.size(); i < count; i++) {
         if (((SearchEntry) entries.elementAt(i)).strings[1].equals(url)) {
            index = i;
            break;
         }
      }
      return index;
   }
   
   /**
    * Moves the entry forward while its predecessor has strictly fewer hits and stops at the first
    * one with equal or more; hits [5,3,3,4] at index 3 become [5,3,4,3], then [5,4,3,3], then 5
    * stops it. Index 0 or past the end does nothing.
    */
   private void bubbleUp(int index) {
      if (index >= entries.size() || index <= 0) return;
      for (int i = index; i > 0; i--) {
         SearchEntry e = (SearchEntry) entries.elementAt(i);
         SearchEntry previous = (SearchEntry) entries.elementAt(i - 1);
         if (previous.hits < e.hits) {
            // swap
            entries.setElementAt(previous, i);
            entries.setElementAt(e, i - 1);
         }
         else {
            return;
         }         
      }
   }
   
   public void setTitle(String url, String title) {
      if (url == null || title == null) return;
      // Lowercased and without a trailing slash, as addEntry stores kind 0 URLs.
      url = url.toLowerCase();
      if (url.endsWith("/")) {
         url = url.substring(0, url.length() - 1);
      }
      int index = findIndex(url);
      if (index < 0) {
         // retry without the scheme
         int p = url.indexOf("://");
         if (p > 0) {
            index = findIndex(url.substring(p + 3));
         }
      }
      if (index >= 0) {
         SearchEntry e = (SearchEntry) entries.elementAt(index);
         // A stored null title counts as different; dirty is set only when the title really
         // changes.
         if (e.strings[0] == null || !e.strings[0].equals(title)) {
            e.strings[0] = title;
            dirty = true;
         }
      }
   }
   
   /**
    * Kind 0 URLs are lowercased and lose one trailing slash so repeat visits match one entry;
    * other kinds are stored as given. A known URL gains one hit and moves forward; an unknown one
    * is appended with 0 hits and a fixed title chosen by kind.
    */
   public void addEntry(String url, byte kind) {
      if (kind == 0) {
         url = url.toLowerCase();
      }
      // drop a trailing slash
      if (kind == 0) {
         if (url.charAt(url.length() - 1) == '/') {
            url = url.substring(0, url.length() - 1);
         }
      }
      int index = findIndex(url);
      // At 1000 entries the list is cut to 500 before appending, so the new entry becomes number
      // 501 and the saved count stays within the 1000 that load accepts.
      if (index < 0) {
         // add new
         if (entries.size() >= 1000) {
            // remove last half of the list
            entries.setSize(entries.size() >> 1);
         }
         if (kind == 1) {
            entries.addElement(new SearchEntry(this, new String[] {"Baidu поиск", url}, 0, null, kind));
         }
         else {
            entries.addElement(new SearchEntry(this, new String[] {"<Воздух>", url}, 0, null, kind));
         }   
      }
      else {
         // increase hits
         ((SearchEntry) entries.elementAt(index)).hits++;
         // now bubbleup
         bubbleUp(index);         
      }
      // Set on both paths, since a new entry and a changed hit count both alter the saved record.
      dirty = true;      
   }

   public Image getImage(String url) {
      if (!url.startsWith("search://")) return (Image) imageCache.get(url);
      return UiManager.getIconStore().getSearchIcon();
   }

   // Determine to which preset this search in
   public byte getPresetIndex() {
      // The page preset is 1-based: values 1 to 4 map to groups 0 to 3, and any other value, or no
      // current page, falls back to group 0.
      Page page = DxCommonBrowser.instance.getPageManager().getCurrentPage();
      if (page != null) {
         byte preset = page.getSearchPreset();
         if (preset > 0 && preset <= searchPresets.length) {
            return (byte) (preset - 1);
         }
      }
      return 0;
   }

   /**
    * Returns null when the history or the input is empty. The result holds the entries' own
    * String[] arrays, each entry at most once because of the continue statements.
    */
   public Vector search(String searchFor) {

      int count = entries.size();
      if (count == 0 || searchFor.length() == 0) return null;

      Vector result = new Vector(count + prefixes.length + suffixes.length);      

      String searchForLC = searchFor.toLowerCase();

      byte index = getPresetIndex();
      // add selected preset searches
      for (int i = 0; i < searchPresets[index].length; i++) {
         result.addElement(searchPresets[index][i]);
      }
      for (int i = 0; i < count; i++) {
         SearchEntry e = (SearchEntry) entries.elementAt(i);
         
         // url starts with the search text
         if (e.strings[1].startsWith(searchForLC) && !e.strings[1].equals(searchForLC)) {
            result.addElement(e.strings);
            continue;
         }
         // Reached when the URL test failed, including the exact match case, so an entry with URL
         // "abc" and title "abc site" is still listed for input "abc"; this test is case
         // sensitive.
         if (e.strings[0].indexOf(searchFor) > -1) {
            // search title
            result.addElement(e.strings);
            continue;
         }
      }

      return result;
   }

   // Get all search entries
   public Vector getAll() {
      int count = entries.size();
      Vector result = new Vector(count);
      for (int i = 0; i < count; i++) {
         result.addElement(((SearchEntry) entries.elementAt(i)).strings);
      }
      return result;
   }

   // Search within passed vector
   public Vector searchWithin(String searchFor, Vector v) {

      int count = v.size();
      if (count == 0 || searchFor.length() == 0) return null;
      Vector result = new Vector(count + suffixes.length);

      String searchForLC = searchFor.toLowerCase();

      byte index = getPresetIndex();
      // add selected preset searches
      for (int i = 0; i < searchPresets[index].length; i++) {
         result.addElement(searchPresets[index][i]);
      }

      for (int i = 0; i < count; i++) {
         String[] e = (String[]) v.elementAt(i);
         if (e[1].startsWith(searchForLC) && !e[0].startsWith("|@#sys") && !e[1].equals(searchForLC)) {
            result.addElement(e);
            continue;
         }
         // not found yet? try search title
         if (e[0].indexOf(searchFor) > -1) {
            result.addElement(e);
         }
      }
      return result;
   }

   /**
    * Does nothing when unchanged or empty. The record is an entry count, then per entry title,
    * URL, hits, kind and an icon length followed by that many bytes, with 0 for no icon; load
    * reads the same order. On an exception dirty stays set, so a later save tries again.
    */
   public void save() {
      if (!dirty) return;
      try {
         int size = entries.size();
         if (size == 0) return;
         
         ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
         DataOutputStream out = new DataOutputStream(baos);
         out.writeInt(size);
         for (int i = 0; i < size; i++) {
            SearchEntry e = (SearchEntry) entries.elementAt(i);
            out.writeUTF(e.strings[0]);
            out.writeUTF(e.strings[1]);
            out.writeInt(e.hits);
            out.writeByte(e.kind);
            if (e.icon != null) {
               out.writeInt(e.icon.length);
               out.write(e.icon);
            }
            else out.writeInt(0);
         }

         RecordStore store = RecordStore.getInstance();
         store.write("dxurllist_4", baos.toByteArray());
         out.close();
         baos.close();
         dirty = false;
      }
      catch (Exception e) {
      }
   }
     
   /**
    * Reads the record save writes. A count over 1000 is not read, leaving entries as they were; an
    * exception ends reading, keeping the entries read before it.
    */
   public void load() {
      byte[] buf = null;
      RecordStore store = RecordStore.getInstance();
      try {
         if (store.exists("dxurllist_4")) {
            buf = store.read("dxurllist_4");
         }
         if (buf != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);
            DataInputStream in = new DataInputStream(bais);
            int size = in.readInt();
            // Only lists over 20 get a new Vector, sized at twice the count: 30 stored entries
            // give a capacity of 60.
            if (size > 20) {
               entries = new Vector(size << 1);
            }
            if (size <= 1000) {
               for (int i = 0; i < size; i++) {
                  String[] strings = new String[2];
                  strings[0] = in.readUTF();
                  strings[1] = in.readUTF();
                  int hits = in.readInt();
                  byte kind = in.readByte();
                  int imageBufSize = in.readInt();
                  byte[] imageBuf = null;
                  // A length of 0 means no icon, so imageBuf stays null.
                  if (imageBufSize > 0) {
                     imageBuf = new byte[imageBufSize];
                     in.read(imageBuf, 0, imageBufSize);
                  }
                  entries.addElement(new SearchEntry(this, strings, hits, imageBuf, kind));
               }
            }
            in.close();
            bais.close();
         }
      }
      catch (Exception e) {
      }
   }
}
