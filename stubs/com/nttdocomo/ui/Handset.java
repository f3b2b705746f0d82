// Stand-in for the phone's DoJa platform: the host's part, which starts the app named on
// its command line and feeds it keys ("19") and typed text ("=text") from standard input.
package com.nttdocomo.ui;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import javax.imageio.ImageIO;

public class Handset {
	static final BufferedImage screen = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
	static Frame current;

	public static void main(String[] args) throws Exception {
		((MApplication) Class.forName(args[0]).getDeclaredConstructor().newInstance()).start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				if (line.startsWith("=")) {
					type(line.substring(1));
				} else {
					press(Integer.parseInt(line.trim()));
					release(Integer.parseInt(line.trim()));
				}
				Thread.sleep(500);
				if (current instanceof Canvas) {
					synchronized (screen) { ImageIO.write(screen, "png", new File("screen.png")); }
				} else {
					for (Component c : ((Panel) current).items) System.out.println(c);
					System.out.println(current.softLabels[0] + " | " + current.softLabels[1]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** On a canvas: the key event, and the key's keypad bit. On a panel: soft keys 21/22, focus on 17/19. */
	public static void press(int key) {
		if (current instanceof Canvas) {
			((Canvas) current).keys |= 1 << key;
			((Canvas) current).processEvent(0, key);
		} else if (key == 21 || key == 22) {
			((Panel) current).listener.softKeyPressed(key - 21);
		} else if (key == 17 || key == 19) {
			java.util.List<Component> items = ((Panel) current).items;
			for (int k = items.indexOf(TextBox.focused) + key - 18; k >= 0 && k < items.size(); k += key - 18) {
				if (items.get(k) instanceof TextBox) {
					((TextBox) items.get(k)).requestFocus();
					break;
				}
			}
		}
	}

	public static void release(int key) {
		if (current instanceof Canvas) {
			((Canvas) current).keys &= ~(1 << key);
			((Canvas) current).processEvent(1, key);
		}
	}

	public static void type(String text) { TextBox.focused.setText(text); }

	public static Frame current() { return current; }
}
