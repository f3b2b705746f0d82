/*
 * JUnit tests that drive AppState through the Handset stub. Each test resets the static state,
 * points the server URL at the local stubs/bbs folder and starts iMona. It then presses keys with
 * handleKey or Handset and waits for the worker threads before checking items, requestStrings and
 * the bookmark arrays. The resets must come before iMona starts, because every field lives on from
 * one test to the next.
 */
import static org.junit.Assert.*;

import com.nttdocomo.ui.Handset;
import java.io.File;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;

public class AppStateTest {

	private AppState app;

	@Before
	public void start() {
		AppState.optionFlags = AppState.modeFlags = AppState.eventFlags = 0;
		AppState.items = null;
		Arrays.fill(AppState.params, 0);
		// The stub's getSourceURL reads this property, so prepareRequest builds file URLs into
		// stubs/bbs, for example 4/subject.txt for the first board.
		System.setProperty("source.url", new File("stubs/bbs").toURI().toString());
		Arrays.fill(AppState.bookmarkTitles, "");
		Arrays.fill(AppState.bookmarkNumbers, 0);
		new iMona().start();
		app = (AppState) Handset.current();
	}

	/** Waits for the app's worker threads (Renderer). */
	static void settle() throws InterruptedException {
		// Each join is capped at 2 s, so a worker that hangs cannot block the test. The loop
		// relies on the workers keeping the default Thread-N names.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("Thread-")) {
				t.join(2000);
			}
		}
	}

	private void key(final int key) throws InterruptedException {
		// Calling handleKey directly skips processEvent, so no key-repeat worker is started.
		app.handleKey(key);
		settle();
	}

	/** Types into the panel's focused box and presses 実行. */
	private static void enter(final String text) throws InterruptedException {
		Handset.type(text);
		// On a panel, the stub maps key 21 to soft key 0.
		Handset.press(21);
		settle();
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
		// Bit 0x400 shows the twenty bookmark rows, so the cursor can move with no list loaded.
		// Holding key 19 for 800 ms should move it more than two rows, and it must not move once
		// the key is released.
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

	@Test
	public void selectOpensABoardThenAThread() throws Exception {
		key(20);
		assertArrayEquals(new String[] {"地震速報スレ", "今日のニュース", "地震の備え"}, AppState.items);
		key(20);
		assertEquals("地震速報スレ", AppState.requestStrings[8]);
		assertArrayEquals(new String[] {"1 揺れた", "2 震度3でした", "3 こちらも揺れた"}, AppState.items);
	}

	@Test
	public void searchKeepsMatchingTitles() throws Exception {
		key(1);
		enter("地震");
		assertArrayEquals(new String[] {"地震速報スレ", "地震の備え"}, AppState.items);
		assertEquals("ニュース速報", AppState.requestStrings[8]);
		// The cursor is on bookmark 1, so its board number 12 is searched and becomes the title.
		AppState.bookmarkNumbers[3] = 12;
		AppState.optionFlags |= 0x400;
		AppState.params[68] = 1;
		key(1);
		enter("カレー");
		assertArrayEquals(new String[] {"カレーの作り方"}, AppState.items);
		assertEquals("12", AppState.requestStrings[8]);
	}

	@Test
	public void urlOpensAThreadRangeOrABoard() throws Exception {
		key(2);
		// After read.cgi/ the path is board 4, thread 1001, range 2-3, so res 1 is dropped.
		enter("http://host/test/read.cgi/4/1001/2-3");
		assertArrayEquals(new String[] {"2 震度3でした", "3 こちらも揺れた"}, AppState.items);
		key(2);
		// With no read.cgi/, the path after the host has one field and opens board 12's thread
		// list.
		enter("http://host/12/");
		assertArrayEquals(new String[] {"カレーの作り方", "朝ごはん"}, AppState.items);
		key(2);
		try {
			// The whole string becomes the path, so the first field is "http:". Its parseInt
			// throws out of the soft-key handler and the EditPanel stays current.
			enter("http://");
			fail();
		}
		catch (final NumberFormatException e) {
			assertTrue(Handset.current() instanceof EditPanel);
		}
	}

	@Test
	public void serverUrlTakesTheNextRequest() throws Exception {
		// The src folder has no 4/subject.txt, so process falls back to its single error item.
		final String url = new File("src").toURI().toString();
		key(5);
		enter(url);
		key(20);
		assertEquals(url + "4/subject.txt", AppState.requestStrings[0]);
		assertArrayEquals(new String[] {"通信ｴﾗｰ"}, AppState.items);
	}

	@Test
	public void goToAResShowsTheThreadFromIt() throws Exception {
		key(20);
		key(20);
		key(6);
		enter("2");
		assertArrayEquals(new String[] {"2 震度3でした", "3 こちらも揺れた"}, AppState.items);
		key(6);
		// An empty res number leaves the panel up.
		enter("");
		assertTrue(Handset.current() instanceof EditPanel);
	}

	@Test
	public void importFillsFreeSlotsAndStopsWhenFull() throws Exception {
		AppState.bookmarkTitles[0] = "taken";
		key(4);
		// Slot 0 is taken, so the first import goes to slot 1. The "iX" record adds nothing, which
		// leaves slot 3 empty.
		enter("iB,a,4,rt,2");
		key(4);
		enter("iB2,b,c,1jl,1,memo");
		key(4);
		enter("iX,d,1,1,1");
		assertEquals("a", AppState.bookmarkTitles[1]);
		assertEquals("b", AppState.bookmarkTitles[2]);
		assertEquals("", AppState.bookmarkTitles[3]);
		assertArrayEquals(new int[] {4, 1001, 2, 12, 2001, 1}, Arrays.copyOfRange(AppState.bookmarkNumbers, 3, 9));
		assertEquals("memo", AppState.bookmarkData[2]);
		for (final String text : new String[] {"iB2,c,4,rt,3,", "iB,d,4,rt,2,e,4", "iB,f,4,#,1", ""}) {
			key(4);
			enter(text);
		}
		assertArrayEquals(new String[] {"c", "d", ""}, Arrays.copyOfRange(AppState.bookmarkTitles, 3, 6));
		assertSame(app, Handset.current());
		// Only slot 19 is free, so the second record in the text finds no slot and is dropped.
		Arrays.fill(AppState.bookmarkTitles, "taken");
		AppState.bookmarkTitles[19] = "";
		key(4);
		enter("iB,e,1,1,1,f,1,1,1");
		assertEquals("e", AppState.bookmarkTitles[19]);
		assertSame(app, Handset.current());
	}

	@Test
	public void editChangesTheSlotAndCancelLeavesIt() throws Exception {
		AppState.bookmarkTitles[1] = "old";
		AppState.bookmarkNumbers[4] = 1001;
		key(21);
		key(19);
		key(3);
		assertEquals("old", EditPanel.inputBox.getText());
		enter("new");
		assertArrayEquals(new String[] {"", "new", ""}, Arrays.copyOf(AppState.bookmarkTitles, 3));
		assertEquals(1001, AppState.bookmarkNumbers[4]);
		key(3);
		Handset.type("other");
		// Cancelling keeps the old title and clears mode bit 0x40000.
		Handset.press(22);
		assertEquals("new", AppState.bookmarkTitles[1]);
		assertEquals(0, AppState.modeFlags & 0x40000);
		assertSame(app, Handset.current());
		key(3);
		// Moves focus to the next text box on the panel.
		Handset.press(19);
		enter("");
		assertTrue(Handset.current() instanceof EditPanel);
		assertEquals(1001, AppState.bookmarkNumbers[4]);
	}

	@Test
	public void selectOnABookmarkOpensItsThreadFromItsRes() throws Exception {
		AppState.bookmarkTitles[0] = "mark";
		// The bookmark's res, 3, becomes the start number, so only res 3 is kept.
		AppState.bookmarkNumbers[0] = 4;
		AppState.bookmarkNumbers[1] = 1001;
		AppState.bookmarkNumbers[2] = 3;
		key(21);
		key(20);
		assertEquals("mark", AppState.requestStrings[8]);
		assertArrayEquals(new String[] {"3 こちらも揺れた"}, AppState.items);
	}
}
