/*
 * Opens the SMS form from the start page, fills in the number and text, presses a command, and
 * checks which screen follows. A sent SMS is expected as a line on standard output. press
 * therefore routes System.out into printed while the command runs and restores it afterwards.
 */
package mellerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Press;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import mellerix.search.SmsForm;

public class SmsTest extends MidletTest {
   private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

   /** Opens the form from the start page, types into it and presses a command. */
   private SmsForm press(String number, String text, String command) throws Exception {
      show(startPage);
      Press.command(startPage, "SMS");
      waitFor(() -> current() instanceof SmsForm);
      SmsForm form = (SmsForm) current();
      ((TextField) form.get(0)).setString(number);
      ((TextField) form.get(1)).setString(text);
      PrintStream stdout = System.out;
      // Autoflush and UTF-8 make the Cyrillic text compare exactly.
      System.setOut(new PrintStream(printed, true, "UTF-8"));
      Press.command(form, command);
      // Sending runs on its own thread, so this waits until an alert or the start page replaces
      // the form.
      waitFor(() -> current() != form);
      System.setOut(stdout);
      return form;
   }

   @Test
   public void sendReachesThePhoneAndReturnsToTheStartPage() throws Exception {
      press("+79001234567", "Привет, мир", "Отправить");
      assertEquals("SMS to +79001234567: Привет, мир\n", printed.toString("UTF-8"));
      assertEquals("SMS отправлено", ((Alert) current()).getTitle());
      // Behind the alert, the page manager must already report the start page as current.
      assertEquals(startPage, DxCommonBrowser.instance.getPageManager().getCurrentPage());
   }

   @Test
   public void emptyNumberShowsTheAlertAndSendsNothing() throws Exception {
      press("", "Привет", "Отправить");
      // An empty number must bring up this alert, and no "SMS to" line may be printed.
      assertEquals("Номер телефона не может быть пустым!", ((Alert) current()).getTitle());
      assertFalse(printed.toString("UTF-8").contains("SMS to"));
   }

   @Test
   public void cancelReturnsToTheStartPage() throws Exception {
      // Cancel goes straight back to the start page, with no alert.
      press("+7", "", "Отмена");
      assertEquals(startPage, current());
   }
}
