/*
 * Builds a form panel whose widgets depend on AppState mode bits (thread keyword search, bookmark
 * editing, URL entry or a plain text box) and writes the user's entry back to AppState when a soft
 * key is pressed. Every widget, the selected index and the board number live in static fields, so
 * each new panel overwrites them and softKeyPressed reads whatever the latest constructor built.
 * The constructor must therefore run first, since it derives selectedIndex and boardNumber. Key 0
 * checks the same bits, search first, and acts on the first one set; every key then clears the
 * mode bits and hands the display back to the owner.
 */
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Label;
import com.nttdocomo.ui.Panel;
import com.nttdocomo.ui.SoftKeyListener;
import com.nttdocomo.ui.TextBox;

public final class EditPanel extends Panel implements SoftKeyListener {

	/**
	 * AppState that receives the results and becomes the current display again when the panel
	 * closes.
	 */
	private static AppState owner;
	static TextBox inputBox;
	private static TextBox resNumberBox;
	private static TextBox boardNumberBox;
	private static TextBox threadNumberBox;
	private static TextBox memoBox;
	private static Label titleLabel;
	private static Label infoLabel;
	private static Label subLabel;
	private static Label otherLabel;
	private static Label boardNumberLabel;
	private static Label threadNumberLabel;
	/**
	 * Slot the panel acts on; the bookmark import loop reuses it as its field cursor.
	 */
	private static int selectedIndex;
	/**
	 * Set only in search mode, so in other modes it keeps the value from an earlier panel.
	 */
	private static int boardNumber;
	/**
	 * RGB triples: 0..2 background, 3..5 text, 21..23 title.
	 */
	private static int[] colors;

