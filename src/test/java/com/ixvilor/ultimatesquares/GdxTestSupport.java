/*
 * Sets up a headless libGDX host and drives MainGame through it. newDevice makes the application
 * once per JVM plus a new empty local folder. restartDevice then replaces Gdx.gl, graphics, files,
 * input and audio with proxies and empties the recording lists, so only localDir survives a
 * restart. startGame creates the game and renders 50 ms frames until a screen predicate holds, and
 * tap and key send events to the game's screenViewport instead of Gdx.input. All recording lists
 * are static and shared, so their contents describe only what happened since the last
 * restartDevice.
 */
package com.ixvilor.ultimatesquares;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.ixvilor.input.GameInputAdapter;
import com.ixvilor.input.Widget;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Test host for the desktop jobs: a headless libGDX application whose device parts are
 * stand-ins. The GL answers every shader compile and link as done and draws nothing; the screen
 * is 1280x720; local files live in a fresh folder; music and sounds record what is asked of them;
 * text input prompts are answered from {@link #answers} (cancel when empty).
 */
public final class GdxTestSupport {
	/** Answers for the next text input prompts; null answers cancel. */
	public static final ArrayDeque<String> answers = new ArrayDeque<>();
	/** Titles of the text input prompts shown, in order. */
	public static final List<String> prompts = new ArrayList<>();
	/** Vibrations asked for, in milliseconds. */
	public static final List<Integer> vibrations = new ArrayList<>();
	/** Every music and sound that the game created, in order. */
	public static final List<FakeMusic> music = new ArrayList<>();
	/**
	 * Sounds made through Gdx.audio.newSound, in creation order; each keeps its own play count.
	 */
	public static final List<FakeSound> sounds = new ArrayList<>();
	/** The folder that stands for the game's local storage. */
	public static File localDir;

	private GdxTestSupport() {
	}

	/** Makes a new headless host with empty local storage, as on a first start. */
	public static void newDevice() throws Exception {
		// Gdx.app is static, so the application is made once per JVM and reused by every later
		// call.
		if (Gdx.app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// The listener is an empty adapter, so the application's own render calls draw
			// nothing; the tests render the game's screen themselves.
			config.renderInterval = 0.1f;
			new HeadlessApplication(new ApplicationAdapter() {
			}, config);
		}
		// A new temporary folder on every call, so files written on an earlier device are not seen
		// by this one.
		localDir = java.nio.file.Files.createTempDirectory("squares-local").toFile();
		// Clearing the static controller list means no pad from an earlier device stays connected.
		com.badlogic.gdx.controllers.Controllers.getControllers().clear();
		// The rest of the setup is shared with a restart, so a new device is a restart on empty
		// storage.
		restartDevice();
	}

	/** Makes the host parts anew but keeps local storage, as when the game starts again. */
	public static void restartDevice() {
		// Every GL call goes through this handler; only the few calls whose answers the game's
		// shader setup reads need a real value.
		GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
				(proxy, method, args) -> {
					String name = method.getName();
					if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
						int what = (Integer) args[1];
						((IntBuffer) args[2]).put(0, what == GL20.GL_COMPILE_STATUS || what == GL20.GL_LINK_STATUS ? 1 : 0);
						return null;
					}
					if (name.equals("glGetError")) return 0;
					// Any other int call answers 1, so calls that create a handle never get 0.
					if (method.getReturnType() == int.class) return 1;
					if (method.getReturnType() == String.class) return "";
					if (method.getReturnType() == boolean.class) return false;
					if (method.getReturnType() == float.class) return 0f;
					return null;
				});
		// With pedantic off, setting a uniform or attribute that the proxy never reported does not
		// throw.
		ShaderProgram.pedantic = false;
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		// Only width and height are overridden; the rest of MockGraphics answers as it normally
		// does.
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 1280;
			}

			@Override
			public int getHeight() {
				return 720;
			}
		};
		HeadlessFiles files = new HeadlessFiles();
		// local(path) resolves inside localDir as an absolute file, for example local("data.dat")
		// becomes localDir/data.dat; every other call goes to HeadlessFiles.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
				(proxy, method, args) -> {
					if (method.getName().equals("local"))
						return files.absolute(new File(localDir, (String) args[0]).getPath());
					try {
						return method.invoke(files, args);
					} catch (InvocationTargetException e) {
						// The reflective call wraps exceptions, so the cause is rethrown and
						// callers see the same exception type a direct call would give.
						throw e.getCause();
					}
				});
		// Recorded histories and queued answers belong to one device run, so answers must be
		// queued after newDevice or restartDevice.
		answers.clear();
		prompts.clear();
		vibrations.clear();
		music.clear();
		sounds.clear();
		Gdx.input = new MockInput() {
			@Override
			public void getTextInput(Input.TextInputListener listener, String title, String text, String hint) {
				prompts.add(title);
				// poll takes the oldest queued answer and gives null once the deque is empty,
				// which cancels the prompt.
				String answer = answers.poll();
				if (answer == null)
					listener.canceled();
				else
					listener.input(answer);
			}

			@Override
			public void vibrate(int milliseconds) {
				vibrations.add(milliseconds);
			}
		};
		// newMusic and newSound register a recording object, keyed by the file handle's text form,
		// and return its proxy; other Audio calls return null.
		Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] {Audio.class},
				(proxy, method, args) -> {
					if (method.getName().equals("newMusic")) {
						FakeMusic m = new FakeMusic(args[0].toString());
						music.add(m);
						return m.proxy;
					}
					if (method.getName().equals("newSound")) {
						FakeSound s = new FakeSound(args[0].toString());
						sounds.add(s);
						return s.proxy;
					}
					return null;
				});
	}

	/** Clears what the game keeps in static fields, so that each test starts the game anew. */
	public static void resetGameState() {
		// With the flag cleared, the game does not treat its assets as already loaded when it
		// starts again.
		GameAssets.assetsLoaded = false;
	}

	/** Puts Settings back to the values a first start has (before settings.txt is read). */
	public static void resetSettings() {
		Settings.musicVolume = 1;
		Settings.soundsEnabled = true;
		Settings.vibrationEnabled = true;
		Settings.nickname = "";
		Settings.facebookConnected = false;
		Settings.adjustScreenValue = 999999;
		Settings.cursor = 1;
	}

	/** Creates the game as the desktop launcher does and runs it until the menu shows. */
	public static MainGame startGame() {
		return start(new MainGame(), GdxTestSupport::atMenu);
	}

	/** Starts the game on the given platform, as a launcher does, and runs it until the menu shows. */
	public static MainGame startGame(PlatformServices platform) {
		return startGame(platform, GdxTestSupport::atMenu);
	}

	/** Starts the game on the given platform and runs it until the screen it shows is the one wanted. */
	public static MainGame startGame(PlatformServices platform, Predicate<GameInputAdapter> until) {
		return start(new MainGame(platform), until);
	}

	/**
	 * The default stop condition: the current screen is the menu screen.
	 */
	private static boolean atMenu(GameInputAdapter screen) {
		return screen instanceof com.ixvilor.ultimatesquares.highscore.MenuScreen;
	}

	private static MainGame start(MainGame game, Predicate<GameInputAdapter> until) {
		game.create();
		// Twenty seconds of 50 ms frames is about 400 renders before the start counts as failed.
		runUntil(game, () -> until.test(game.getScreen()), 20f);
		return game;
	}

	/** Renders frames of 50 ms, at most seconds long, until the condition holds. */
	public static void runUntil(MainGame game, java.util.function.BooleanSupplier done, float seconds) {
		// The condition is checked before each frame, so a condition that already holds renders
		// nothing; float steps make the frame count about seconds times 20.
		for (float t = 0; t < seconds && !done.getAsBoolean(); t += 0.05f)
			game.getScreen().render(0.05f);
		// Checked once more after the loop, so a condition reached by the last frame still counts.
		if (!done.getAsBoolean())
			throw new AssertionError("not reached within " + seconds + " s");
	}

	/** Renders frames of 50 ms for the given time. */
	public static void run(MainGame game, float seconds) {
		// Like runUntil without a stop condition: run(game, 1) renders about 20 frames.
		for (float t = 0; t < seconds; t += 0.05f)
			game.getScreen().render(0.05f);
	}

	/** The game's own input path: what Gdx.input and gdx-controllers hand touches, keys and pads to. */
	public static com.ixvilor.input.ControllerHandler input(MainGame game) {
		// Events sent here skip Gdx.input and reach the game's handler directly.
		return game.screenViewport;
	}

	/** A tap in the widget's middle, through the game's input path. */
	public static void tap(MainGame game, Widget w) {
		// Integer division: a widget at x 100 with width 51 is tapped at x 125.
		tap(game, w.getX() + w.getWidth() / 2, w.getY() + w.getHeight() / 2);
	}

	/** A tap at a point in screen pixels, through the game's input path. */
	public static void tap(MainGame game, int x, int y) {
		// Pointer 0 and button 0, down then up at the same point, with no frame rendered between
		// them.
		input(game).touchDown(x, y, 0, 0);
		input(game).touchUp(x, y, 0, 0);
	}

	/** A key press and release, through the game's input path. */
	public static void key(MainGame game, int keycode) {
		// Down then up, with no frame between, so the game sees one complete press.
		input(game).keyDown(keycode);
		input(game).keyUp(keycode);
	}

	/** A music track that remembers whether it plays. */
	public static final class FakeMusic {
		public final String file;
		public boolean playing;
		/**
		 * Starts at 1 and changes only through setVolume.
		 */
		public float volume = 1;
		public int plays;
		/**
		 * The game holds this proxy; tests read the public fields that its calls update.
		 */
		final Music proxy;

		FakeMusic(String file) {
			this.file = file;
			proxy = (Music) Proxy.newProxyInstance(Music.class.getClassLoader(), new Class<?>[] {Music.class},
					(p, method, args) -> {
						switch (method.getName()) {
						// play sets playing and counts one more play; pause, stop and dispose all
						// clear playing.
						case "play":
							playing = true;
							plays++;
							return null;
						case "pause":
						case "stop":
						case "dispose":
							playing = false;
							return null;
						case "isPlaying":
							return playing;
						case "setVolume":
							volume = (Float) args[0];
							return null;
						case "getVolume":
							return volume;
						// hashCode and equals use identity, so the proxy works in lists and maps;
						// without these cases hashCode would get null from the default branch and
						// fail unboxing.
						case "hashCode":
							return System.identityHashCode(p);
						case "equals":
							return p == args[0];
						default:
							// Any other call answers false for boolean, 0 for float and null for
							// everything else.
							return method.getReturnType() == boolean.class ? false
									: method.getReturnType() == float.class ? 0f : null;
						}
					});
		}
	}

	/** A sound that counts how often it was played. */
	public static final class FakeSound {
		public final String file;
		public int plays;
		/**
		 * The proxy the game plays; plays counts its play calls.
		 */
		final Sound proxy;

		FakeSound(String file) {
			this.file = file;
			proxy = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class},
					(p, method, args) -> {
						// play does not return early, so it is counted and then gets 1 as its
						// sound id from the long branch below.
						if (method.getName().equals("play"))
							plays++;
						// Identity hashCode and equals, so each proxy is equal only to itself.
						if (method.getName().equals("hashCode"))
							return System.identityHashCode(p);
						if (method.getName().equals("equals"))
							return p == args[0];
						return method.getReturnType() == long.class ? 1L
								: method.getReturnType() == boolean.class ? false : null;
					});
		}
	}
}
