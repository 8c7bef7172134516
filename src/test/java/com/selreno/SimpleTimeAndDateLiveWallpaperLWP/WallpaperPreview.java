/*
 * Lists every wallpaper service the manifest declares, then starts each one's engine on a surface.
 * For each, it prints the first draw, then the draw a minute later, and whether hiding it still
 * leaves a redraw queued. Draws are read back from Robolectric's canvas shadow. print() empties
 * that shadow after each reading, so each printout shows only the newest draws.
 */
package com.selreno.SimpleTimeAndDateLiveWallpaperLWP;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start, not a test: does the wallpaper host's part under Robolectric, as Android's wallpaper
 * picker and system would, and prints what each wallpaper draws on a 1080 x 1920 surface at the
 * machine's current time. Run it with: mvn -q test -Dtest=WallpaperPreview
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperPreview {

	@Test
	public void preview() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		List<WallpaperInfo> wallpapers = new ArrayList<>();
		// The picker's query: every service that handles the wallpaper action and carries its
		// metadata, which WallpaperInfo reads for the label and description.
		for (ResolveInfo resolved : pm.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE),
				PackageManager.GET_META_DATA)) {
			WallpaperInfo info = new WallpaperInfo(context, resolved);
			System.out.println(info.loadLabel(pm) + ": " + info.loadDescription(pm));
			wallpapers.add(info);
		}
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (WallpaperInfo info : wallpapers) {
			System.out.println("\n" + info.loadLabel(pm) + " (" + info.getServiceName() + ")");
			WallpaperService.Engine engine = Robolectric.setupService(
					Class.forName(info.getServiceName()).asSubclass(WallpaperService.class)).onCreateEngine();
			// Inside the sandbox System.currentTimeMillis() is Robolectric's still clock.
			SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
			// Without this flag and the surface size below, the engine would have nothing to draw
			// on.
			ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mDrawingAllowed", true);
			SurfaceHolder holder = engine.getSurfaceHolder();
			engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
			// Made visible, the engine draws at once and queues its next redraw.
			engine.onVisibilityChanged(true);
			Canvas canvas = holder.lockCanvas();
			holder.unlockCanvasAndPost(canvas);
			// Runs the draws queued so far, so the first print shows the current minute.
			looper.idle();
			print(canvas);
			System.out.println("one minute later:");
			// Advancing the looper a minute also advances the clock, so the queued redraw runs and
			// draws the next minute.
			looper.idleFor(Duration.ofMinutes(1));
			print(canvas);
			engine.onVisibilityChanged(false);
			// A zero next task time means hiding removed the queued redraw, so this prints false
			// when hiding works.
			System.out.println("hidden; a redraw still pending: " + !looper.getNextScheduledTaskTime().isZero());
		}
	}

	/** Prints the draws since the last call, then forgets them. */
	private static void print(Canvas canvas) {
		ShadowCanvas shadow = shadowOf(canvas);
		// The description concatenates "draw color N" entries, so the first piece of the split is
		// always empty and is skipped.
		for (String color : shadow.getDescription().split("draw color ")) {
			if (!color.isEmpty()) {
				// The colour is stored as a signed int, and %08x prints its full 32 bits as hex,
				// alpha included.
				System.out.printf("  background #%08x%n", Integer.parseInt(color));
			}
		}
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			ShadowCanvas.TextHistoryEvent text = shadow.getDrawnTextEvent(i);
			System.out.printf("  \"%s\" at (%.0f, %.0f), colour #%08x, size %.0f%n", text.text, text.x, text.y,
					text.paint.getColor(), text.paint.getTextSize());
		}
		// Clearing the history makes the next print show only the draws made after this one.
		shadow.resetCanvasHistory();
	}
}