	EditPanel(final AppState appState, final String s) {
		EditPanel.owner = appState;
		EditPanel.colors = AppState.colors;
		int style;
		// Bit 0x100000 of params[57] picks a bold or a plain default font for every widget built
		// below.
		if ((AppState.params[57] & 0x100000) != 0x0) {
			style = Font.STYLE_BOLD;
		}
		else {
			style = Font.STYLE_PLAIN;
		}
		Font.setDefaultFont(Font.getFont(Font.FACE_SYSTEM | style | Font.SIZE_SMALL));
		// Both sums are used below as array indices without a range check, so they must fall
		// inside bookmarkTitles, bookmarkData, boardNames and a third of bookmarkNumbers.
		if ((AppState.optionFlags & 0x400) != 0x0) {
			EditPanel.selectedIndex = AppState.params[67] + AppState.params[68];
		}
		else {
			EditPanel.selectedIndex = AppState.params[10] + AppState.params[11];
		}
		// Defaults for the plain mode: the caller's title, an empty info line and a 10-row box;
		// the branches below replace some of them.
		EditPanel.titleLabel = new Label(s);
		EditPanel.infoLabel = new Label("");
		EditPanel.inputBox = new TextBox("", 60, 10, 0);
		if ((AppState.modeFlags & 0x4000000) != 0x0) {
			EditPanel.titleLabel = new Label("ｽﾚｯﾄﾞ検索");
			if ((AppState.optionFlags & 0x400) != 0x0) {
				// The board number is the first of the bookmark's three ints, e.g. selectedIndex 2
				// reads bookmarkNumbers[6].
				EditPanel.boardNumber = AppState.bookmarkNumbers[EditPanel.selectedIndex * 3];
				EditPanel.infoLabel = new Label("板番号:" + EditPanel.boardNumber);
			}
			else {
				EditPanel.boardNumber = appState.getBoardNumber(EditPanel.selectedIndex);
				EditPanel.infoLabel = new Label("板名:" + AppState.boardNames[EditPanel.selectedIndex]);
			}
			EditPanel.subLabel = new Label("ｷｰﾜｰﾄﾞ");
			EditPanel.inputBox = new TextBox("", 60, 1, 0);
		}
		else if ((AppState.modeFlags & 0x40000) != 0x0) {
			EditPanel.titleLabel = new Label("ﾌﾞｯｸﾏｰｸの編集");
			EditPanel.infoLabel = new Label("ﾀｲﾄﾙ");
			// Each bookmark owns three ints at selectedIndex * 3 in the order board, thread, res,
			// so slot 2 fills the boxes from bookmarkNumbers[6], [7] and [8].
			EditPanel.inputBox = new TextBox(AppState.bookmarkTitles[EditPanel.selectedIndex], 60, 5, 0);
			EditPanel.subLabel = new Label("ﾚｽ番号");
			(EditPanel.resNumberBox = new TextBox(String.valueOf(AppState.bookmarkNumbers[EditPanel.selectedIndex * 3 + 2]), 4, 1, 0)).setInputMode(0);
			EditPanel.boardNumberLabel = new Label("板番号");
			(EditPanel.boardNumberBox = new TextBox(String.valueOf(AppState.bookmarkNumbers[EditPanel.selectedIndex * 3]), 5, 1, 0)).setInputMode(0);
			EditPanel.threadNumberLabel = new Label("ｽﾚ番号");
			(EditPanel.threadNumberBox = new TextBox(String.valueOf(AppState.bookmarkNumbers[EditPanel.selectedIndex * 3 + 1]), 11, 1, 0)).setInputMode(0);
			EditPanel.otherLabel = new Label("その他ﾃﾞｰﾀ");
			EditPanel.memoBox = new TextBox(String.valueOf(AppState.bookmarkData[EditPanel.selectedIndex]), 60, 3, 0);
		}
		else if ((AppState.optionFlags & 0x1000) != 0x0) {
			EditPanel.infoLabel = new Label("ｽﾚ･板のURL");
			EditPanel.inputBox = new TextBox("http://", 60, 5, 0);
		}
		// Every widget gets the background from colors 0..2; only the title takes its text color
		// from 21..23.
		this.setBackground(Graphics.getColorOfRGB(EditPanel.colors[0], EditPanel.colors[1], EditPanel.colors[2]));
		EditPanel.titleLabel.setBackground(Graphics.getColorOfRGB(EditPanel.colors[0], EditPanel.colors[1], EditPanel.colors[2]));
		EditPanel.titleLabel.setForeground(Graphics.getColorOfRGB(EditPanel.colors[21], EditPanel.colors[22], EditPanel.colors[23]));
		this.add(EditPanel.titleLabel);
		EditPanel.infoLabel.setBackground(Graphics.getColorOfRGB(EditPanel.colors[0], EditPanel.colors[1], EditPanel.colors[2]));
		EditPanel.infoLabel.setForeground(Graphics.getColorOfRGB(EditPanel.colors[3], EditPanel.colors[4], EditPanel.colors[5]));
		this.add(EditPanel.infoLabel);
		// subLabel is shared: in search mode it holds the keyword caption above inputBox, in
		// bookmark mode the res caption below it.
		if ((AppState.modeFlags & 0x4000000) != 0x0) {
			EditPanel.subLabel.setBackground(Graphics.getColorOfRGB(EditPanel.colors[0], EditPanel.colors[1], EditPanel.colors[2]));
			EditPanel.subLabel.setForeground(Graphics.getColorOfRGB(EditPanel.colors[3], EditPanel.colors[4], EditPanel.colors[5]));
			this.add(EditPanel.subLabel);
		}
		EditPanel.inputBox.setBackground(Graphics.getColorOfRGB(EditPanel.colors[0], EditPanel.colors[1], EditPanel.colors[2]));
		EditPanel.inputBox.setForeground(Graphics.getColorOfRGB(EditPanel.colors[3], EditPanel.colors[4], EditPanel.colors[5]));
		this.add(EditPanel.inputBox);
		if ((AppState.modeFlags & 0x40000) != 0x0) {
			EditPanel.subLabel.setBackground(Graphics.getColorOfRGB(EditPanel.colors[0], EditPanel.colors[1], EditPanel.colors[2]));
			EditPanel.subLabel.setForeground(Graphics.getColorOfRGB(EditPanel.colors[3], EditPanel.colors[4], EditPanel.colors[5]));
			this.add(EditPanel.subLabel);
			EditPanel.resNumberBox.setBackground(Graphics.getColorOfRGB(EditPanel.colors[0], EditPanel.colors[1], EditPanel.colors[2]));
			EditPanel.resNumberBox.setForeground(Graphics.getColorOfRGB(EditPanel.colors[3], EditPanel.colors[4], EditPanel.colors[5]));
			this.add(EditPanel.resNumberBox);
			EditPanel.boardNumberLabel.setBackground(Graphics.getColorOfRGB(EditPanel.colors[0], EditPanel.colors[1], EditPanel.colors[2]));
			EditPanel.boardNumberLabel.setForeground(Graphics.getColorOfRGB(EditPanel.colors[3], EditPanel.colors[4], EditPanel.colors[5]));
			this.add(EditPanel.boardNumberLabel);
			EditPanel.boardNumberBox.setBackground(Graphics.getColorOfRGB(EditPanel.colors[0], EditPanel.colors[1], EditPanel.colors[2]));
			EditPanel.boardNumberBox.setForeground(Graphics.getColorOfRGB(EditPanel.colors[3], EditPanel.colors[4], EditPanel.colors[5]));
			this.add(EditPanel.boardNumberBox);
			EditPanel.threadNumberLabel.setBackground(Graphics.getColorOfRGB(EditPanel.colors[0], EditPanel.colors[1], EditPanel.colors[2]));
			EditPanel.threadNumberLabel.setForeground(Graphics.getColorOfRGB(EditPanel.colors[3], EditPanel.colors[4], EditPanel.colors[5]));
			this.add(EditPanel.threadNumberLabel);
			EditPanel.threadNumberBox.setBackground(Graphics.getColorOfRGB(EditPanel.colors[0], EditPanel.colors[1], EditPanel.colors[2]));
			EditPanel.threadNumberBox.setForeground(Graphics.getColorOfRGB(EditPanel.colors[3], EditPanel.colors[4], EditPanel.colors[5]));
			this.add(EditPanel.threadNumberBox);
			EditPanel.otherLabel.setBackground(Graphics.getColorOfRGB(EditPanel.colors[0], EditPanel.colors[1], EditPanel.colors[2]));
			EditPanel.otherLabel.setForeground(Graphics.getColorOfRGB(EditPanel.colors[3], EditPanel.colors[4], EditPanel.colors[5]));
			this.add(EditPanel.otherLabel);
			EditPanel.memoBox.setBackground(Graphics.getColorOfRGB(EditPanel.colors[0], EditPanel.colors[1], EditPanel.colors[2]));
			EditPanel.memoBox.setForeground(Graphics.getColorOfRGB(EditPanel.colors[3], EditPanel.colors[4], EditPanel.colors[5]));
			this.add(EditPanel.memoBox);
		}
		EditPanel.inputBox.requestFocus();
		// Key 0 is labelled 実行 for search, URL entry and import, 更新 for bookmark edit and the two
		// text-commit modes, and stays unlabelled otherwise, though softKeyPressed still acts on
		// it.
		if ((AppState.modeFlags & 0x4000000) != 0x0 || (AppState.optionFlags & 0x2001000) != 0x0) {
			this.setSoftLabel(0, "実行");
		}
		else if ((AppState.modeFlags & 0x10060000) != 0x0) {
			this.setSoftLabel(0, "更新");
		}
		this.setSoftLabel(1, "取消");
		this.setSoftKeyListener(this);
	}

