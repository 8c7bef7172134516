/*
 * Runs a live wallpaper that paints a white background, the current 24-hour time centred in large
 * translucent black text, and the day, a slash and the month in blue shades right-aligned below
 * it. Each engine redraws through a Handler that reposts one shared Runnable. The constructor
 * starts the loop, and each frame schedules the next for the start of the following minute while
 * the engine is visible. Visibility and surface callbacks update the visible flag and the stored
 * size that draw and drawAnimation read, and cancel pending frames.
 */
package com.selreno.SimpleTimeAndDateLiveWallpaperLWP;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.text.format.Time;
import android.view.SurfaceHolder;

public class LiveWallpaperService2 extends WallpaperService {

	@Override
	public void onCreate() {

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
	
		// Each engine the system asks for gets its own Handler, Paints and redraw loop.
		return new MyWallpaperEngine();
	}

	private class MyWallpaperEngine extends Engine {

		/**
		 * The draw loop runs on this Handler's thread, so frames run one after another.
		 */
		private final Handler handler = new Handler();
		private final Runnable drawRunner = new Runnable() {
			@Override
			public void run() {
				draw();
			}
		};

		private Paint paint = new Paint();
		private Paint paint2 = new Paint();
		private Paint paint3 = new Paint();
		private Paint paint4 = new Paint();
		private int width;
		int height;
		
		/**
		 * Starts true so the first frame schedules the next one; it is cleared when the engine is
		 * hidden or the surface goes away, which stops draw from reposting.
		 */
		private boolean visible = true;

		public MyWallpaperEngine() {
			
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setARGB(100, 0, 0, 0);
			// Text sizes are in dp multiplied by display density, so 150 becomes 450 px at density
			// 3.0.
			paint.setTextSize(150 * getResources().getDisplayMetrics().density);
			paint.setTextAlign(Paint.Align.CENTER);
			
			paint2= new Paint();
			paint2.setAntiAlias(true);
			paint2.setARGB(150, 65,190,255);
			paint2.setTextSize(50 * getResources().getDisplayMetrics().density);
			paint2.setTextAlign(Paint.Align.RIGHT);
			
			paint4= new Paint();
			paint4.setAntiAlias(true);
			paint4.setARGB(50, 0,0,0);
			paint4.setTextSize(50 * getResources().getDisplayMetrics().density);
			paint4.setTextAlign(Paint.Align.RIGHT);
			
			paint3= new Paint();
			paint3.setAntiAlias(true);
			paint3.setARGB(255, 65,190,255);
			paint3.setTextSize(50 * getResources().getDisplayMetrics().density);
			paint3.setTextAlign(Paint.Align.RIGHT);
			
			handler.post(drawRunner);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {

			this.visible = visible;
			if (visible) {
				handler.post(drawRunner);
			} else {
				// Removing the pending Runnable stops the per-minute loop, while posting when the
				// engine becomes visible redraws at once rather than waiting for the minute.
				handler.removeCallbacks(drawRunner);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {

			super.onSurfaceDestroyed(holder);
			this.visible = false;
			handler.removeCallbacks(drawRunner);
		}
		
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {

			this.width = width;
			this.height = height;
			super.onSurfaceChanged(holder, format, width, height);
		}

		private void draw() {

			
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;
			try {
				// lockCanvas can return null when the surface is not ready; that frame is skipped,
				// but the next one is still scheduled if the engine is visible.
				canvas = holder.lockCanvas();

				if (canvas != null) {
					canvas.drawColor(Color.WHITE);

					drawAnimation(canvas);
				}
			} finally {
				// Unlocking in finally releases the surface even if drawing throws.
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}

			if (visible) {
				// Waits until the next minute starts, as only hours and minutes are shown.
				handler.postDelayed(drawRunner, 1000 * 60 - System.currentTimeMillis() % (1000 * 60));
			}
		}

		private void drawAnimation(Canvas c) {
			
			Time today = new Time(Time.getCurrentTimezone());
			today.setToNow();
			
			int x = width/2;
			int y = height/4;
			// %k gives the hour 0-23 padded with a space, and %M gives the minute as two digits.
			String text = today.format("%k:%M");
			c.drawText(text, x, y, paint);
			
			int x1 = width;
			int y1 = height/3 + 50;
			int datetoday = today.monthDay;
			String text2 = Integer.toString(datetoday);
			c.drawText(text2, x1, y1, paint2);
			
			String slash = "/";
			
			int slashi = 0;
			try
			{
			   slashi =  Integer.parseInt( slash );
			} 
			catch( NumberFormatException nfe ) { } 

			// Right-aligned text ends at x. With day 3, density 3.0 and width 1440, the slash ends
			// at 1440 - 113*3 = 1101, and it moves left as the day number grows.
			int x4 = width - (int) ((datetoday+ 110) * getResources().getDisplayMetrics().density);
			int y4 = height/3 + 50;
			c.drawText(slash, x4, y4, paint4);
			
			// Time.month counts from 0, so December prints as 12.
			int monthtoday = today.month + 1;
			int x3 = width - (int) ((datetoday + 100 + slashi+ 70) * getResources().getDisplayMetrics().density);
			int y3 = height/3 + 50;
			String text4 = Integer.toString(monthtoday);
			c.drawText(text4, x3, y3, paint3);
		}
	}

}
