package mellerix.search;

/**
 * One history row of a SearchList: strings holds {title, url}; kind 0 is a visit, 1 a search.
 */
public class SearchEntry {
   public String[] strings;
   public int hits;
   public byte[] icon;
   public byte kind;

   public SearchEntry(SearchList list, String[] strings, int hits, byte[] icon, byte kind) {
      // The arrays are kept as given, not copied.
      this.strings = strings;
      this.hits = hits;
      this.icon = icon;
      this.kind = kind;
   }
}
