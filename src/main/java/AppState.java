import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import javax.microedition.io.Connector;

/**
 * The main canvas: the board list, the bookmark list or the loaded list (a board's threads or
 * a thread's posts), its keys and its requests to the board server. State is static, as in
 * EditPanel.
 */
public final class AppState extends Canvas {

	static int displayFlags;
	static int optionFlags;
	static int modeFlags;
	static int eventFlags;
	// params: 84 board, 85 thread, 86 and 87 first and last number of the request; 88 and 89
	// the loaded list's cursor (top of the screen, row under it)
	static int[] params = new int[90];
	// 0-2 background, 3-5 text, 21-23 title
	static int[] colors = {255, 255, 255, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 128};
	static String[] boardNames;
	static int[] boardNumbers;
	// an empty title is a free slot
	static String[] bookmarkTitles = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
	static String[] bookmarkData = bookmarkTitles.clone();
	// board, thread and res number of each bookmark
	static int[] bookmarkNumbers = new int[60];
	// 0 URL of the request, 6 search keyword, 8 title of the loaded list
	static String[] requestStrings = new String[9];
	// 0 server URL
	static String[] textEntries = new String[1];
	static String inputText;
	// the loaded list and the number of each item; null while the board list is shown
	static String[] items;
	static int[] itemNumbers;
	// items that fit on the screen, from the last paint
	private static int fit;
	private static Renderer keyRenderer;

	AppState(final iMona app) {
		params[82] = 50;
		params[81] = 100;
		try {
			final String[] lines = split(getClass().getResourceAsStream("/boards.txt").readAllBytes(), 10);
			boardNames = new String[lines.length];
			boardNumbers = new int[lines.length];
			for (int k = 0; k < lines.length; k++) {
				final String[] f = split(lines[k].getBytes(), 9);
				boardNumbers[k] = Integer.parseInt(f[0]);
				boardNames[k] = f[1];
			}
		}
		catch (final java.io.IOException e) {
		}
		textEntries[0] = app.getSourceURL();
		this.setSoftLabel(0, "ﾌﾞｯｸﾏｰｸ");
		this.setSoftLabel(1, "戻る");
	}

	public final void processEvent(final int type, final int key) {
		if (type == 0) {
			params[83] = key;
			optionFlags |= 0x200000;
			(keyRenderer = new Renderer(this)).start();
		}
		else if (keyRenderer != null) {
			keyRenderer.stopRequested = 1;
		}
	}

	final void handleKey(final int key) {
		// the cursor pair of the list on screen: top of the screen, then the row under it
		final boolean marks = (optionFlags & 0x400) != 0x0;
		final int c = marks ? 67 : items != null ? 88 : 10;
		final int n = marks ? 20 : items != null ? items.length : boardNames.length;
		final int i = params[c] + params[c + 1];
		if (key == 17 && i > 0) {
			if (params[c + 1] > 0) {
				params[c + 1]--;
			}
			else {
				params[c]--;
			}
		}
		else if (key == 19 && i < n - 1) {
			if (params[c + 1] < fit - 1) {
				params[c + 1]++;
			}
			else {
				params[c]++;
			}
		}
		// Event bit 0x40 marks a key repeat: only the cursor keys repeat.
		else if ((eventFlags & 0x40) == 0x0) {
			// a thread is shown when the loaded list has a thread number
			final boolean thread = !marks && items != null && params[85] != 0;
			String title = null;
			if (key == 20 && i < n && !thread) {
				if (marks) {
					// a bookmark: its thread from its res number
					requestStrings[8] = bookmarkTitles[i];
					this.prepareRequest(8, bookmarkNumbers[i * 3], bookmarkNumbers[i * 3 + 2], bookmarkNumbers[i * 3 + 1], 0, "");
				}
				else if (items == null) {
					requestStrings[8] = boardNames[i];
					this.prepareRequest(4, boardNumbers[i], 1, 0, 0, "");
				}
				else {
					requestStrings[8] = items[i];
					this.prepareRequest(8, params[84], 1, itemNumbers[i], 0, "");
				}
				this.connect();
			}
			else if (key == 21) {
				optionFlags ^= 0x400;
			}
			else if (key == 22) {
				items = null;
				optionFlags &= ~0x400;
			}
			else if (key == 1) {
				// thread search
				modeFlags |= 0x4000000;
				title = "ｹﾝｻｸ";
			}
			else if (key == 2) {
				// URL entry
				optionFlags |= 0x1000;
				title = "URL";
			}
			else if (key == 3 && marks) {
				// edit the bookmark under the cursor
				modeFlags |= 0x40000;
				title = "ﾌﾞｯｸﾏｰｸ";
			}
			else if (key == 4) {
				// bookmark import
				optionFlags |= 0x2000000;
				title = "ｲﾝﾎﾟｰﾄ";
			}
			else if (key == 5) {
				// the server URL, textEntries[0]
				modeFlags |= 0x20000;
				params[60] = 0;
				title = "ｻｰﾊﾞｰURL";
			}
			else if (key == 6 && thread) {
				// go to a res number
				modeFlags |= 0x10000000;
				title = "ﾚｽ番号";
			}
			if (title != null) {
				Display.setCurrent(new EditPanel(this, title));
			}
		}
		eventFlags &= ~0x40;
		this.repaint();
	}

