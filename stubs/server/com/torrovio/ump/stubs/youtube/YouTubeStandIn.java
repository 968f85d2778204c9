// Stand-in for the YouTube Data API, caption (timedtext) and thumbnail services, serving a data folder.
package com.torrovio.ump.stubs.youtube;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the YouTube services the tube app calls (the real ones need an API key and the
 * internet). It answers from the data folder it is given:
 * <pre>
 *   videos/&lt;id&gt;.json      Data API v3 video resources; an extra "regionCodes" array lists the
 *                         regions in which the video is popular (none: all regions)
 *   channels/&lt;id&gt;.json    channel resources
 *   playlists/&lt;id&gt;.json   {"videoIds": [...]}
 *   captions/&lt;videoId&gt;/&lt;lang&gt;[_&lt;name&gt;].xml   caption tracks (&lt;transcript&gt;&lt;text start dur&gt;...)
 *   thumbnails/&lt;id&gt;.jpg  thumbnails of videos and channels
 * </pre>
 * Served: the Data API calls under youtube/v3/ (the youtube_api_root_url setting) videos
 * (chart=mostPopular with regionCode and videoCategoryId, or id=a,b), search (q or channelId,
 * order=date), channels (id) and playlistItems (playlistId), each paged by maxResults and
 * pageToken; timedtext (the youtube_timedtext_url setting): type=list&amp;v=ID lists the caption files
 * of a video, v=ID&amp;lang=CODE[&amp;name=NAME] returns one; vi/&lt;id&gt;/*.jpg (the
 * youtube_thumbnail_base_url setting). Videos and channels without thumbnails get ones here.
 * Any key is accepted; "part" and "fields" are ignored (whole resources are returned).
 * <p>
 * Run: {@code main(port, dataDir)}; tests: {@code start(0, dir)} and {@link #url()}.
 */
public class YouTubeStandIn {
	public static final Gson GSON = new Gson();
	public final HttpServer server;
	public final File dataDir;

	public YouTubeStandIn(HttpServer server, File dataDir) {
		this.server = server;
		this.dataDir = dataDir;
	}

	public static void main(String[] args) throws IOException {
		YouTubeStandIn standIn = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("YouTube stand-in on " + standIn.url() + " serving " + standIn.dataDir.getAbsolutePath());
	}

	/** Starts serving on the loopback address; port 0 takes a free port. */
	public static YouTubeStandIn start(int port, File dataDir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		YouTubeStandIn standIn = new YouTubeStandIn(server, dataDir);
		server.createContext("/", standIn::handle);
		server.start();
		return standIn;
	}

	public void stop() {
		server.stop(0);
	}

	/** The root URL, e.g. http://127.0.0.1:8090/ */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		try {
			if (path.startsWith("/vi/")) {
				File image = new File(dataDir, "thumbnails/" + path.split("/")[2] + ".jpg");
				send(exchange, image.isFile() ? 200 : 404, "image/jpeg", image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
			} else if (path.equals("/timedtext")) {
				timedText(exchange, query);
			} else if (path.startsWith("/youtube/v3/")) {
				JsonObject response = dataApi(path.substring("/youtube/v3/".length()), query);
				sendJson(exchange, response == null ? 404 : 200, response == null ? error(404, "notFound") : response);
			} else {
				sendJson(exchange, 404, error(404, "notFound"));
			}
		} catch (RuntimeException e) {
			sendJson(exchange, 400, error(400, String.valueOf(e.getMessage())));
		}
	}

