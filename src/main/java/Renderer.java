/*
 * Draws through one Graphics and Font held in static fields and runs AppState work on a new
 * thread. graphics must be assigned before any draw call, and setFont called before drawText uses
 * its anchor bits, which measure with the static font. stopRequested ends only the key repeat
 * loop.
 */
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

/**
 * Worker started by start; each run call handles whichever single request bit is set in
 * optionFlags.
 */
final class Renderer implements Runnable
{

    /**
     * Set only by the one-argument constructor and shared by every instance.
     */
    private static AppState owner;
    public static Graphics graphics;
    public int stopRequested;
    private static Font font;

    public Renderer()
    {
        stopRequested = 0;
    }

    public Renderer(AppState appState)
    {
        stopRequested = 0;
        owner = appState;
    }

    public static void drawImage(Image image, int x, int y)
    {
        graphics.drawImage(image, x, y);
    }

    public static void drawLine(int x1, int y1, int x2, int y2)
    {
        graphics.drawLine(x1, y1, x2, y2);
    }

    public static void drawRect(int x, int y, int width, int height)
    {
        graphics.drawRect(x, y, width, height);
    }

    public static void drawText(String s, int x, int y, int anchor)
    {
        // Bit 8 makes x the right edge; bit 0x10 makes y the top, e.g. ascent 10 at y 0 puts the
        // baseline at 10.
        if((anchor & 8) != 0)
            x -= font.stringWidth(s);
        if((anchor & 0x10) != 0)
            y += font.getAscent();
        graphics.drawString(s, x, y);
    }

    public static void fillRect(int x, int y, int width, int height)
    {
        graphics.fillRect(x, y, width, height);
    }

    public final void run()
    {
        // This bit wins if both request bits are set. Each bit is cleared before its work, so a
        // request posted meanwhile is kept.
        if((AppState.optionFlags & 0x100000) != 0)
        {
            AppState.optionFlags &= ~0x100000;
            owner.process();
            if((AppState.modeFlags & 0x1000) == 0)
            {
                AppState.eventFlags |= 0x10;
                owner.refresh();
            }
        } else
        if((AppState.optionFlags & 0x200000) != 0)
        {
            AppState.optionFlags &= ~0x200000;
            int key = AppState.params[83];
            owner.handleKey(key);
            // First delay is params[82] times 8, e.g. 50 gives 400, then repeats follow every
            // params[81].
            AppState.sleep(AppState.params[82] << 3);
            // key repeat while the key stays pressed
            do
            {
                // Key 5 tests mask 0x20; eventFlags 0x40 marks each repeated call.
                if((owner.getKeypadState() & 1 << key) == 0)
                    break;
                if(stopRequested != 0)
                    return;
                AppState.eventFlags |= 0x40;
                owner.handleKey(key);
                AppState.sleep(AppState.params[81]);
            } while(true);
        } else
        {
            owner.process();
        }
    }

    public final void setColor(int red, int green, int blue)
    {
        graphics.setColor(Graphics.getColorOfRGB(red, green, blue));
    }

    public static void setFont(Font newFont)
    {
        font = newFont;
        graphics.setFont(font);
    }

    public final void start()
    {
        (new Thread(this)).start();
    }

}
