/* Stand-in for the WMA API (JSR 120), which no registry serves: only what mellerix calls. */
package javax.wireless.messaging;

public interface TextMessage extends Message {
   /**
    * Real WMA also declares getPayloadText.
    */
   void setPayloadText(String data);
}
