/*
 * Helpers for the online score tests. await steps the game's render loop while a reply arrives on
 * another thread. RecordingFont captures the text a screen draws. The servers give scripted
 * replies, a refused port, or a silent endpoint that runs into a connect timeout. submit and post
 * send the same form posts as the game, so a real score server can be filled before a screen is
 * opened.
 */
package com.ixvilor.ultimatesquares.highscore;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.ixvilor.ultimatesquares.MainGame;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers for the online highscore tests (issue 9); every server here listens on loopback only. */
final class HighscoreTestSupport {
	private HighscoreTestSupport() {
	}

	/** Renders the current screen until a reply from another thread has arrived, then one frame more. */
	static void await(MainGame game, BooleanSupplier done, int seconds) throws InterruptedException {
		// The deadline is wall-clock time, not game time, because the reply comes from a network
		// thread.
		for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end;) {
			// The condition is read before the frame, so the frame rendered after it held is the
			// extra frame that draws the result.
			boolean reached = done.getAsBoolean();
			game.getScreen().render(0.05f);
			if (reached)
				return;
			// Sleeping 20 ms between frames gives the reply thread time to run.
			Thread.sleep(20);
		}
		// Fails the test with the time limit in its message.
		assertTrue("no reply within " + seconds + " s", false);
	}

	/** A font that records the text drawn with it, in place of one of the game's fonts. */
	static final class RecordingFont extends BitmapFont {
		final List<String> drawn = new ArrayList<>();

		RecordingFont(BitmapFont font) {
			// Shares the given font's glyph data and regions, so the text looks the same as with
			// the font it replaces.
			super(font.getData(), font.getRegions(), font.usesIntegerPositions());
		}

		@Override
		public GlyphLayout draw(Batch batch, CharSequence str, float x, float y, float targetWidth, int halign,
				boolean wrap) {
			drawn.add(str.toString());
			return super.draw(batch, str, x, y, targetWidth, halign, wrap);
		}
	}

	/** A loopback server that answers each request with the next given reply. */
	static HttpServer replying(String... replies) throws Exception {
		// Each request takes the next reply in the given order.
		ArrayDeque<String> queue = new ArrayDeque<>(List.of(replies));
		// Port 0 lets the system pick a free port. A backlog of 0 means the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// The request body is read in full before the answer is sent.
			ex.getRequestBody().readAllBytes();
			byte[] body = queue.poll().getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/**
	 * A loopback server that never takes a connection: its accept queue is filled, so a further
	 * connect attempt gets no answer at all and runs into its timeout. Close it to end it all.
	 */
	static final class Unreachable implements AutoCloseable {
		final ServerSocket socket;
		final List<Socket> queued = new ArrayList<>();

		Unreachable() throws Exception {
			// With a backlog of 1, the loop connects until a connect times out after 300 ms, which
			// shows the queue is full. The sockets that did connect stay open to keep it full.
			socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
			for (int i = 0; i < 10; i++) {
				Socket s = new Socket();
				try {
					s.connect(socket.getLocalSocketAddress(), 300);
					queued.add(s);
				} catch (java.net.SocketTimeoutException full) {
					s.close();
					return;
				}
			}
			// Ten connects that all succeed mean the queue never filled, so the constructor fails.
			throw new IllegalStateException("the accept queue never filled");
		}

		String url() {
			return "http://127.0.0.1:" + socket.getLocalPort();
		}

		@Override
		public void close() throws Exception {
			// The queued clients are closed before the listening socket.
			for (Socket s : queued)
				s.close();
			socket.close();
		}
	}

	/** A loopback port with nothing listening on it. */
	static int closedPort() throws Exception {
		try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			// The socket is closed on leaving the try block, so nothing listens on the returned
			// port.
			return s.getLocalPort();
		}
	}

	/**
	 * Submits a score as GameScreen.sendScore does: nickname and profile URL-encoded by the game,
	 * then the whole form encoded again. Points 1 to 3 only, with their checksums.
	 */
	static String submit(String server, String device, String nick, int points, String profile) throws Exception {
		// The checks are indexed by points, so points must be 0 to 3. Points 2, for example, sends
		// a=2 and c as the hex form of 139538.
		int[] checks = {139452, 139494, 139538, 139596};
		String form = "a=" + Integer.toHexString(points) + "&b=" + device + "&c=" + Integer.toHexString(checks[points])
				+ "&d=" + twice(nick) + "&e=7" + (profile == null ? "" : "&f=" + twice(profile));
		return post(server + "/addScore.php", form);
	}

	static String twice(String text) {
		// Two passes of URL encoding: "Me Myself" becomes "Me+Myself" and then "Me%2BMyself".
		return java.net.URLEncoder.encode(java.net.URLEncoder.encode(text, StandardCharsets.UTF_8), StandardCharsets.UTF_8);
	}

	/** Posts a form to the server as the game's requests do. */
	static String post(String url, String form) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create(url))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form)).build();
		// A new client sends each request and waits for it, and the body is returned whatever the
		// status code.
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
	}
}
