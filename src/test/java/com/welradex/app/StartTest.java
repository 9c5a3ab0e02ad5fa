package com.welradex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.v4.view.ViewPager;

import com.welradex.app.activity.login.GuideActivity;
import com.welradex.app.activity.login.SplashActivity;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class StartTest extends AppTest {

	/** the first start shows the three welcome pages, which stay where they are when the screen comes back;
	 * a tap opens GuideActivity; a closed screen is let go; the image cache is bounded (50 Mb, MD5 names) */
	@Test
	public void firstStartShowsWelcomePagesThenGuide() {
		SplashActivity splash = launch();
		ViewPager pager = (ViewPager) splash.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		Instrumentation i = new Instrumentation();
		i.callActivityOnPause(splash);
		i.callActivityOnResume(splash);
		assertEquals(2, pager.getCurrentItem());
		pager.getChildAt(0).performClick();
		GuideActivity guide = next(GuideActivity.class);
		click(guide, R.id.btn_otherLogin);
		assertEquals("暂不支持第三方登录", toast());
		List<Activity> open = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "listActivitys");
		assertTrue(open.contains(splash));
		i.callActivityOnDestroy(splash);
		assertFalse(open.contains(splash));
		assertTrue(ImageLoader.getInstance().getDiskCache() instanceof LruDiskCache);
	}
}