	public JsonObject dataApi(String resource, Map<String, String> query) throws IOException {
		String thumbnails = url() + "vi/";
		List<JsonObject> items;
		switch (resource) {
			case "videos":
				if (query.containsKey("id")) {
					items = byIds("videos", query.get("id"));
				} else if ("mostPopular".equals(query.get("chart"))) {
					String region = query.get("regionCode"), category = query.get("videoCategoryId");
					items = select("videos", v -> (region == null || !v.has("regionCodes") || v.getAsJsonArray("regionCodes").contains(GSON.toJsonTree(region)))
							&& (category == null || category.equals(text(v, "snippet", "categoryId"))));
					// The mostPopular chart is ordered here by statistics.viewCount, highest
					// first, with a missing count taken as 0; the real chart is ranked by YouTube
					// itself, not sorted by view count.
					items.sort(Comparator.comparingLong((JsonObject v) -> Long.parseLong(text(v, "statistics", "viewCount") == null ? "0" : text(v, "statistics", "viewCount"))).reversed());
				} else {
					throw new IllegalArgumentException("videos needs id or chart=mostPopular");
				}
				for (JsonObject v : items) {
					v.remove("regionCodes");
					addThumbnails(v, thumbnails);
				}
				return page("youtube#videoListResponse", items, query);
			case "search":
				String channelId = query.get("channelId");
				// Search here only ever returns videos: each lower-cased word must appear in the
				// title plus description. Without order=date the results keep data-file name
				// order, whereas the real endpoint also returns channels and playlists and orders
				// by relevance by default.
				List<String> words = Arrays.asList(query.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("\\s+"));
				items = select("videos", v -> (channelId == null || channelId.equals(text(v, "snippet", "channelId")))
						&& words.stream().allMatch(w -> (text(v, "snippet", "title") + " " + text(v, "snippet", "description")).toLowerCase(Locale.ROOT).contains(w)));
				if ("date".equals(query.get("order")))
					items.sort(Comparator.comparing((JsonObject v) -> text(v, "snippet", "publishedAt")).reversed());
				List<JsonObject> results = new ArrayList<>();
				for (JsonObject v : items) {
					JsonObject result = new JsonObject(), id = new JsonObject();
					id.addProperty("kind", "youtube#video");
					id.addProperty("videoId", v.get("id").getAsString());
					result.addProperty("kind", "youtube#searchResult");
					result.add("id", id);
					result.add("snippet", v.get("snippet"));
					results.add(result);
				}
				return page("youtube#searchListResponse", results, query);
			case "channels":
				items = byIds("channels", query.getOrDefault("id", ""));
				for (JsonObject c : items)
					addThumbnails(c, thumbnails);
				return page("youtube#channelListResponse", items, query);
			case "playlistItems":
				String playlistId = query.getOrDefault("playlistId", "");
				File playlist = new File(dataDir, "playlists/" + playlistId + ".json");
				if (!playlist.isFile())
					return null;
				items = new ArrayList<>();
				for (JsonElement videoId : read(playlist).getAsJsonArray("videoIds")) {
					JsonObject item = new JsonObject(), details = new JsonObject(), snippet = new JsonObject(), resourceId = new JsonObject();
					details.add("videoId", videoId);
					resourceId.addProperty("kind", "youtube#video");
					resourceId.add("videoId", videoId);
					// Each item snippet holds only playlistId, position and resourceId; real
					// playlist items also carry title, description, thumbnails and channel fields.
					snippet.addProperty("playlistId", playlistId);
					snippet.addProperty("position", items.size());
					snippet.add("resourceId", resourceId);
					item.addProperty("kind", "youtube#playlistItem");
					item.addProperty("id", playlistId + "." + items.size());
					item.add("snippet", snippet);
					item.add("contentDetails", details);
					items.add(item);
				}
				return page("youtube#playlistItemListResponse", items, query);
			default:
				return null;
		}
	}

	/** One page of the items: maxResults (5 if not given) from the offset in pageToken. */
	public static JsonObject page(String kind, List<JsonObject> items, Map<String, String> query) {
		// maxResults has no upper bound here, and the page token is just the decimal offset of the
		// page's first item (the second page of five is "5"). The real API caps maxResults at 50,
		// uses opaque tokens, and also sends pageInfo and prevPageToken, which are missing here.
		int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
		int from = Integer.parseInt(query.getOrDefault("pageToken", "0"));
		JsonObject response = new JsonObject();
		JsonArray array = new JsonArray();
		for (int i = from; i < Math.min(from + max, items.size()); i++)
			array.add(items.get(i));
		response.addProperty("kind", kind);
		if (from + max < items.size())
			response.addProperty("nextPageToken", String.valueOf(from + max));
		response.add("items", array);
		return response;
	}

