package cmcc.gz.gyjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cmcc.gz.gyjj.common.application.GyjjApplication;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

	@Test
	public void applicationChainStartsWithTheImSettings() {
		GyjjApplication app = (GyjjApplication) RuntimeEnvironment.getApplication();
		assertSame(app, GyjjApplication.getInstance());
		assertEquals("4", app.appType);
		assertEquals("贵阳交警", app.appName);
	}
}