	public final void paint(final Graphics g) {
		Renderer.graphics = g;
		final Font font = Font.getDefaultFont();
		Renderer.setFont(font);
		// a full redraw each time, so a request for one (display bit 0x1000000) is served
		displayFlags &= ~0x1000000;
		final boolean marks = (optionFlags & 0x400) != 0x0;
		final String[] list = marks ? bookmarkTitles : items != null ? items : boardNames;
		final int c = marks ? 67 : items != null ? 88 : 10;
		final int w = this.getWidth();
		final int h = font.getHeight();
		final Renderer pen = new Renderer();
		pen.setColor(colors[0], colors[1], colors[2]);
		Renderer.fillRect(0, 0, w, this.getHeight());
		pen.setColor(colors[21], colors[22], colors[23]);
		Renderer.drawText(marks ? "ﾌﾞｯｸﾏｰｸ" : items != null ? requestStrings[8] : "板一覧", 2, 0, 0x10);
		Renderer.drawText(params[c] + params[c + 1] + 1 + "/" + list.length, w - 2, 0, 8 | 0x10);
		Renderer.drawLine(0, h, w, h);
		pen.setColor(colors[3], colors[4], colors[5]);
		fit = 0;
		for (int k = params[c], y = h + 2; k < list.length && y < this.getHeight(); k++) {
			final int top = y;
			// each item wrapped to the screen width
			String s = list[k];
			do {
				int e = s.length();
				while (e > 1 && font.stringWidth(s.substring(0, e)) > w - 6) {
					e--;
				}
				Renderer.drawText(s.substring(0, e), 3, y, 0x10);
				s = s.substring(e);
				y += h;
			} while (s.length() > 0);
			if (k == params[c] + params[c + 1]) {
				Renderer.drawRect(1, top, w - 3, y - top);
			}
			if (y <= this.getHeight()) {
				fit++;
			}
		}
	}

	final int getBoardNumber(final int index) {
		return boardNumbers[index];
	}

	/** Type 4 asks for a board's thread list, type 8 for a thread; start and end bound the numbers kept. */
	final void prepareRequest(final int type, final int board, final int start, final int thread, final int end, final String extra) {
		params[84] = board;
		// the thread number, 0 for a thread list
		params[85] = thread;
		// the first and last number kept, 0 for no last
		params[86] = start;
		params[87] = end;
		requestStrings[0] = textEntries[0] + board + (type == 4 ? "/subject.txt" : "/" + thread + ".dat") + extra;
	}

