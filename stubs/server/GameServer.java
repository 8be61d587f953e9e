// Stand-in for the game server (package server): a JDK HttpServer on 127.0.0.1 that answers the
// pages GameActivity and UploadTask request from in-memory state. Replies put
// "code,status,..." between <data> and </data>; the update file is sent as it is.
package server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GameServer {
	// the version offered by the check and whether it must be installed
	public String latest = "1.0";
	public boolean forced;
	// the online music URL the version reply carries, if any
	public String music;
	// the coin balance of every account (player data, request 3)
	public int balance;
	// a udid whose login gets ERROR
	public String refused;
	// the next requests get 503, as from a server that does not answer
	public volatile int down;
	// messages (requests 28, 58, 59, 62, 64) as "udid page msg", and uploads as "udid dataid"
	public final List<String> messages = new ArrayList<>();
	public final List<String> uploads = new ArrayList<>();
	final Map<String, Player> players = new LinkedHashMap<>();
	// the words a name may not hold
	public final List<String> blocked = new ArrayList<>(List.of("管理员", "客服", "官方"));
	final HttpServer http;

	static class Player {
		String name = "";
		int gold, level;
	}

	public GameServer() {
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		http.createContext("/", this::answer);
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/game/servlet/";
	}

	public void stop() {
		http.stop(0);
	}

	synchronized void answer(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		System.out.println("server: " + page + " " + q + (down > 0 ? " (no answer)" : ""));
		if (down > 0) {
			down--;
			ex.sendResponseHeaders(503, -1);
			ex.close();
			return;
		}
		String udid = q.getOrDefault("udid", "");
		Player p = players.computeIfAbsent(udid, k -> new Player());
		String data = null;
		byte[] file = null;
		switch (page) {
		case "version":
			data = "14,1," + latest + "," + (forced ? 1 : 0) + "," + url() + "qmcs.apk" + (music == null ? "" : "," + music);
			break;
		case "qmcs.apk":
			file = ("qmcs " + latest).getBytes(StandardCharsets.UTF_8);
			break;
		case "yisdkreg":
			if (p.name.isEmpty())
				p.name = q.getOrDefault("uname", "");
			data = udid.equals(refused) ? "ERROR" : "SUCCESS";
			break;
		case "register":
			data = "17,1";
			break;
		case "player":
			data = "3,1," + balance;
			break;
		case "nickname":
			String name = q.get("nickname");
			data = "1,1";
			for (String w : blocked)
				if (name.contains(w))
					data = "1,0";
			if (data.equals("1,1"))
				p.name = name;
			break;
		case "rank":
			// type 1 gold, 2 level: the top ten names with their value; 11, 12: the player's place
			p.gold = Integer.parseInt(q.get("gold"));
			p.level = Integer.parseInt(q.get("level"));
			int type = Integer.parseInt(q.get("type"));
			List<Player> list = new ArrayList<>();
			for (Player x : players.values())
				if (!x.name.isEmpty())
					list.add(x);
			list.sort((a, b) -> type % 10 == 1 ? b.gold - a.gold : b.level - a.level);
			StringBuilder s = new StringBuilder(type == 1 ? "5,1" : type == 11 ? "6,1" : type == 2 ? "7,1" : "8,1");
			if (type > 10)
				s.append(',').append(p.name).append(',').append(list.indexOf(p) + 1);
			for (int i = 0; type < 10 && i < list.size() && i < 10; i++)
				s.append(',').append(list.get(i).name).append(',').append(type == 1 ? list.get(i).gold : list.get(i).level);
			data = s.toString();
			break;
		case "message":
		case "commodiresearch":
			messages.add(udid + " " + page + " " + q.get("msg"));
			data = q.get("code") + ",1";
			break;
		case "upload":
			// multipart: the text parts and the image file part
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			String image = part(body, "image");
			data = "8,1,0";
			if (image != null && !image.isEmpty()) {
				uploads.add(part(body, "udid") + " " + part(body, "dataid"));
				data = "8,1,1," + uploads.size();
			}
			break;
		}
		if (data != null)
			file = ("<data>" + data + "</data>").getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
		if (file != null)
			ex.getResponseBody().write(file);
		ex.close();
	}

	// the content of the multipart part with this name, or null
	static String part(String body, String name) {
		int i = body.indexOf("name=\"" + name + "\"");
		if (i < 0)
			return null;
		int start = body.indexOf("\r\n\r\n", i) + 4;
		return body.substring(start, body.indexOf("\r\n--", start));
	}
}
