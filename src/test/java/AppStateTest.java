import static org.junit.Assert.*;

import com.nttdocomo.ui.Handset;
import java.io.File;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;

public class AppStateTest {

	@Before
	public void start() {
		AppState.optionFlags = AppState.modeFlags = AppState.eventFlags = 0;
		AppState.items = null;
		Arrays.fill(AppState.params, 0);
		System.setProperty("source.url", new File("stubs/bbs").toURI().toString());
		new iMona().start();
	}

	/** Waits for the app's worker threads (Renderer). */
	static void settle() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("Thread-")) {
				t.join(2000);
			}
		}
	}

	@Test
	public void startShowsTheBoardList() {
		assertTrue(Handset.current() instanceof AppState);
		assertEquals("料理", AppState.boardNames[1]);
		assertEquals(12, ((AppState) Handset.current()).getBoardNumber(1));
		assertEquals(new File("stubs/bbs").toURI().toString(), AppState.textEntries[0]);
	}

	@Test
	public void heldKeyRepeatsUntilReleased() throws Exception {
		AppState.optionFlags |= 0x400;
		Handset.press(19);
		Thread.sleep(800);
		Handset.release(19);
		settle();
		final int moved = AppState.params[67] + AppState.params[68];
		assertTrue(moved > 2);
		Thread.sleep(300);
		assertEquals(moved, AppState.params[67] + AppState.params[68]);
	}
}
