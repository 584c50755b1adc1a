/*
 * Stand-in for the phone around the game: its GL thread and 480x800 screen, touches, the Back
 * key and the passing of time. Robolectric never runs GLSurfaceView's thread, so a thread of our
 * own creates the surface and draws a frame about every 16 ms, as Android's GL thread does, while
 * the test thread idles the main looper along with real time.
 */
package com.welsanix.orbitrun.device;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

public class Phone {
	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;

	private final ActivityController<? extends Activity> controller;
	private final AndroidGraphics graphics;
	private final Thread glThread;
	private volatile boolean drawing = true;
	private volatile Throwable failure;

	public Phone(Class<? extends Activity> activityClass) {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				return new ShadowMediaPlayer.MediaInfo(2000, 0);
			}
		});
		controller = Robolectric.buildActivity(activityClass).setup();
		graphics = (AndroidGraphics) Gdx.graphics;
		final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					Class<?> type = method.getReturnType();
					if (type == String.class) {
						return "OpenGL ES 2.0";
					}
					return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
				});
		glThread = new Thread(() -> {
			try {
				graphics.onSurfaceCreated(gl, null);
				graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
				while (drawing) {
					graphics.onDrawFrame(gl);
					Thread.sleep(16);
				}
			} catch (Throwable t) {
				failure = t;
			}
		}, "GLThread");
		glThread.start();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T getActivity() {
		return (T) controller.get();
	}

	public ActivityController<? extends Activity> getController() {
		return controller;
	}

	/**
	 * Lets millis of real time pass, running what is posted to the UI thread as it falls due.
	 */
	public void run(long millis) {
		runUntil(() -> false, millis);
	}

	/**
	 * Lets time pass until the condition holds, for at most millis; tells whether it held.
	 */
	public boolean runUntil(Callable<Boolean> condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		long last = System.currentTimeMillis();
		try {
			while (true) {
				Thread.sleep(5);
				long now = System.currentTimeMillis();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
				last = now;
				if (failure != null) {
					throw new IllegalStateException("the game failed on its GL thread", failure);
				}
				if (condition.call()) {
					return true;
				}
				if (now >= end) {
					return false;
				}
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the question on the GL thread, between frames, and returns its answer. The main looper
	 * is not idled meanwhile.
	 */
	public <T> T query(final Callable<T> question) {
		final AtomicReference<Object> answer = new AtomicReference<>();
		Gdx.app.postRunnable(() -> {
			try {
				answer.set(new Object[] { question.call() });
			} catch (Throwable e) {
				answer.set(e);
			}
		});
		long end = System.currentTimeMillis() + 5000;
		while (answer.get() == null) {
			if (failure != null || System.currentTimeMillis() > end) {
				throw new IllegalStateException("the GL thread did not answer", failure);
			}
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		if (answer.get() instanceof AssertionError) {
			throw (AssertionError) answer.get();
		}
		if (answer.get() instanceof Throwable) {
			throw new IllegalStateException((Throwable) answer.get());
		}
		@SuppressWarnings("unchecked")
		T result = (T) ((Object[]) answer.get())[0];
		return result;
	}

	/**
	 * A finger's tap at (x, y) on the 480x800 screen, y growing downwards.
	 */
	public void tap(float x, float y) {
		View view = graphics.getView();
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		run(100);
	}

	public void key(int keyCode) {
		View view = graphics.getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		run(100);
	}

	/**
	 * The player leaves the app (pause) and comes back (resume).
	 */
	public void leaveAndReturn() {
		controller.pause();
		run(200);
		controller.resume();
		run(200);
	}

	public void stop() throws InterruptedException {
		drawing = false;
		glThread.join(5000);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
