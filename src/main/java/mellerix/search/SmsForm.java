/*
 * Shows a form with a phone number field and a message field; Send refuses an empty number with an
 * alert and otherwise hands this form to a new SmsSender, which is started, while Cancel shows the
 * screen given to the constructor.
 */
package mellerix.search;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import mellerix.LocaleStrings;
import mellerix.ui.UiManager;

public class SmsForm extends Form implements CommandListener {

   Command sendCommand = new Command(LocaleStrings.getLabel(1), Command.OK, 1);
   Command cancelCommand = new Command(LocaleStrings.getLabel(2), Command.CANCEL, 1);

   /**
    * Holds up to 100 characters, limited to phone number input.
    */
   TextField numberField = new TextField("Номер:", "", 100, TextField.PHONENUMBER);
   TextField textField = new TextField("Текст", "", 300, TextField.ANY);

   /**
    * Shown again when Cancel is chosen.
    */
   Displayable returnScreen = null;

   public SmsForm(Displayable returnScreen, String number, String text) {
      super("Отправить SMS");
      this.returnScreen = returnScreen;
      addCommand(sendCommand);
      addCommand(cancelCommand);
      setCommandListener(this);
      // A null number becomes an empty field, which Send then rejects until one is typed.
      if (null == number) number = "";
      numberField.setString(number);
      textField.setString(text);
      append(numberField);
      append(textField);
   }

   public void commandAction(Command command, Displayable disp) {
      if (command == sendCommand) {
        // The form stays open after the alert, so the user can fill in the number and send again.
        if ("".equals(numberField.getString())) {
           UiManager.getDisplayManager().show(new Alert("Номер телефона не может быть пустым!"));
           return;
        }
        new SmsSender(this).start();
      }
      else if (command == cancelCommand) {
         UiManager.getDisplayManager().show(returnScreen);
      }
   }
}
