/*
 * Starts MainActivity on the tab named by the tabId extra, then clicks bottom buttons and checks
 * that the tab host's current tag follows, reading the static MainActivity.mTabId for the third
 * tab instead.
 */
package com.do1.minaim.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.do1.minaim.R;

/** The chat module's four tabs, switched by the buttons at the bottom; the tabId extra picks one. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void bottomButtonsSwitchTheTabs() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("tabId", "我的");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals("我的", main.getTabHost().getCurrentTabTag());
		main.findViewById(R.id.tab2).performClick();
		assertEquals("通讯录", main.getTabHost().getCurrentTabTag());
		main.findViewById(R.id.tab3).performClick();
		// After this click the test reads the static mTabId rather than the tab host's tag.
		assertEquals("发现", MainActivity.mTabId);
		main.findViewById(R.id.tab1).performClick();
		assertEquals(MainActivity.TAB1_NAME, main.getTabHost().getCurrentTabTag());
	}
}