	public void timedText(HttpExchange exchange, Map<String, String> query) throws IOException {
		File folder = new File(dataDir, "captions/" + query.getOrDefault("v", ""));
		if ("list".equals(query.get("type"))) {
			StringBuilder list = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><transcript_list docid=\"" + escape(query.get("v")) + "\">");
			String[] files = folder.list();
			if (files != null) {
				Arrays.sort(files);
				int id = 0;
				for (String file : files) {
					String track = file.replaceAll("\\.xml$", "");
					String lang = track.split("_", 2)[0], name = track.contains("_") ? track.split("_", 2)[1] : "";
					Locale locale = Locale.forLanguageTag(lang);
					list.append("<track id=\"").append(id).append("\" name=\"").append(escape(name)).append("\" lang_code=\"").append(escape(lang))
							.append("\" lang_original=\"").append(escape(locale.getDisplayLanguage(locale)))
							.append("\" lang_translated=\"").append(escape(locale.getDisplayLanguage(Locale.ENGLISH)))
							.append(id++ == 0 ? "\" lang_default=\"true\"/>" : "\"/>");
				}
			}
			send(exchange, 200, "text/xml; charset=utf-8", list.append("</transcript_list>").toString().getBytes(StandardCharsets.UTF_8));
		} else {
			String name = query.getOrDefault("name", "");
			File track = new File(folder, query.getOrDefault("lang", "") + (name.isEmpty() ? "" : "_" + name) + ".xml");
			send(exchange, track.isFile() ? 200 : 404, "text/xml; charset=utf-8", track.isFile() ? Files.readAllBytes(track.toPath()) : new byte[0]);
		}
	}

	public List<JsonObject> select(String kind, Predicate<JsonObject> filter) throws IOException {
		List<JsonObject> items = new ArrayList<>();
		File[] files = new File(dataDir, kind).listFiles((dir, name) -> name.endsWith(".json"));
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				JsonObject item = read(file);
				if (filter.test(item))
					items.add(item);
			}
		}
		return items;
	}

	public List<JsonObject> byIds(String kind, String ids) throws IOException {
		List<JsonObject> items = new ArrayList<>();
		for (String id : ids.split(",")) {
			File file = new File(dataDir, kind + "/" + id.trim() + ".json");
			if (!id.trim().isEmpty() && file.isFile())
				items.add(read(file));
		}
		return items;
	}

	public static void addThumbnails(JsonObject item, String base) {
		JsonObject snippet = item.getAsJsonObject("snippet");
		if (snippet == null || snippet.has("thumbnails"))
			return;
		JsonObject thumbnails = new JsonObject();
		for (String size : new String[]{"default", "medium", "high"}) {
			JsonObject thumbnail = new JsonObject();
			// Thumbnail entries here carry only a url, without the width and height the real
			// resources give, and channels get the same vi/ paths as videos.
			thumbnail.addProperty("url", base + item.get("id").getAsString() + "/" + (size.equals("medium") ? "mq" : size.equals("high") ? "hq" : "") + "default.jpg");
			thumbnails.add(size, thumbnail);
		}
		snippet.add("thumbnails", thumbnails);
	}

	public static String text(JsonObject item, String part, String field) {
		JsonObject object = item.getAsJsonObject(part);
		return object == null || !object.has(field) ? null : object.get(field).getAsString();
	}

	public static JsonObject read(File file) throws IOException {
		return GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class);
	}

	public static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	public static JsonObject error(int code, String message) {
		// The error body holds only code and message, without the errors array the real API adds.
		JsonObject response = new JsonObject(), error = new JsonObject();
		error.addProperty("code", code);
		error.addProperty("message", message);
		response.add("error", error);
		return response;
	}

	public static void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
		send(exchange, status, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
