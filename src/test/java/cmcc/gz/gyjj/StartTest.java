package cmcc.gz.gyjj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import gyjj.backend.Backend;

/**
 * The start, as the app's host runs it: the launcher from the manifest with the backend stand-in
 * running, then each screen the app opens by itself (the guide's start button is tapped on its last
 * page). Prints each screen and its visible texts and writes target/start-&lt;screen&gt;.png.
 * Run: mvn -B test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void startRunsTheGuideTheSplashAndTheLogin() throws Exception {
		// native graphics run in a sandbox of their own: in a full test run the stand-in that an
		// earlier sandbox started already answers on its port; one started here is stopped at the
		// end, so that later sandboxes can start theirs
		boolean own = !answering();
		if (own) {
			TestSupport.backend();
		}
		try {
			follow();
		} finally {
			if (own) {
				Backend.stop();
			}
		}
	}

	private void follow() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		List<String> screens = new ArrayList<String>();
		while (intent != null && screens.size() < 5) {
			Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			show(screen);
			screens.add(screen.getClass().getSimpleName());
			ViewPager guide = (ViewPager) screen.findViewById(R.id.vp_pager);
			if (guide != null) {
				guide.setCurrentItem(guide.getAdapter().getCount() - 1);
				screen.findViewById(R.id.btn_start).performClick();
			}
			intent = shadowOf(screen).getNextStartedActivity();
		}
		assertEquals("[WelcomeGuideActivity, WelcomeActivity, AccountLoginMainActivity]", screens.toString());
	}

	private boolean answering() {
		try {
			new Socket("127.0.0.1", Backend.PORT).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private void show(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		texts(root, texts);
		System.out.println("screen: " + screen.getClass().getName() + " " + texts);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/start-" + screen.getClass().getSimpleName() + ".png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private void texts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0 && view instanceof EditText) {
				text = ((EditText) view).getHint();
			}
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
