package mellerix;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import mellerix.net.update.BackgroundUpdate;
import mellerix.search.SearchList;
import mellerix.ui.Page;
import mellerix.ui.StartPage;
import mellerix.ui.UiManager;
import mellerix.ui.UpdatePage;

/**
 * The MIDlet: shows the start page and starts the background update on its first start.
 */
public class DxCommonBrowser extends MIDlet {

   public static DxCommonBrowser instance;

   public DxCommonBrowser() {
      instance = this;
   }

   public UiManager.DisplayManager getPageManager() {
      return UiManager.getDisplayManager();
   }

   protected void startApp() {
      // startApp runs again after a pause. A set display manager marks that the MIDlet has already
      // started, so the page, timer and update are made only once.
      if (UiManager.getDisplayManager() != null) return;
      UiManager.init(Display.getDisplay(this));
      Config.load(this);
      UiManager.getDisplayManager().show(new StartPage());
      // Status refreshes the ticker every 500 ms from now on. This timer is never cancelled.
      new Timer().schedule(new Status(), 0, 500);
      BackgroundUpdate.start();
   }

   /**
    * Called once a background update has fetched every URL; the pages were left alone meanwhile.
    */
   public void applyUpdates() {
      // Only an UpdatePage is redrawn, with its own index.
      Page page = getPageManager().getCurrentPage();
      if (page instanceof UpdatePage) {
         ((UpdatePage) page).showUpdate(((UpdatePage) page).getUpdateIndex());
      }
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
      // History is saved here as well as by the exit command.
      SearchList.getInstance().save();
   }
}
