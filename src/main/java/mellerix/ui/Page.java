package mellerix.ui;

import javax.microedition.lcdui.Form;

/**
 * A page of the browser; its search preset picks the searches that SearchList suggests first.
 */
public class Page extends Form {
   private final byte searchPreset;

   public Page(String title, byte searchPreset) {
      super(title);
      // This is fixed at construction. StartPage and UpdatePage both pass 1.
      this.searchPreset = searchPreset;
   }

   public byte getSearchPreset() {
      return searchPreset;
   }
}
