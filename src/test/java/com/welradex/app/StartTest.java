package com.welradex.app;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.welradex.app.activity.login.GuideActivity;
import com.welradex.app.activity.login.SplashActivity;

import org.junit.Test;

public class StartTest extends AppTest {

	/** job 1: the first start shows the three welcome pages; a tap opens GuideActivity */
	@Test
	public void firstStartShowsWelcomePagesThenGuide() {
		SplashActivity splash = launch();
		ViewPager pager = (ViewPager) splash.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.getChildAt(0).performClick();
		GuideActivity guide = next(GuideActivity.class);
		click(guide, R.id.btn_otherLogin);
		assertEquals("暂不支持第三方登录", toast());
	}
}
