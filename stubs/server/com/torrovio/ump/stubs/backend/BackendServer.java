// Stand-in for the Books/Publisher backend (the real server can't be had): every endpoint of the
// app's RemoteService, DownloadMediaFile and the cover images, doing the work on its own store in a
// data folder (store.json: users, providers, sessions, contents, purchases; contents/<p>.<c>/ with
// prev.xml, core.xml, FileList.json, cover.png and media/; usage.log; outbox.log for the mails it is
// asked to send). Replies in the forms the client parses: integers as plain text, JSON keyed by the
// client's field names.
// Start: java ... com.torrovio.ump.stubs.backend.BackendServer <port> <dataDir>
package com.torrovio.ump.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    static final int PAGE_SIZE = 10;
    static final String[] KINDS = {"section", "origin", "trans", "word"};
    static final Gson gson = new GsonBuilder().serializeNulls().create();

    public static class User { public int id; public String email, salt, hash, oauth_type; }
    public static class Provider { public int id; public String provider_name, email, password, phone, manager_name, address, country, account_bank_name, account_number, account_owner; }
    public static class Session { public int user_id; public String uuid, device_id; public long time; }
    public static class Content {
        public int provider_id, content_id, cnt_file, cnt_section, cnt_origin, cnt_trans, cnt_word, cnt_prev, app_kind;
        public int price_section, price_origin, price_trans, price_word, price_all;
        public String title, author, publisher, description, site_url, lang, country, created_time_millis;
        int price(String kind) { return kind.equals("section") ? price_section : kind.equals("origin") ? price_origin : kind.equals("trans") ? price_trans : price_word; }
    }
    public static class Purchase { public int user_id, provider_id, content_id, price; public String kind, reg_date; }
    public static class Store {
        public int nextUserId = 1, nextProviderId = 1, nextContentId = 1;
        public List<User> users = new ArrayList<>();
        public List<Provider> providers = new ArrayList<>();
        public List<Session> sessions = new ArrayList<>();
        public List<Content> contents = new ArrayList<>();
        public List<Purchase> purchases = new ArrayList<>();
    }

    public final File dataDir;
    public Store store;
    private HttpServer server;

    public BackendServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        File file = new File(dataDir, "store.json");
        dataDir.mkdirs();
        store = file.exists() ? gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Store.class) : new Store();
    }

    // port 0: a free port; the server listens on loopback only
    public static BackendServer start(int port, File dataDir) throws IOException {
        BackendServer backend = new BackendServer(dataDir);
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.setExecutor(Executors.newFixedThreadPool(4));
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("backend stand-in on " + backend.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public File contentDir(int providerId, int contentId) {
        return new File(dataDir, "contents/" + providerId + "." + contentId);
    }

    // ---- plumbing ----
    static class Reply {
        final int status; final byte[] body; final String type;
        Reply(int status, byte[] body, String type) { this.status = status; this.body = body; this.type = type; }
    }

    static Reply text(Object value) { return new Reply(200, String.valueOf(value).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8"); }
    static Reply json(Object value) { return new Reply(200, gson.toJson(value).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8"); }
    static Reply status(int code) { return new Reply(code, new byte[0], "text/plain"); }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = readAll(in);
            String path = exchange.getRequestURI().getPath();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Map<String, Part> params = type.startsWith("multipart/") ? multipart(body, type.substring(type.indexOf("boundary=") + 9))
                    : type.startsWith("application/x-www-form-urlencoded") ? form(new String(body, StandardCharsets.UTF_8)) : new HashMap<>();
            JsonObject jsonBody = type.startsWith("application/json") ? new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : null;
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), path, params, jsonBody);
            }
        } catch (Exception e) {
            reply = new Reply(400, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    Reply route(String method, String path, Map<String, Part> p, JsonObject j) throws IOException {
        if (method.equals("GET") && path.startsWith("/img/")) return cover(path.substring(5));
        switch (path) {
            case "/user/login_oauth": return loginOauth(j);
            case "/user/login": return text(login(str(p, "email"), str(p, "password"), str(p, "uuid"), str(p, "device_id")));
            case "/user/logout": return logout(j);
            case "/user/insert": return text(insertUser(str(p, "email"), str(p, "password"), null));
            case "/user/password_change": return passwordChange(p);
            case "/user/password_reissue": return passwordReissue(p);
            case "/user/add_new_member_email": return addNewMemberEmail(p);
            case "/user/send_first_email_sns": return text(mail(str(p, "email"), str(p, "subject"), str(p, "text")) ? 1 : -1);
            case "/user/write_log_to_server": return usageLog(p);
            case "/provider/insert": return providerInsert(gson.fromJson(j, Provider.class));
            case "/provider/update": return providerUpdate(gson.fromJson(j, Provider.class));
            case "/provider/login": return providerLogin(str(p, "email"), str(p, "password"));
            case "/content/list": return json(page(providerContents(num(p, "provider_id")), num(p, "current_page")));
            case "/content/list_user_contents": return listUserContents(num(p, "user_action"), num(p, "user_id"), num(p, "current_page"));
            case "/content/oneitem": { Content c = content(num(p, "provider_id"), num(p, "content_id")); return c == null ? status(404) : json(c); }
            case "/content/update_title": case "/content/update_author_publisher_description": case "/content/update_price": return updateContent(path, p);
            case "/content/upload_content_all": return uploadContentAll(p);
            case "/content/reupload_content_all": return reuploadContentAll(p);
            case "/content/reupload_cover_pic": return reuploadCover(p);
            case "/content/upload_media_file_db": return uploadMedia(p);
            case "/content/list_files_from_dir": return listFiles(num(p, "provider_id"), num(p, "content_id"));
            case "/content/download_content": return downloadContent(p);
            case "/content/download_media_file": return downloadMedia(p);
            case "/content/purchase_each_item": return j != null
                    ? text(purchase(j.get("user_id").getAsInt(), j.get("provider_id").getAsInt(), j.get("content_id").getAsInt(), jstr(j, "price_kind"), j.get("price").getAsInt(), jstr(j, "reg_date")))
                    : text(purchase(num(p, "user_id"), num(p, "provider_id"), num(p, "content_id"), str(p, "price_kind"), num(p, "price"), str(p, "reg_date")));
            case "/content/purchase_all": return purchaseAll(j);
            case "/content/user_paid_one_content": return userPaidOneContent(j);
            default: return status(404);
        }
    }

    // ---- users and sessions ----
    Reply loginOauth(JsonObject j) throws IOException {
        String type = jstr(j, "oauth_type"), email = jstr(j, "email");
        JsonObject result = new JsonObject();
        result.addProperty("result", 0);
        result.addProperty("user_id", 0);
        if (isEmpty(email) || isEmpty(type)) return json(result);
        User user = userByEmail(email);
        if (type.equals("em")) {
            if (user == null) return json(result);
            if (user.hash == null || !user.hash.equals(hash(user.salt, jstr(j, "password")))) { result.addProperty("result", -1); return json(result); }
            result.addProperty("result", 1);
        } else if (user == null) {
            // first login with this SNS account: the member is made now, and the client mails a welcome
            user = userById(insertUser(email, null, type));
            result.addProperty("result", 2);
            result.addProperty("oauth_type", type);
        } else {
            result.addProperty("result", 1);
        }
        result.addProperty("user_id", user.id);
        Session session = new Session();
        session.user_id = user.id;
        session.uuid = jstr(j, "uuid");
        session.device_id = jstr(j, "device_id");
        session.time = System.currentTimeMillis();
        store.sessions.add(session);
        save();
        return json(result);
    }

    String login(String email, String password, String uuid, String deviceId) throws IOException {
        User user = userByEmail(email);
        if (user == null) return "0";
        if (user.hash == null || !user.hash.equals(hash(user.salt, password))) return "-1";
        JsonObject j = new JsonObject();
        j.addProperty("oauth_type", "em"); j.addProperty("email", email); j.addProperty("password", password);
        j.addProperty("uuid", uuid); j.addProperty("device_id", deviceId);
        loginOauth(j);
        return String.valueOf(user.id);
    }

    Reply logout(JsonObject j) throws IOException {
        int userId = j.has("user_id") ? j.get("user_id").getAsInt() : 0;
        String deviceId = jstr(j, "device_id");
        int before = store.sessions.size();
        store.sessions.removeIf(s -> s.user_id == userId && (deviceId == null || deviceId.equals(s.device_id)));
        save();
        return text(before - store.sessions.size());
    }

    // 0 fail, -1 exists, else the new id
    public int insertUser(String email, String password, String oauthType) throws IOException {
        if (isEmpty(email) || (oauthType == null && isEmpty(password))) return 0;
        if (userByEmail(email) != null) return -1;
        User user = new User();
        user.id = store.nextUserId++;
        user.email = email;
        user.oauth_type = oauthType == null ? "em" : oauthType;
        if (password != null) setPassword(user, password);
        store.users.add(user);
        save();
        return user.id;
    }

    Reply passwordChange(Map<String, Part> p) throws IOException {
        User user = userByEmail(str(p, "email"));
        if (user == null || user.hash == null || !user.hash.equals(hash(user.salt, str(p, "password"))) || isEmpty(str(p, "new_password"))) return text(0);
        setPassword(user, str(p, "new_password"));
        // a provider logs in with the same e-mail and password as a member
        for (Provider provider : store.providers) if (provider.email.equals(user.email)) provider.password = str(p, "new_password");
        save();
        return text(1);
    }

    Reply passwordReissue(Map<String, Part> p) throws IOException {
        User user = userByEmail(str(p, "email"));
        if (user == null) return text(0);
        if (isEmpty(str(p, "temp_password")) || !mail(user.email, str(p, "subject"), str(p, "text"))) return text(-1);
        setPassword(user, str(p, "temp_password"));
        save();
        return text(2);
    }

    Reply addNewMemberEmail(Map<String, Part> p) throws IOException {
        String email = str(p, "new_email");
        if (userByEmail(email) != null) return text(1);
        if (isEmpty(str(p, "temp_password")) || !mail(email, str(p, "subject"), str(p, "text"))) return text(-1);
        insertUser(email, str(p, "temp_password"), null);
        return text(2);
    }

    Reply usageLog(Map<String, Part> p) throws IOException {
        append("usage.log", stamp() + " provider_id=" + num(p, "provider_id") + " content_id=" + num(p, "content_id")
                + " user_id=" + num(p, "user_id") + " action_id=" + num(p, "action_id"));
        return text(1);
    }

    // ---- providers ----
    Reply providerInsert(Provider item) throws IOException {
        if (item == null || isEmpty(item.email) || isEmpty(item.password)) return text(0);
        for (Provider provider : store.providers) if (provider.email.equals(item.email)) return text(-1);
        item.id = store.nextProviderId++;
        store.providers.add(item);
        // a provider logs in with the same e-mail and password as a member
        if (userByEmail(item.email) == null) insertUser(item.email, item.password, null);
        save();
        return text(item.id);
    }

    Reply providerUpdate(Provider item) throws IOException {
        Provider provider = providerByLogin(item.email, item.password);
        if (provider == null) return text(0);
        item.id = provider.id;
        store.providers.set(store.providers.indexOf(provider), item);
        save();
        return text(provider.id);
    }

    Reply providerLogin(String email, String password) {
        Provider provider = providerByLogin(email, password);
        return provider == null ? status(401) : json(provider);
    }

    // ---- contents ----
    List<Content> providerContents(int providerId) {
        List<Content> list = new ArrayList<>();
        for (Content c : store.contents) if (c.provider_id == providerId) list.add(c);
        return list;
    }

    static <T> List<T> page(List<T> list, int page) {
        int from = Math.min(list.size(), Math.max(0, page) * PAGE_SIZE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    // user_action 1: contents the user bought parts of; 2: contents with offered parts still to buy
    Reply listUserContents(int action, int userId, int page) {
        List<JsonObject> list = new ArrayList<>();
        for (Content c : store.contents) {
            int offered = 0, bought = 0;
            for (String kind : KINDS) {
                if (c.price(kind) > -1) offered++;
                if (c.price(kind) > -1 && purchaseOf(userId, c, kind) != null) bought++;
            }
            if (action == 1 ? bought > 0 : bought < offered) list.add(contentItem2(c, userId));
        }
        return json(page(list, page));
    }

    JsonObject contentItem2(Content c, int userId) {
        JsonObject item = gson.toJsonTree(c).getAsJsonObject();
        for (String kind : KINDS) {
            Purchase purchase = purchaseOf(userId, c, kind);
            item.addProperty("price_" + kind + "2", purchase == null ? -1 : purchase.price);
            item.addProperty("reg_date_" + kind, purchase == null ? null : purchase.reg_date);
        }
        return item;
    }

    Reply updateContent(String path, Map<String, Part> p) throws IOException {
        Content c = content(num(p, "provider_id"), num(p, "content_id"));
        if (c == null) return text(0);
        if (path.endsWith("title")) c.title = str(p, "title");
        else if (path.endsWith("description")) { c.author = str(p, "author"); c.publisher = str(p, "publisher"); c.description = str(p, "description"); }
        else { c.price_section = num(p, "price_section"); c.price_origin = num(p, "price_origin"); c.price_trans = num(p, "price_trans"); c.price_word = num(p, "price_word"); c.price_all = num(p, "price_all"); }
        save();
        return text(1);
    }

    // 0 no row, -1 fewer than two files, -2 no such provider, else the new content id
    Reply uploadContentAll(Map<String, Part> p) throws IOException {
        int providerId = num(p, "provider_id");
        if (providerById(providerId) == null) return text(-2);
        if (!p.containsKey("xmlCoreFile") || !p.containsKey("fileListFile") || num(p, "cnt_prev") > 0 && !p.containsKey("xmlPrevFile")) return text(-1);
        if (isEmpty(str(p, "title"))) return text(0);
        Content c = new Content();
        c.provider_id = providerId;
        c.content_id = store.nextContentId++;
        c.title = str(p, "title"); c.author = str(p, "author"); c.publisher = str(p, "publisher");
        c.description = str(p, "description"); c.site_url = str(p, "site_url");
        c.price_section = num(p, "price_section"); c.price_origin = num(p, "price_origin"); c.price_trans = num(p, "price_trans");
        c.price_word = num(p, "price_word"); c.price_all = num(p, "price_all");
        c.app_kind = num(p, "app_kind"); c.lang = str(p, "lang"); c.country = str(p, "country");
        storeContentFiles(c, p);
        store.contents.add(c);
        if (p.containsKey("coverFile")) write(new File(contentDir(providerId, c.content_id), "cover.png"), p.get("coverFile").data);
        save();
        return text(c.content_id);
    }

    Reply reuploadContentAll(Map<String, Part> p) throws IOException {
        if (providerById(num(p, "provider_id")) == null) return text(-2);
        Content c = content(num(p, "provider_id"), num(p, "content_id"));
        if (c == null) return text(0);
        if (!p.containsKey("xmlCoreFile") || !p.containsKey("fileListFile") || num(p, "cnt_prev") > 0 && !p.containsKey("xmlPrevFile")) return text(-1);
        storeContentFiles(c, p);
        save();
        return text(1);
    }

    void storeContentFiles(Content c, Map<String, Part> p) throws IOException {
        c.cnt_file = num(p, "cnt_file"); c.cnt_section = num(p, "cnt_section"); c.cnt_origin = num(p, "cnt_origin");
        c.cnt_trans = num(p, "cnt_trans"); c.cnt_word = num(p, "cnt_word"); c.cnt_prev = num(p, "cnt_prev");
        c.created_time_millis = str(p, "created_time_millis");
        File dir = contentDir(c.provider_id, c.content_id);
        write(new File(dir, "core.xml"), p.get("xmlCoreFile").data);
        write(new File(dir, "FileList.json"), p.get("fileListFile").data);
        File prev = new File(dir, "prev.xml");
        if (c.cnt_prev > 0) write(prev, p.get("xmlPrevFile").data);
        else prev.delete();
    }

    Reply reuploadCover(Map<String, Part> p) throws IOException {
        Content c = content(num(p, "provider_id"), num(p, "content_id"));
        if (c == null || !p.containsKey("picFile")) return text(0);
        write(new File(contentDir(c.provider_id, c.content_id), "cover.png"), p.get("picFile").data);
        return text(1);
    }

    Reply uploadMedia(Map<String, Part> p) throws IOException {
        Content c = content(num(p, "provider_id"), num(p, "content_id"));
        Part media = p.get("mediaFile");
        if (c == null || media == null || isEmpty(media.filename)) return text(0);
        write(new File(contentDir(c.provider_id, c.content_id), "media/" + new File(media.filename).getName()), media.data);
        return text(1);
    }

    Reply listFiles(int providerId, int contentId) {
        List<Map<String, Object>> list = new ArrayList<>();
        File[] files = new File(contentDir(providerId, contentId), "media").listFiles();
        if (files != null) for (File f : files) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("file_name", f.getName());
            row.put("file_size", (double) f.length());
            list.add(row);
        }
        list.sort((a, b) -> String.valueOf(a.get("file_name")).compareTo(String.valueOf(b.get("file_name"))));
        return json(list);
    }

    // kind 0: the preview, for anyone; kind 1 (or none, the whole-content form): the core, for a
    // user who bought a part of it or the provider's own account (a form without user_id is served as sent)
    Reply downloadContent(Map<String, Part> p) {
        Content c = content(num(p, "provider_id"), num(p, "content_id"));
        if (c == null) return status(404);
        boolean preview = p.containsKey("kind") && num(p, "kind") == 0;
        if (!preview && p.containsKey("user_id") && !mayHaveCore(num(p, "user_id"), c)) return status(403);
        return file(new File(contentDir(c.provider_id, c.content_id), preview ? "prev.xml" : "core.xml"), "application/xml");
    }

    Reply downloadMedia(Map<String, Part> p) {
        Content c = content(num(p, "provider_id"), num(p, "content_id"));
        if (c == null || userById(num(p, "user_id")) == null) return status(404);
        return file(new File(contentDir(c.provider_id, c.content_id), "media/" + new File(str(p, "media_file_name")).getName()), "application/octet-stream");
    }

    Reply cover(String name) {
        String[] ids = name.split("\\.");
        if (ids.length != 4 || !name.endsWith(".cover.png")) return status(404);
        return file(new File(contentDir(toInt(ids[0]), toInt(ids[1])), "cover.png"), "image/png");
    }

    boolean mayHaveCore(int userId, Content c) {
        for (String kind : KINDS) if (purchaseOf(userId, c, kind) != null) return true;
        User user = userById(userId);
        Provider provider = providerById(c.provider_id);
        return user != null && provider != null && user.email.equals(provider.email);
    }

    // ---- purchases (free records: the price must be the listed one) ----
    // 1 recorded; 0 not offered, wrong price, already bought, or no such user/content
    int purchase(int userId, int providerId, int contentId, String kind, int price, String regDate) throws IOException {
        Content c = content(providerId, contentId);
        if (c == null || userById(userId) == null || kind == null || !List.of(KINDS).contains(kind)) return 0;
        if (c.price(kind) < 0 || c.price(kind) != price || purchaseOf(userId, c, kind) != null) return 0;
        Purchase purchase = new Purchase();
        purchase.user_id = userId; purchase.provider_id = providerId; purchase.content_id = contentId;
        purchase.kind = kind; purchase.price = price; purchase.reg_date = isEmpty(regDate) ? stamp() : regDate;
        store.purchases.add(purchase);
        save();
        return 1;
    }

    // the number of parts recorded; 0 when all were bought already
    Reply purchaseAll(JsonObject j) throws IOException {
        Content c = content(j.get("provider_id").getAsInt(), j.get("content_id").getAsInt());
        int count = 0;
        if (c != null) for (String kind : KINDS) count += purchase(j.get("user_id").getAsInt(), c.provider_id, c.content_id, kind, c.price(kind), jstr(j, "reg_date"));
        return text(count);
    }

    Reply userPaidOneContent(JsonObject j) {
        Content c = content(j.get("provider_id").getAsInt(), j.get("content_id").getAsInt());
        int userId = j.get("user_id").getAsInt();
        return c == null || userById(userId) == null ? json(null) : json(contentItem2(c, userId));
    }

    // ---- lookups ----
    User userByEmail(String email) { for (User u : store.users) if (u.email.equalsIgnoreCase(String.valueOf(email))) return u; return null; }
    User userById(int id) { for (User u : store.users) if (u.id == id) return u; return null; }
    Provider providerById(int id) { for (Provider pr : store.providers) if (pr.id == id) return pr; return null; }
    Provider providerByLogin(String email, String password) {
        for (Provider pr : store.providers) if (pr.email.equals(email) && pr.password.equals(password)) return pr;
        return null;
    }
    public Content content(int providerId, int contentId) { for (Content c : store.contents) if (c.provider_id == providerId && c.content_id == contentId) return c; return null; }
    Purchase purchaseOf(int userId, Content c, String kind) {
        for (Purchase pu : store.purchases) if (pu.user_id == userId && pu.provider_id == c.provider_id && pu.content_id == c.content_id && pu.kind.equals(kind)) return pu;
        return null;
    }

    // ---- storage ----
    public void save() throws IOException {
        write(new File(dataDir, "store.json"), gson.toJson(store).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends nothing, where the backend it imitates mails the message: it only appends it to
     * outbox.log and returns true for any non-empty address.
     */
    boolean mail(String to, String subject, String text) throws IOException {
        if (isEmpty(to)) return false;
        Map<String, String> mail = new LinkedHashMap<>();
        mail.put("time", stamp()); mail.put("to", to); mail.put("subject", subject); mail.put("text", text);
        append("outbox.log", gson.toJson(mail));
        return true;
    }

    void append(String name, String line) throws IOException {
        Files.write(new File(dataDir, name).toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    static void write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    static Reply file(File file, String type) {
        try {
            return file.isFile() ? new Reply(200, Files.readAllBytes(file.toPath()), type) : status(404);
        } catch (IOException e) {
            return status(500);
        }
    }

    static void setPassword(User user, String password) {
        byte[] salt = new byte[8];
        new SecureRandom().nextBytes(salt);
        user.salt = Base64.getEncoder().encodeToString(salt);
        user.hash = hash(user.salt, password);
    }

    static String hash(String salt, String password) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String stamp() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
    static boolean isEmpty(String s) { return s == null || s.isEmpty(); }
    static int toInt(String s) { try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return 0; } }
    static String str(Map<String, Part> p, String key) { Part part = p.get(key); return part == null ? null : new String(part.data, StandardCharsets.UTF_8); }
    static int num(Map<String, Part> p, String key) { return toInt(String.valueOf(str(p, key))); }
    static String jstr(JsonObject j, String key) { return j.has(key) && !j.get(key).isJsonNull() ? j.get(key).getAsString() : null; }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    // ---- request bodies ----
    public static class Part { String filename; byte[] data; }

    static Map<String, Part> form(String body) {
        Map<String, Part> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            Part part = new Part();
            part.data = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
            map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), part);
        }
        return map;
    }

    static Map<String, Part> multipart(byte[] body, String boundary) {
        Map<String, Part> map = new HashMap<>();
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2; // past "\r\n"
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = attribute(headers, "name"), filename = attribute(headers, "filename");
            Part part = new Part();
            part.filename = filename;
            part.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2); // before "\r\n--"
            if (name != null) map.put(name, part);
            pos = next;
        }
        return map;
    }

    static String attribute(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int k = 0; k < pattern.length; k++) if (data[i + k] != pattern[k]) continue outer;
            return i;
        }
        return -1;
    }
}
