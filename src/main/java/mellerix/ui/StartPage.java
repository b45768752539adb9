/*
 * Home screen of the browser. Each edit of the address field rebuilds the suggestion list from
 * SearchList. Commands record the typed or chosen address in history, open the SMS form or an
 * update page, or save and exit. Suggestion rows are {title, url} arrays, and chooseCommand reads
 * rows rather than the ChoiceGroup, so both must be filled together. Each recorded entry is saved
 * at once.
 */
package mellerix.ui;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import mellerix.DxCommonBrowser;
import mellerix.LocaleStrings;
import mellerix.search.SearchList;
import mellerix.search.SmsForm;

/**
 * The address field, with the history and preset searches that match what is typed.
 */
public class StartPage extends Page implements CommandListener, ItemStateListener {

   Command goCommand = new Command(LocaleStrings.getLabel(3), Command.OK, 1);
   Command chooseCommand = new Command(LocaleStrings.getLabel(4), Command.ITEM, 2);
   Command smsCommand = new Command(LocaleStrings.getLabel(5), Command.SCREEN, 3);
   Command updatesCommand = new Command(LocaleStrings.getLabel(6), Command.SCREEN, 4);
   Command exitCommand = new Command(LocaleStrings.getLabel(7), Command.EXIT, 5);

   TextField addressField = new TextField("Адрес:", "", 256, TextField.URL);
   ChoiceGroup suggestions = new ChoiceGroup(null, Choice.EXCLUSIVE);

   /** The text and rows last listed; a longer text is searched within those rows. */
   private String lastText = "";
   private Vector rows;

   public StartPage() {
      super("mellerix", (byte) 1);
      append(addressField);
      append(suggestions);
      addCommand(goCommand);
      addCommand(chooseCommand);
      addCommand(smsCommand);
      addCommand(updatesCommand);
      addCommand(exitCommand);
      setCommandListener(this);
      setItemStateListener(this);
      // Runs the listener once with the empty field, so the list starts filled with the whole
      // history.
      itemStateChanged(addressField);
   }

   public void itemStateChanged(Item item) {
      if (item != addressField) return;
      SearchList list = SearchList.getInstance();
      String text = addressField.getString();
      if (text.length() == 0) {
         rows = list.getAll();
      }
      else if (rows != null && lastText.length() > 0 && text.startsWith(lastText)) {
         rows = list.searchWithin(text, rows);
      }
      else {
         rows = list.search(text);
      }
      lastText = text;
      suggestions.deleteAll();
      for (int i = 0; rows != null && i < rows.size(); i++) {
         String[] row = (String[]) rows.elementAt(i);
         // Each row's label is its title, and its image is looked up by its URL.
         suggestions.append(row[0], list.getImage(row[1]));
      }
   }

   public void commandAction(Command command, Displayable disp) {
      String text = addressField.getString();
      if (command == goCommand) {
         if (text.length() == 0) return;
         // The typed text is recorded as a visit, kind 0; an empty field records nothing.
         record(text, (byte) 0);
      }
      else if (command == chooseCommand) {
         int selected = suggestions.getSelectedIndex();
         if (selected < 0) return;
         // Choice index i matches rows index i, since the same loop filled both.
         String url = ((String[]) rows.elementAt(selected))[1];
         if (url.startsWith("search://")) {
            record(text, (byte) 1);
         }
         else {
            record(url, (byte) 0);
         }
      }
      else if (command == smsCommand) {
         // "" for the text: the emulator's TextField throws on a null one
         UiManager.getDisplayManager().show(new SmsForm(this, null, ""));
      }
      else if (command == updatesCommand) {
         // The update page refetches update 0 and returns to this page, which is current while it
         // is built.
         UiManager.getDisplayManager().show(new UpdatePage(0));
      }
      else if (command == exitCommand) {
         // Saved here because notifyDestroyed does not call destroyApp.
         SearchList.getInstance().save();
         DxCommonBrowser.instance.notifyDestroyed();
      }
   }

   private void record(String url, byte kind) {
      SearchList.getInstance().addEntry(url, kind);
      SearchList.getInstance().save();
      // With the field text unchanged, the refresh would otherwise only narrow the old rows;
      // clearing lastText forces a full search so the new entry can show.
      lastText = "";
      itemStateChanged(addressField);
   }
}
