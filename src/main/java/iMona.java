/*
 * Start shows a new AppState; resume only sets its display bit once it exists.
 */
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.MApplication;

public class iMona extends MApplication {

	private static AppState state;

	@Override
	public void resume() {
		if (state != null) {
			AppState.displayFlags |= 0x1000000;
		}
	}

	@Override
	public void start() {
		Display.setCurrent(state = new AppState(this));
	}
}
