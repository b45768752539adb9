/*
 * Page for update k. Its constructor shows the code and time stored for k, then starts a new fetch
 * of k, so the result of that fetch shows only when showUpdate runs again. The MIDlet's
 * applyUpdates does that for the page on screen. Back returns to the page that was current when
 * this one was built.
 */
package mellerix.ui;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

import mellerix.Config;
import mellerix.LocaleStrings;
import mellerix.search.UpdateManager;

/**
 * Shows one update URL with the code and time of its fetch, which it starts.
 */
public class UpdatePage extends Page implements CommandListener {
   private final int updateIndex;
   private final StringItem info = new StringItem(null, null);
   private final Command backCommand = new Command(LocaleStrings.getLabel(8), Command.BACK, 1);
   private final Displayable returnScreen;

   public UpdatePage(int updateIndex) {
      super(LocaleStrings.getLabel(6), (byte) 1);
      this.updateIndex = updateIndex;
      // Read before this page is shown, so it is the screen underneath; it is null when that
      // screen is not a Page.
      returnScreen = UiManager.getDisplayManager().getCurrentPage();
      append(info);
      addCommand(backCommand);
      setCommandListener(this);
      showUpdate(updateIndex);
      UpdateManager.getInstance().startUpdate(updateIndex);
   }

   public int getUpdateIndex() {
      return updateIndex;
   }

   public void showUpdate(int k) {
      UpdateManager manager = UpdateManager.getInstance();
      long time = manager.getTime(k);
      // A time of zero or less shows "-"; otherwise the time is shown as Date.toString renders it.
      info.setText(Config.updateUrls[k] + "\nКод: " + manager.getCode(k) + "\nВремя: " + (time > 0 ? new Date(time).toString() : "-"));
   }

   public void commandAction(Command command, Displayable disp) {
      UiManager.getDisplayManager().show(returnScreen);
   }
}
