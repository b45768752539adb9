package mellerix.net;

public interface TaskListener {
   /** recv holds the reply body, or is null when there was none. */
   void onTaskDone(NetTask task, byte[][] recv);

   void onMessage(String msg);

   /**
    * doneBytes is the byte total so far, and NetTask passes itself as obj.
    */
   void onProgress(int doneBytes, Object obj);
}
