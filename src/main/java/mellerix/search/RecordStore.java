/*
 * Keeps one byte array per name as record 1 of the phone's record store of that name. Each call
 * opens the store, uses it and closes it again in a finally block, so no store stays open between
 * calls. read gives null both for a missing store and for an empty one, while write creates the
 * store on first use and overwrites record 1 afterwards.
 */
package mellerix.search;

import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

/**
 * Named byte records: each name is a record store of the phone whose first record holds the data.
 */
public class RecordStore {
   private static final RecordStore instance = new RecordStore();

   public static RecordStore getInstance() {
      return instance;
   }

   public boolean exists(String name) {
      String[] names = javax.microedition.rms.RecordStore.listRecordStores();
      // listRecordStores returns null when the suite has no stores, so that case is checked before
      // looping.
      for (int i = 0; names != null && i < names.length; i++) {
         if (names[i].equals(name)) return true;
      }
      return false;
   }

   public byte[] read(String name) {
      try {
         javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore(name, false);
         try {
            // The first record added to a new store gets id 1, the id that write also sets.
            return store.getNumRecords() > 0 ? store.getRecord(1) : null;
         }
         finally {
            store.closeRecordStore();
         }
      }
      catch (RecordStoreException e) {
         return null;
      }
   }

   public void write(String name, byte[] data) throws IOException {
      try {
         javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore(name, true);
         try {
            if (store.getNumRecords() == 0) {
               store.addRecord(data, 0, data.length);
            }
            else {
               store.setRecord(1, data, 0, data.length);
            }
         }
         finally {
            store.closeRecordStore();
         }
      }
      catch (RecordStoreException e) {
         // RMS failures turn into IOException, so callers handle a single exception type.
         throw new IOException(e.toString());
      }
   }
}
