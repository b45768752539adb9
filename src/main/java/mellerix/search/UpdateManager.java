/*
 * Runs update downloads for the URLs in Config.updateUrls, one NetTask per index, and keeps
 * per-index state in three parallel arrays. startUpdate sends at most one request per index,
 * guarded by loaded. onTaskDone stamps lastUpdateTime for type 4 entries; during a background
 * update it starts the next index, finishing and applying updates after the last, and otherwise
 * asks an open UpdatePage for that index to show the result. codes and times are set and read
 * through accessors that ignore an index out of range or give -1 for it.
 */
package mellerix.search;

import mellerix.Config;
import mellerix.DxCommonBrowser;
import mellerix.Status;
import mellerix.net.NetTask;
import mellerix.net.TaskListener;
import mellerix.net.update.BackgroundUpdate;
import mellerix.protocol.RequestBuilder;
import mellerix.ui.Page;
import mellerix.ui.UpdatePage;

public class UpdateManager implements TaskListener {

   private static UpdateManager instance = new UpdateManager();

   /**
    * Sized for 15 indexes, which the accessors check only against the length of Config.updateUrls;
    * an entry becomes true once its request starts and is never reset here.
    */
   private boolean[] loaded = {false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};

   /**
    * -1 means no code recorded.
    */
   private int[] codes = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

   private long[] times = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

   public final static UpdateManager getInstance() {
      return instance;
   }

   private UpdateManager() {
   }


   /**
    * The request body names the URL as its only item, and its target is the URL's path with a
    * leading "/". The task has command 12 and id k, which onTaskDone uses to recognise the reply
    * and find the index.
    */
   public void startUpdate(int k) {
      if (k < 0 || k > Config.updateUrls.length - 1) return;
      if (loaded[k]) return;
      // Set before the request starts, so a second call for k, even while the first is running,
      // returns at once.
      loaded[k] = true;
      String updateUrl = Config.updateUrls[k];
      String path = UrlUtil.getPath(updateUrl);
      RequestBuilder postData = new RequestBuilder();
      postData.setTarget(UrlUtil.ensurePrefix(path, "/"), null);
      postData.addItem(null, updateUrl, null, (byte)0, (byte)0, 1);
      byte[] data = postData.toBytes();
      NetTask job = new NetTask(updateUrl, updateUrl, path, (byte)12, data, (byte)2, null, (byte)1, false, k);
      job.setListener(this);
      job.start();
   }

   public void onTaskDone(NetTask job, byte[][] recv) {
      if (job.getCommand() == 12) {
         int updateUrlIndex = job.getId();
         if (Config.updateTypes[updateUrlIndex] == 4) {
            Config.lastUpdateTime = System.currentTimeMillis();
         }
         if (BackgroundUpdate.isActive()) {
            // background update: go on with the next URL
            if (updateUrlIndex < Config.updateUrls.length - 1) {
               updateUrlIndex++;
               // Update status
               Status.message = "Последние обновления данных " +  (100 * (updateUrlIndex + 1) / Config.updateUrls.length) + "%";
               startUpdate(updateUrlIndex);
            }
            else {
               // all URLs processed
               BackgroundUpdate.finish();
               DxCommonBrowser.instance.applyUpdates();               
            }
            return;
         }
         Page page = DxCommonBrowser.instance.getPageManager().getCurrentPage();
         if (page instanceof UpdatePage) {
            UpdatePage updatePage = (UpdatePage)page;
            // A stored code of 0 hides the result; the default -1 does not.
            if (updatePage.getUpdateIndex() == updateUrlIndex && getCode(updateUrlIndex) != 0) {
               synchronized (this) {
                  updatePage.showUpdate(updateUrlIndex);
               }
            }
         }
      }
   }

   public void onMessage(String msg) {
   }

   public void onProgress(int doneBytes, Object obj) {
   }

   /**
    * Indexes outside Config.updateUrls are ignored, and getCode returns -1 for them.
    */
   public void setCode(final int k, final int val) {
      if (k < 0 || k > Config.updateUrls.length - 1) return;
      codes[k] = val;
   }

   public int getCode(final int k) {
      return ((k < 0) || (k > Config.updateUrls.length - 1)) ? -1 : codes[k];
   }

   public void setTime(final int k, final long val) {
      if (k < 0 || k > Config.updateUrls.length - 1) return;
      times[k] = val;
   }

   public long getTime(final int k) {
      return ((k < 0) || (k > Config.updateUrls.length - 1)) ? -1 : times[k];
   }
}
