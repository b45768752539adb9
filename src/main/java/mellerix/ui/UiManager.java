/*
 * Holds the app's single DisplayManager and IconStore as statics. getDisplayManager returns null
 * until init runs, and the MIDlet's startApp uses that null to tell its first start.
 */
package mellerix.ui;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class UiManager {
   private static DisplayManager displayManager;
   private static final IconStore iconStore = new IconStore();

   public static void init(Display display) {
      displayManager = new DisplayManager(display);
   }

   public static DisplayManager getDisplayManager() {
      return displayManager;
   }

   public static IconStore getIconStore() {
      return iconStore;
   }

   /**
    * Shows screens and keeps the one shown, which the display reports only a moment later. An
    * alert goes back to the screen under it, so that screen stays the current one.
    */
   public static class DisplayManager {
      private final Display display;
      private Displayable current;

      DisplayManager(Display display) {
         this.display = display;
      }

      public void show(Displayable d) {
         // An alert is not recorded, so getCurrentPage keeps giving the page beneath it.
         if (!(d instanceof Alert)) current = d;
         display.setCurrent(d);
      }

      public void show(Alert alert, Displayable next) {
         current = next;
         display.setCurrent(alert, next);
      }

      public Page getCurrentPage() {
         // Screens that are not a Page, such as the SMS form, give null.
         return current instanceof Page ? (Page) current : null;
      }
   }

   public static class IconStore {
      private Image searchIcon;

      public Image getSearchIcon() {
         // The icon loads on first use and is then shared. If loading fails it stays null, and the
         // next call tries again.
         if (searchIcon == null) {
            try {
               // The path is taken from the root of the MIDlet's jar.
               searchIcon = Image.createImage("/search.png");
            }
            catch (IOException e) {
            }
         }
         return searchIcon;
      }
   }
}
