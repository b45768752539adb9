package mellerix.search;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import mellerix.ui.UiManager;

/**
 * Sends the text of an SmsForm to its number, off the event thread.
 */
public class SmsSender extends Thread {
   private final SmsForm form;

   public SmsSender(SmsForm form) {
      this.form = form;
   }

   public void run() {
      try {
         MessageConnection connection = (MessageConnection) Connector.open("sms://" + form.numberField.getString());
         TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
         message.setPayloadText(form.textField.getString());
         connection.send(message);
         connection.close();
         // The two-argument show records returnScreen as current, so the page manager reports it
         // while the alert is up.
         UiManager.getDisplayManager().show(new Alert("SMS отправлено"), form.returnScreen);
      }
      catch (Exception e) {
         // An alert alone is not recorded as current, so the form stays the current screen.
         UiManager.getDisplayManager().show(new Alert("SMS не отправлено", e.toString(), null, AlertType.ERROR));
      }
   }
}