	public final void softKeyPressed(final int i) {
		// Any other key goes straight to the cleanup below, so cancelling stores nothing.
		if (i == 0) {
			if ((AppState.modeFlags & 0x4000000) != 0x0) {
				AppState.modeFlags |= 0x8000000;
				// The request strings are filled before prepareRequest and connect run; with
				// bookmark bit 0x400 the board goes in as its number, otherwise as its name.
				AppState.requestStrings[8] = (AppState.optionFlags & 0x400) != 0x0 ? String.valueOf(EditPanel.boardNumber) : AppState.boardNames[EditPanel.selectedIndex];
				AppState.requestStrings[6] = EditPanel.inputBox.getText();
				EditPanel.owner.prepareRequest(4, EditPanel.boardNumber, 1, 0, 0, "");
				EditPanel.owner.connect();
			}
			else if ((AppState.modeFlags & 0x40000) != 0x0) {
				// Slot selectedIndex + 1 is overwritten. A number box that holds no decimal integer
				// stores nothing and keeps the panel open.
				try {
					EditPanel.owner.storeBookmark(EditPanel.selectedIndex + 1, EditPanel.inputBox.getText(), Integer.parseInt(EditPanel.boardNumberBox.getText()), Integer.parseInt(EditPanel.threadNumberBox.getText()), Integer.parseInt(EditPanel.resNumberBox.getText()), EditPanel.memoBox.getText());
				}
				catch (final NumberFormatException e) {
					return;
				}
			}
			else if ((AppState.modeFlags & 0x20000) != 0x0) {
				// Stored unparsed in the slot params[60] names, so this branch cannot fail.
				AppState.textEntries[AppState.params[60]] = EditPanel.inputBox.getText();
			}
			else if ((AppState.modeFlags & 0x10000000) != 0x0) {
				// A res number that is not a decimal integer keeps the panel open.
				AppState.inputText = EditPanel.inputBox.getText();
				try {
					EditPanel.owner.commitInput();
				}
				catch (final NumberFormatException e) {
					return;
				}
			}
			else if ((AppState.optionFlags & 0x1000) != 0x0) {
				// Bit 0x100 is set here and is not among the bits the cleanup clears.
				AppState.optionFlags |= 0x100;
				EditPanel.owner.openUrl(EditPanel.inputBox.getText(), 0);
				EditPanel.owner.connect();
			}
			else if ((AppState.optionFlags & 0x2000000) != 0x0) {
				// bookmark import: comma-separated fields, numbers in base 36
				final String[] fields = AppState.split(EditPanel.inputBox.getText().getBytes(), 44);
				// A bad number ends the import but keeps records already stored, and unlike the
				// other branches the panel still closes.
				try {
					// Example: "iB,foo,1a,2s,z" calls storeBookmark(0, "foo", 46, 100, 35, "")
					// since 1a = 36 + 10, 2s = 72 + 28 and z = 35; the next cursor 5 fails 5 + 3 <
					// 5 and stops.
					if (fields.length > 0 && fields[0].equals("iB")) {
						// selectedIndex serves as the field cursor and steps 4 fields per record. The
						// loop stops after the last whole record, at a number that is not base 36, or
						// when storeBookmark returns a negative value.
						for (EditPanel.selectedIndex = 1; EditPanel.selectedIndex + 3 < fields.length && EditPanel.owner.storeBookmark(0, fields[EditPanel.selectedIndex], Integer.parseInt(fields[EditPanel.selectedIndex + 1], 36), Integer.parseInt(fields[EditPanel.selectedIndex + 2], 36), Integer.parseInt(fields[EditPanel.selectedIndex + 3], 36), "") >= 0; EditPanel.selectedIndex += 4) {
						}
					}
					else if (fields.length > 0 && fields[0].equals("iB2")) {
						// Same loop with 5 fields per record; a last record without its memo gets an empty one.
						for (EditPanel.selectedIndex = 1; EditPanel.selectedIndex + 3 < fields.length && EditPanel.owner.storeBookmark(0, fields[EditPanel.selectedIndex], Integer.parseInt(fields[EditPanel.selectedIndex + 1], 36), Integer.parseInt(fields[EditPanel.selectedIndex + 2], 36), Integer.parseInt(fields[EditPanel.selectedIndex + 3], 36), EditPanel.selectedIndex + 4 < fields.length ? fields[EditPanel.selectedIndex + 4] : "") >= 0; EditPanel.selectedIndex += 5) {
						}
					}
				}
				catch (final NumberFormatException e) {
				}
			}
		}
		// The masks clear mode bits 0x10000000, 0x4000000, 0x40000 and 0x20000 and option bits
		// 0x2000000, 0x4000, 0x2000 and 0x1000.
		AppState.modeFlags &= 0xebf9ffff;
		AppState.optionFlags &= 0xfdff8fff;
		// Sets the same display bit that iMona.resume sets.
		Display.setCurrent(EditPanel.owner);
		AppState.displayFlags |= 0x1000000;
	}

	public final void softKeyReleased(final int i) {
	}
}
