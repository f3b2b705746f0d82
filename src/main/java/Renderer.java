import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

/**
 * Worker started by start; each run call handles whichever single request bit is set in
 * optionFlags.
 */
final class Renderer implements Runnable
{

    private static AppState owner;
    /**
     * Must be set before any static draw call.
     */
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

    public static void drawImage(Image image, int i, int j)
    {
        graphics.drawImage(image, i, j);
    }

    public static void drawLine(int i, int j, int k, int l)
    {
        graphics.drawLine(i, j, k, l);
    }

    public static void drawRect(int i, int j, int k, int l)
    {
        graphics.drawRect(i, j, k, l);
    }

    public static void drawText(String s, int i, int j, int k)
    {
        // Bit 8 makes x the right edge of the text; bit 0x10 makes y its top instead of its
        // baseline. Both need font set through setFont.
        if((k & 8) != 0)
            i -= font.stringWidth(s);
        if((k & 0x10) != 0)
            j += font.getAscent();
        graphics.drawString(s, i, j);
    }

    public static void fillRect(int i, int j, int k, int l)
    {
        graphics.fillRect(i, j, k, l);
    }

    public final void run()
    {
        if((AppState.optionFlags & 0x100000) != 0)
        {
            // The request bit is cleared before the work, so each request runs once.
            AppState.optionFlags &= 0xffefffff;
            owner.process();
            if((AppState.modeFlags & 0x1000) == 0)
            {
                AppState.eventFlags |= 0x10;
                owner.refresh();
            }
        } else
        if((AppState.optionFlags & 0x200000) != 0)
        {
            AppState.optionFlags &= 0xffdfffff;
            int i = AppState.params[83];
            owner.handleKey(i);
            // The first repeat waits eight times params[82]; later repeats wait params[81].
            AppState.sleep(AppState.params[82] << 3);
            // key repeat while the key stays pressed
            do
            {
                if((((Canvas)owner).getKeypadState() & 1 << i) == 0)
                    break;
                // Set by another thread to end the repeat without one more key event.
                if(stopRequested != 0)
                    return;
                AppState.eventFlags |= 0x40;
                owner.handleKey(i);
                AppState.sleep(AppState.params[81]);
            } while(true);
        } else
        {
            owner.process();
        }
    }

    public final void setColor(int i, int j, int k)
    {
        int l = Graphics.getColorOfRGB(i, j, k);
        graphics.setColor(l);
    }

    public static void setFont(Font font1)
    {
        font = font1;
        graphics.setFont(font);
    }

    public final void start()
    {
        (new Thread(this)).start();
    }

}
