package javax.microedition.lcdui;

/**
 * Presses a screen's command by its label, as the user would with a soft key.
 */
public class Press {
   /**
    * Only the first command with the label is pressed. The class lives in this package to reach
    * getCommands and getCommandListener, which MIDP does not make public.
    */
   public static void command(Displayable d, String label) {
      for (int i = 0; i < d.getCommands().size(); i++) {
         Command command = (Command) d.getCommands().elementAt(i);
         if (command.getLabel().equals(label)) {
            d.getCommandListener().commandAction(command, d);
            return;
         }
      }
      throw new AssertionError("no command " + label);
   }
}
