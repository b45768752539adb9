package mellerix;

import java.util.TimerTask;

import javax.microedition.lcdui.Ticker;

import mellerix.net.update.BackgroundUpdate;
import mellerix.ui.Page;

/**
 * The progress of the background update. Run on a timer, it shows message in a ticker on the page
 * on screen while the update goes on, and takes the ticker away after it.
 */
public class Status extends TimerTask {
   public static String message = "";

   private static final Ticker ticker = new Ticker("");

   public void run() {
      // The ticker text is reset only when message has changed.
      if (!message.equals(ticker.getString())) ticker.setString(message);
      Page page = DxCommonBrowser.instance.getPageManager().getCurrentPage();
      Ticker shown = BackgroundUpdate.isActive() ? ticker : null;
      // Only the page on screen at each tick is touched. A page left during the update keeps the
      // ticker until it is current again.
      if (page != null && page.getTicker() != shown) page.setTicker(shown);
   }
}
