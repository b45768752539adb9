/*
 * Subclasses share the static startPage, and its null check keeps a later test class from starting
 * a second server and emulator in the same JVM. waitFor polls about every 50 ms for up to about 5
 * seconds, then fails the test if the condition still does not hold.
 */
package mellerix;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

import mellerix.ui.StartPage;
import mellerix.ui.UiManager;

/**
 * Starts the update server stand-in on the JAD's port, then the MIDlet in the headless emulator,
 * once for all tests.
 */
public abstract class MidletTest {
   protected static StartPage startPage;

   @BeforeClass
   public static void startMidlet() throws Exception {
      if (startPage != null) return;
      // UpdateServer lives in the default package, which a named package cannot import, so it is
      // called by reflection with port 8765 and the stub file folder.
      Class.forName("UpdateServer").getMethod("main", String[].class).invoke(null, (Object) new String[] {"8765", "stubs/updates"});
      // The tests read the MIDlet's statics, such as DxCommonBrowser.instance, which works only if
      // the emulator loads it with the same class loader.
      Headless.main(new String[] {"--usesystemclassloader", "mellerix.DxCommonBrowser", "--propertiesjad", "mellerix.jad"});
      waitFor(() -> current() instanceof StartPage);
      startPage = (StartPage) current();
   }

   protected static Displayable current() {
      return Display.getDisplay(DxCommonBrowser.instance).getCurrent();
   }

   protected static void show(Displayable d) throws InterruptedException {
      UiManager.getDisplayManager().show(d);
      // setCurrent takes effect a moment later, so this waits until the display reports it.
      waitFor(() -> current() == d);
   }

   protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
      for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
         Thread.sleep(50);
      }
      assertTrue(condition.getAsBoolean());
   }
}
