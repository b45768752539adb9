package mellerix.net.update;

import mellerix.Config;
import mellerix.Status;
import mellerix.search.UpdateManager;

/**
 * Fetches every update URL in turn: UpdateManager starts the next one as each finishes, and ends
 * the run after the last.
 */
public class BackgroundUpdate {
   private static boolean active;

   public static void start() {
      // With no URLs, active stays false and no ticker shows.
      if (Config.updateUrls.length == 0) return;
      active = true;
      // This uses integer division: 3 URLs give 33, and 1 gives 100.
      Status.message = "Последние обновления данных " + (100 / Config.updateUrls.length) + "%";
      UpdateManager.getInstance().startUpdate(0);
   }

   public static boolean isActive() {
      return active;
   }

   public static void finish() {
      active = false;
   }
}
