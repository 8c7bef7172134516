/*
 * Checks that both wallpaper services are offered to the picker and draw the time and date as
 * expected on a Robolectric surface. Each test starts an engine through start(), lets the paused
 * main looper run the queued draw, then reads the draws back from the ShadowCanvas with
 * assertDrawn. Every draw records one background colour and four text events (time, day, "/",
 * month), so the draw numbered n begins at text event 4 × (n − 1). Time and zone are pinned in
 * setUp, so the expected strings do not depend on the machine.
 */
package com.selreno.SimpleTimeAndDateLiveWallpaperLWP;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import java.time.Duration;
import java.util.List;
import java.util.TimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The main looper is paused, so the engine's posted draws run only when a test calls idle() or
	 * idleFor(); that is how the minute timing is stepped through.
	 */
	private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

	@Before
	public void setUp() {
		// Saturday 7 March 2026, 09:05 UTC.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// Robolectric's clock stands still, so the time stays exactly this value until a test or
		// the looper moves it.
		SystemClock.setCurrentTimeMillis(1772874300000L);
	}

	@Test
	public void blackWallpaperIsOfferedAndDrawsTimeAndDateOnBlack() throws Exception {
		assertOffered(LiveWallpaperService.class, R.string.label1, R.string.wallpaper_description1,
				R.drawable.icon_black);
		// Nothing is drawn until looper.idle() runs the queued draw, so the canvas is fetched
		// first and checked after.
		Canvas canvas = canvas(start(LiveWallpaperService.class));
		looper.idle();
		assertDrawn(canvas, 0, Color.BLACK, " 9:05", 0xc8ffffff, 0xff41beff, 0x64ffffff, 0x9641beff);
	}

	@Test
	public void whiteWallpaperIsOfferedAndDrawsTimeAndDateOnWhite() throws Exception {
		assertOffered(LiveWallpaperService2.class, R.string.label2, R.string.wallpaper_description2,
				R.drawable.icon_white);
		Canvas canvas = canvas(start(LiveWallpaperService2.class));
		looper.idle();
		assertDrawn(canvas, 0, Color.WHITE, " 9:05", 0x64000000, 0x9641beff, 0x32000000, 0xff41beff);
	}

	@Test
	public void redrawsTheClockAsEachMinuteStartsWhileVisible() {
		// Shown at 09:05:30, so the first redraw is due in 30 s.
		SystemClock.setCurrentTimeMillis(1772874330000L);
		Canvas black = canvas(start(LiveWallpaperService.class));
		Canvas white = canvas(start(LiveWallpaperService2.class));
		looper.idle();
		// 29 s later the clock reads 09:05:59, so only the first draw's 4 text events exist; one
		// more second brings the redraw at 09:06:00 as events 4 to 7.
		looper.idleFor(Duration.ofSeconds(29));
		assertEquals(4, shadowOf(black).getTextHistoryCount());
		assertEquals(4, shadowOf(white).getTextHistoryCount());
		looper.idleFor(Duration.ofSeconds(1));
		assertDrawn(black, 4, Color.BLACK, " 9:06", 0xc8ffffff, 0xff41beff, 0x64ffffff, 0x9641beff);
		assertDrawn(white, 4, Color.WHITE, " 9:06", 0x64000000, 0x9641beff, 0x32000000, 0xff41beff);
		// One more minute gives the third draw, starting at event 8.
		looper.idleFor(Duration.ofMinutes(1));
		assertDrawn(black, 8, Color.BLACK, " 9:07", 0xc8ffffff, 0xff41beff, 0x64ffffff, 0x9641beff);
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void dateOffsetsGrowWithTheTextOnDenseScreens() {
		for (Class<? extends WallpaperService> service : List.of(LiveWallpaperService.class, LiveWallpaperService2.class)) {
			Canvas canvas = canvas(start(service));
			looper.idle();
			ShadowCanvas shadow = shadowOf(canvas);
			// At density 3 the date is 150 px tall, and "/" and month stand 3 times as far left.
			assertEquals(150, shadow.getDrawnTextEvent(1).paint.getTextSize(), 0);
			// At this density the offsets are 3 × 117 = 351 and 3 × 177 = 531, giving x = 729 and
			// 549 instead of 963 and 903.
			assertEquals(1080 - 3 * 117, shadow.getDrawnTextEvent(2).x, 0);
			assertEquals(1080 - 3 * 177, shadow.getDrawnTextEvent(3).x, 0);
		}
	}

	@Test
	public void hiddenOrDestroyedDropsTheRedrawAndVisibleDrawsAtOnce() {
		WallpaperService.Engine engine = start(LiveWallpaperService.class);
		Canvas canvas = canvas(engine);
		looper.idle();
		engine.onVisibilityChanged(false);
		// A zero next task time means nothing is queued, so hiding removed the pending redraw.
		assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
		engine.onVisibilityChanged(true);
		looper.idle();
		// Becoming visible again draws at once, a second draw after the first, so the history now
		// holds 8 text events.
		assertEquals(8, shadowOf(canvas).getTextHistoryCount());

		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
	}

	@Test
	public void withoutASurfaceDrawsNothingAndKeepsTheClockGoing() {
		// The engine is made without allowDrawing, so the first idle has no surface to draw on.
		WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
		looper.idle();
		Canvas canvas = canvas(allowDrawing(engine));
		// Giving the surface draws nothing by itself; the first draw comes when the clock reaches
		// the next minute, hence " 9:06" at event 0.
		assertEquals(0, shadowOf(canvas).getTextHistoryCount());
		looper.idleFor(Duration.ofMinutes(1));
		assertDrawn(canvas, 0, Color.BLACK, " 9:06", 0xc8ffffff, 0xff41beff, 0x64ffffff, 0x9641beff);
	}

	/** The picker finds the service for the wallpaper action, with its label, description and thumbnail. */
	private void assertOffered(Class<?> service, int label, int description, int thumbnail) throws Exception {
		PackageManager pm = context.getPackageManager();
		// If no resolved service matches, info stays null and the assertions below fail with a
		// NullPointerException; if several match, the last one wins.
		WallpaperInfo info = null;
		for (ResolveInfo resolved : pm.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE),
				PackageManager.GET_META_DATA)) {
			if (resolved.serviceInfo.name.equals(service.getName())) {
				info = new WallpaperInfo(context, resolved);
			}
		}
		assertEquals(context.getString(label), info.loadLabel(pm));
		assertEquals(context.getString(description), info.loadDescription(pm).toString());
		assertEquals(thumbnail, shadowOf(info.loadThumbnail(pm)).getCreatedFromResId());
	}

	/** Does the host's part: makes the service and gives its engine a 1080 x 1920 surface. */
	private WallpaperService.Engine start(Class<? extends WallpaperService> service) {
		return allowDrawing(Robolectric.setupService(service).onCreateEngine());
	}

	private WallpaperService.Engine allowDrawing(WallpaperService.Engine engine) {
		// Sets the framework engine's private flag by reflection, since no host sets it under
		// Robolectric, then reports the surface size the expected coordinates are based on: the
		// time is centred at x 540 and the date right-aligned at x 1080.
		ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mDrawingAllowed", true);
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 1080, 1920);
		return engine;
	}

	/** The surface's one canvas, which the engine's draws then lock again. */
	private static Canvas canvas(WallpaperService.Engine engine) {
		SurfaceHolder holder = engine.getSurfaceHolder();
		Canvas canvas = holder.lockCanvas();
		holder.unlockCanvasAndPost(canvas);
		return canvas;
	}

	/** One draw, from text event first on: the background, then time, day, "/" and month in their paints. */
	private static void assertDrawn(Canvas canvas, int first, int background, String time,
			int timeColor, int dayColor, int slashColor, int monthColor) {
		ShadowCanvas shadow = shadowOf(canvas);
		assertEquals(first + 4, shadow.getTextHistoryCount());
		// Each draw adds one "draw color" entry to the description, so with first = 8 (the third
		// draw) the text must repeat three times.
		assertEquals(("draw color " + background).repeat(first / 4 + 1), shadow.getDescription());
		assertText(shadow.getDrawnTextEvent(first), time, 540, 480, timeColor, 150, Paint.Align.CENTER);
		assertText(shadow.getDrawnTextEvent(first + 1), "7", 1080, 690, dayColor, 50, Paint.Align.RIGHT);
		// The "/" and the month stand left of the day by offsets that grow with the day, 7 here.
		assertText(shadow.getDrawnTextEvent(first + 2), "/", 963, 690, slashColor, 50, Paint.Align.RIGHT);
		assertText(shadow.getDrawnTextEvent(first + 3), "3", 903, 690, monthColor, 50, Paint.Align.RIGHT);
	}

	private static void assertText(ShadowCanvas.TextHistoryEvent event, String text, float x, float y,
			int color, float size, Paint.Align align) {
		assertEquals(text, event.text);
		assertEquals(x, event.x, 0);
		assertEquals(y, event.y, 0);
		// Colours are compared as hex strings so that a failure shows them as readable ARGB
		// values.
		assertEquals(Integer.toHexString(color), Integer.toHexString(event.paint.getColor()));
		assertEquals(size, event.paint.getTextSize(), 0);
		assertEquals(align, event.paint.getTextAlign());
	}
}