	final void connect() {
		optionFlags |= 0x100000;
		new Renderer(this).start();
	}

	/** Loads requestStrings[0] into items and itemNumbers; any failure leaves one item. */
	final void process() {
		String[] list;
		int[] numbers;
		int count = 0;
		try (java.io.InputStream in = Connector.openInputStream(requestStrings[0])) {
			final String[] lines = split(in.readAllBytes(), 10);
			list = new String[lines.length];
			numbers = new int[lines.length];
			for (int k = 0; k < lines.length; k++) {
				final String[] f = split(lines[k].getBytes(), 9);
				final int number = Integer.parseInt(f[0]);
				// a search (mode bit 0x8000000) keeps only the titles holding requestStrings[6]
				if (number >= params[86] && (params[87] == 0 || number <= params[87]) && ((modeFlags & 0x8000000) == 0x0 || f[1].indexOf(requestStrings[6]) >= 0)) {
					numbers[count] = number;
					list[count++] = params[85] == 0 ? f[1] : number + " " + f[1];
				}
			}
		}
		catch (final Exception e) {
			list = new String[] {"通信ｴﾗｰ"};
			numbers = new int[1];
			count = 1;
		}
		modeFlags &= ~0x8000000;
		itemNumbers = java.util.Arrays.copyOf(numbers, count);
		items = java.util.Arrays.copyOf(list, count);
	}

	final void refresh() {
		// event bit 0x10: a new list came
		if ((eventFlags & 0x10) != 0x0) {
			eventFlags &= ~0x10;
			optionFlags &= ~0x400;
			params[88] = params[89] = 0;
		}
		this.repaint();
	}

	/** The path after read.cgi/, or else after the host: <board>/ or <board>/<thread>/[<n> or <n>-<m>]. */
	final void openUrl(final String url, final int start) {
		final int at = url.indexOf("read.cgi/");
		final String[] f = split(url.substring(at >= 0 ? at + 9 : url.indexOf('/', url.indexOf("//") + 2) + 1).getBytes(), 47);
		requestStrings[8] = url;
		if (f.length == 1) {
			this.prepareRequest(4, Integer.parseInt(f[0]), 1, 0, 0, "");
		}
		else {
			final String[] range = split((f.length > 2 ? f[2] : "" + start).getBytes(), 45);
			this.prepareRequest(8, Integer.parseInt(f[0]), Integer.parseInt(range[0]), Integer.parseInt(f[1]), range.length > 1 ? Integer.parseInt(range[1]) : 0, "");
		}
	}

	/** The shown thread again, from res inputText. */
	final void commitInput() {
		this.prepareRequest(8, params[84], Integer.parseInt(inputText), params[85], 0, "");
		this.connect();
	}

	/** Slot 0 takes the first free slot, slot n is slot n - 1; -1 when none is free. */
	final int storeBookmark(final int slot, final String title, final int board, final int thread, final int res, final String data) {
		int k = slot - 1;
		if (slot == 0) {
			for (k = 0; k < 20 && bookmarkTitles[k].length() > 0; k++) {
			}
			if (k == 20) {
				return -1;
			}
		}
		bookmarkTitles[k] = title;
		bookmarkNumbers[k * 3] = board;
		bookmarkNumbers[k * 3 + 1] = thread;
		bookmarkNumbers[k * 3 + 2] = res;
		bookmarkData[k] = data;
		return k;
	}

	static void sleep(final int ms) {
		try {
			Thread.sleep(ms);
		}
		catch (final InterruptedException e) {
		}
	}

	/** The fields between separators; a trailing separator adds no empty field. */
	static String[] split(final byte[] data, final int separator) {
		final java.util.Vector<String> fields = new java.util.Vector<String>();
		for (int k = 0, from = 0; k <= data.length; k++) {
			if (k == data.length ? k > from : data[k] == separator) {
				fields.addElement(new String(data, from, k - from));
				from = k + 1;
			}
		}
		return fields.toArray(new String[0]);
	}
}
