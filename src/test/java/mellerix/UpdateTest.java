/*
 * Checks fetches against the local update server. The startup run must give status 200 and each
 * file's time for the first three URLs. An update page shows its result and goes back, and a
 * missing file gives 404. An unused port gives code 0, which the page shows only after
 * applyUpdates. addUrl appends one URL per test, so no two tests fetch the same index.
 */
package mellerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;

import javax.microedition.lcdui.Press;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import mellerix.net.update.BackgroundUpdate;
import mellerix.search.UpdateManager;
import mellerix.search.UrlUtil;
import mellerix.ui.UpdatePage;

public class UpdateTest extends MidletTest {
   private final UpdateManager updates = UpdateManager.getInstance();

   /** Adds an update URL after the background run has ended; each index is fetched once. */
   private static int addUrl(String url) throws Exception {
      // The background run walks Config.updateUrls, so it must be over before the array grows.
      waitFor(() -> !BackgroundUpdate.isActive());
      int k = Config.updateUrls.length;
      String[] urls = new String[k + 1];
      System.arraycopy(Config.updateUrls, 0, urls, 0, k);
      urls[k] = url;
      // The types array grows with the URLs so both keep the same length; the new type is 0.
      Config.updateTypes = new int[k + 1];
      Config.updateUrls = urls;
      return k;
   }

   private static String text(UpdatePage page) {
      return ((StringItem) page.get(0)).getText();
   }

   @Test
   public void backgroundRunFetchesEveryUrl() throws Exception {
      waitFor(() -> !BackgroundUpdate.isActive());
      assertEquals("Последние обновления данных 100%", Status.message);
      for (int k = 0; k < 3; k++) {
         File file = new File("stubs/updates" + UrlUtil.getPath(Config.updateUrls[k]));
         assertEquals(200, updates.getCode(k));
         // HTTP dates hold whole seconds, so the file time is cut to the second: 1234567 ms gives
         // 1234000.
         assertEquals(file.lastModified() / 1000 * 1000, updates.getTime(k));
      }
      assertTrue(Config.lastUpdateTime > 0);
   }

   @Test
   public void updatePageShowsItsUpdateAndGoesBack() throws Exception {
      show(startPage);
      UpdatePage page = new UpdatePage(addUrl("http://localhost:8765/news.txt"));
      show(page);
      waitFor(() -> text(page).contains("Код: 200"));
      Press.command(page, "Назад");
      waitFor(() -> current() == startPage);
   }

   @Test
   public void missingFileGives404() throws Exception {
      int k = addUrl("http://localhost:8765/missing.txt");
      updates.startUpdate(k);
      waitFor(() -> updates.getCode(k) == 404);
   }

   @Test
   public void stoppedServerGivesCodeZeroWithoutRefreshingThePage() throws Exception {
      int port;
      // Binding port 0 and closing again yields a port where nothing listens, so the fetch fails.
      try (ServerSocket socket = new ServerSocket(0)) {
         port = socket.getLocalPort();
      }
      UpdatePage page = new UpdatePage(addUrl("http://localhost:" + port + "/news.txt"));
      show(page);
      waitFor(() -> updates.getCode(page.getUpdateIndex()) == 0);
      // Gives time for any refresh; the page must still show -1, since a finished fetch does not
      // redraw it.
      Thread.sleep(200);
      assertTrue(text(page).contains("Код: -1"));
      // applyUpdates rereads the code because this page is the current one.
      DxCommonBrowser.instance.applyUpdates();
      assertTrue(text(page).contains("Код: 0"));
   }
}
