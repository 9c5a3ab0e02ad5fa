/*
 * Launches the splash screen under Robolectric, reports the texts it shows and saves a picture of
 * it, then clicks the first pager page and does the same for the guide screen that follows. show
 * collects the texts of every visible view through the recursive collect and prints them after the
 * activity's simple class name. It then sizes the window's decor view to a fixed 480 by 800 and
 * draws it into a bitmap of the same size. The bitmap is written as a PNG named after the
 * activity, so a second run replaces the earlier picture.
 */
package com.welradex.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welradex.app.activity.login.GuideActivity;
import com.welradex.app.activity.login.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn test -Dtest=Launch): the launcher activity under Robolectric, against the replacement
 * server; prints what each screen shows and saves a picture of it in target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTest {

	@Test
	public void start() throws Exception {
		SplashActivity splash = launch();
		show(splash);
		((ViewPager) splash.findViewById(R.id.pager)).getChildAt(0).performClick();
		show(next(GuideActivity.class));
	}

	private static void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println(activity.getClass().getSimpleName() + ":" + texts);
		// The decor view is forced to exactly 480 by 800, the bitmap's size, so that the drawing
		// fills the picture; measure has to come before layout, which places the view at the
		// origin.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		File dir = new File("target/screens");
		// mkdirs creates target/screens and any missing parents; when the folder already exists it
		// does nothing, and the file is then written into it.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collect(View view, StringBuilder texts) {
		// A view that is hidden or gone skips its whole subtree, so texts inside an invisible
		// container are not reported.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out; each remaining one is appended as " [text]", so two labels A
		// and B print as "SplashActivity: [A] [B]".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
