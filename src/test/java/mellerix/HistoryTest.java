/*
 * Drives the start page in the emulator to check history. Typing refreshes suggestions, Go and
 * Choose record entries, and a repeated visit merges and moves up. History must also survive a
 * save and a reload, and preset searches must follow the page on screen. All tests share one
 * running MIDlet and its SearchList, so entries stay from test to test. Assertions therefore look
 * for URLs in the space-padded list rather than at fixed positions.
 */
package mellerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Press;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import mellerix.search.SearchList;
import mellerix.ui.Page;
import mellerix.ui.UiManager;

public class HistoryTest extends MidletTest {

   private ChoiceGroup type(String text) {
      // Index 0 is the address field and index 1 the suggestions, the order the StartPage
      // constructor appends them.
      TextField address = (TextField) startPage.get(0);
      address.setString(text);
      // setString from code does not fire itemStateChanged, so the listener is called by hand.
      startPage.itemStateChanged(address);
      return (ChoiceGroup) startPage.get(1);
   }

   private void go(String text) throws Exception {
      show(startPage);
      type(text);
      Press.command(startPage, "Перейти");
   }

   /** The URLs of the whole history, in its order. */
   private static String urls() {
      Vector rows = SearchList.getInstance().getAll();
      String urls = " ";
      for (int i = 0; i < rows.size(); i++) {
         urls += ((String[]) rows.elementAt(i))[1] + " ";
      }
      return urls;
   }

   @Test
   public void typingSuggestsAndGoAndChooseRecord() throws Exception {
      go("http://job.example");
      // Differs only in host case and trailing slash, and the later assertions expect one entry
      // for both.
      go("http://Job.example/");
      type("http://j");
      ChoiceGroup suggestions = type("http://jo");
      // Expects five rows: the web search preset first with the search icon, and a row without an
      // image last.
      assertEquals(5, suggestions.size());
      assertEquals("Веб-поиск", suggestions.getString(0));
      assertNotNull(suggestions.getImage(0));
      assertEquals(UiManager.getIconStore().getSearchIcon(), suggestions.getImage(0));
      assertNull(suggestions.getImage(4));
      int visit = urls().indexOf(" http://job.example ");
      assertTrue(visit > 0 && visit == urls().lastIndexOf(" http://job.example "));

      suggestions.setSelectedIndex(0, true);
      Press.command(startPage, "Выбрать");
      assertTrue(urls().contains(" http://jo "));
   }

   @Test
   public void repeatVisitMovesUpAndHistoryIsSavedAndLoaded() throws Exception {
      go("http://one.example");
      go("http://two.example");
      // The trailing-slash form counts as the same visit and lifts two.example above one.example.
      go("http://two.example/");
      assertTrue(urls().indexOf(" http://two.example ") < urls().indexOf(" http://one.example "));
      SearchList.getInstance().setTitle("http://two.example/", "Two");
      SearchList.getInstance().save();
      String before = urls();

      // After reset, the list must equal what was saved before.
      SearchList.reset();
      assertEquals(before, urls());
      // Expects exactly one match for the new title beyond four other rows in the result.
      assertEquals(1, SearchList.getInstance().search("Two").size() - 4);
      // one.example now has as many hits as two.example kept: the older one stays ahead
      go("http://one.example");
      assertTrue(urls().indexOf(" http://two.example ") < urls().indexOf(" http://one.example "));
   }

   @Test
   public void presetsFollowThePageOnScreenAndEmptyInputRecordsNothing() throws Exception {
      // With a preset 4 page on screen, the news search must come first.
      show(new Page("Новости", (byte) 4));
      assertEquals("search://news", ((String[]) SearchList.getInstance().search("x").elementAt(0))[1]);
      String before = urls();
      // An empty Go records nothing, and the list shows the whole history.
      go("");
      assertEquals(SearchList.getInstance().getAll().size(), ((ChoiceGroup) startPage.get(1)).size());
      assertEquals(before, urls());
   }
}
