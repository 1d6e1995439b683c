/*
 * Renders the home screen with three sample apps into a PNG for viewing, after printing the
 * action-bar title and the visible list texts; it asserts nothing.
 */
package com.am.app.appmanager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.am.app.appmanager.ui.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does, with the stub server and sample apps, prints the home
 * screen and writes it to target/home.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		// TestSupport stores the APK size as firstInstallTime too, so any ordering by install time
		// also follows size.
		TestSupport.installApp("Camera", "com.example.camera", "2.1", 3 * 1024 * 1024, false);
		TestSupport.installApp("Notes", "com.example.notes", "1.0.4", 420 * 1024, false);
		TestSupport.installApp("Weather", "com.example.weather", "5.3", 1536 * 1024, false);
		ActivityHome home = TestSupport.startHome().get();
		System.out.println("Title: " + home.getSupportActionBar().getTitle());
		for (String text : TestSupport.texts(home.findViewById(android.R.id.list))) {
			System.out.println("  " + text);
		}
		View screen = home.getWindow().getDecorView();
		// Native graphics mode is what makes the draw below produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Relative to the working directory, so target must already exist, as under a Maven run
		// from the project root.
		FileOutputStream out = new FileOutputStream("target/home.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen written to target/home.png");
	}
}
