// Stand-in for the game's score server (scores.example), which cannot be had here.
// Written from its two callers: GameScreen.sendScore (addScore.php) and
// HighscoreScreen.loadHighscores with ScoreResponseListener (getHighscores.php).
// Start: java stubs/scoreserver/src/scoreserver/ScoreServer.java 8080 [bind address, default 127.0.0.1]
// Scores live in memory only, so they are gone when the server stops.
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ScoreServer {
	static final long WEEK_MILLIS = 7L * 24 * 60 * 60 * 1000;
	/** Rows the highscore screen draws: two columns of five. */
	static final int ROWS = 10;

	/** One submitted score. */
	static final class Entry {
		final String device, nickname, facebookId;
		final int points;
		final long time;

		Entry(String device, String nickname, String facebookId, int points, long time) {
			this.device = device;
			this.nickname = nickname;
			this.facebookId = facebookId;
			this.points = points;
			this.time = time;
		}
	}

	/**
	 * Per device, its scores oldest first with points falling: a new score drops every older one
	 * it reaches, so the first entry is the all-time best and the first one inside the last seven
	 * days is that week's best.
	 */
	private final Map<String, List<Entry>> scores = new HashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String host = args.length > 1 ? args[1] : "127.0.0.1";
		HttpServer server = start(new InetSocketAddress(host, port));
		System.out.println("Score server stand-in on http://" + host + ":" + server.getAddress().getPort());
	}

	/** Starts on 127.0.0.1 at the port (0: any free one); stop it with stop(0). */
	public static HttpServer start(int port) throws IOException {
		return start(new InetSocketAddress("127.0.0.1", port));
	}

	static HttpServer start(InetSocketAddress address) throws IOException {
		ScoreServer store = new ScoreServer();
		HttpServer server = HttpServer.create(address, 0);
		server.createContext("/addScore.php", ex -> reply(ex, store.addScore(form(ex))));
		server.createContext("/getHighscores.php", ex -> reply(ex, store.getHighscores(form(ex))));
		server.start();
		return server;
	}

	/** Form fields a..f: score hex, device id, checksum hex, URL-encoded nickname, platform+version, profile. */
	synchronized String addScore(Map<String, String> form) {
		String device = form.get("b"), nick = form.get("d"), profile = form.get("f");
		int points, check;
		try {
			points = Integer.parseInt(form.get("a"), 16);
			check = Integer.parseInt(form.get("c"), 16);
			// The game URL-encodes the nickname and the profile itself, before the form encoding.
			nick = URLDecoder.decode(nick, StandardCharsets.UTF_8);
			if (profile != null) profile = URLDecoder.decode(profile, StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			return "2";
		}
		if (device == null || device.isEmpty() || points < 0 || points >= 100000 || checksum(points) != check)
			return "2";
		Entry entry = new Entry(device, nick.replace("\u00ff", "").replace("\u00fe", ""), facebookId(profile), points,
				System.currentTimeMillis());
		List<Entry> mine = scores.computeIfAbsent(device, k -> new ArrayList<>());
		mine.removeIf(old -> old.points <= entry.points);
		mine.add(entry);
		return "0";
	}

	/** Form fields a: player id, b: period (0 all time, 1 week, 2 friends), c: platform, d: "I"-joined friend ids. */
	synchronized String getHighscores(Map<String, String> form) {
		String player = form.get("a"), period = form.get("b");
		if (player == null || player.isEmpty())
			return "1";
		if (!"0".equals(period) && !"1".equals(period) && !"2".equals(period))
			return "3";
		boolean friends = period.equals("2");
		long since = period.equals("1") ? System.currentTimeMillis() - WEEK_MILLIS : Long.MIN_VALUE;
		List<String> ids = new ArrayList<>();
		if (friends) {
			String d = form.get("d");
			if (d != null && !d.isEmpty())
				for (String id : d.split("I"))
					ids.add(id.toLowerCase());
			ids.add(player.toLowerCase());
		}
		// Each device's best in the period; among friends, each Facebook id's best.
		Map<String, Entry> best = new LinkedHashMap<>();
		for (List<Entry> mine : scores.values()) {
			for (Entry e : mine) {
				if (e.time < since) continue;
				if (friends && (e.facebookId == null || !ids.contains(e.facebookId))) continue;
				String key = friends ? e.facebookId : e.device;
				Entry had = best.get(key);
				if (had == null || e.points > had.points) best.put(key, e);
				break;
			}
		}
		List<Entry> list = new ArrayList<>(best.values());
		list.sort((x, y) -> x.points != y.points ? Integer.compare(y.points, x.points) : Long.compare(x.time, y.time));
		int me = -1;
		for (int i = 0; i < list.size() && me < 0; i++)
			if (isMe(list.get(i), player, friends)) me = i;
		// One window of up to ten rows: the top ten, or the rows around the player below them.
		int start = me < ROWS ? 0 : Math.min(me - 4, list.size() - ROWS);
		// Exactly one rank entry, the hex rank of the first row; two digits at least, so that even
		// an empty list is longer than the one-character error codes.
		StringBuilder out = new StringBuilder(String.format("%02x", start + 1));
		for (int i = start; i < list.size() && i < start + ROWS; i++) {
			Entry e = list.get(i);
			boolean mine = isMe(e, player, friends);
			// Friends' rows carry their Facebook id in hex as the name; the game puts in the name.
			out.append('\u00ff').append(friends && !mine ? e.facebookId : e.nickname)
					.append('\u00fe').append(Integer.toHexString(e.points));
			if (mine) out.append('\u00fe');
		}
		return out.toString();
	}

	/** The player is the device id outside the friends list, the Facebook id in hex inside it. */
	static boolean isMe(Entry e, String player, boolean friends) {
		return friends ? player.equalsIgnoreCase(e.facebookId) : player.equals(e.device);
	}

	/** The Facebook id in PlayerProfile.encode's text: the field after the leading separator. */
	static String facebookId(String profile) {
		if (profile == null || profile.length() < 2) return null;
		String id = profile.substring(1).split(Pattern.quote(profile.substring(0, 1)), -1)[0].toLowerCase();
		return id.matches("[0-9a-f]{1,16}") ? id : null;
	}

	/** The game's checksum: from 139452, each point adds ten times the hundreds digit plus the units digit. */
	static int checksum(int points) {
		int check = 139452;
		for (int i = 0; i < points; i++)
			check += (check / 100 - check / 1000 * 10) * 10 + (check - check / 10 * 10);
		return check;
	}

	/** Form fields from the query and from an application/x-www-form-urlencoded body, UTF-8. */
	static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (part.isEmpty() || eq < 1) continue;
			try {
				form.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				form.put(part.substring(0, eq), null);
			}
		}
		return form;
	}

	static void reply(HttpExchange ex, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
