/*
 * Stand-in for the phone's SMS device. MicroEmulator's Connector loads this class for "sms://"
 * addresses; send prints the message, "SMS to <number>: <text>", instead of sending it.
 */
package org.microemu.cldc.sms;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
   private String number;

   public javax.microedition.io.Connection open(String name) {
      number = name.substring(name.indexOf("://") + 3);
      return this;
   }

   /**
    * Ignores type and always gives a text message, unlike WMA.
    */
   public Message newMessage(String type) {
      return new Text();
   }

   public void send(Message message) {
      System.out.println("SMS to " + number + ": " + ((Text) message).text);
   }

   public void close() {
   }

   private static class Text implements TextMessage {
      String text;

      public void setPayloadText(String data) {
         text = data;
      }
   }
}
