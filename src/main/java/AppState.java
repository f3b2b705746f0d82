import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;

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
			(keyRenderer = new Renderer(this)).start2();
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

	final void prepareRequest(final int type, final int board, final int start, final int thread, final int end, final String extra) {
	}

	final void connect() {
	}

	final void process() {
	}

	final void refresh() {
	}

	final void openUrl(final String url, final int start) {
	}

	final void commitInput() {
	}

	final int storeBookmark(final int slot, final String title, final int board, final int thread, final int res, final String data) {
		return -1;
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
