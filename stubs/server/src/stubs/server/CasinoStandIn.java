package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the casino back end that the lobby app talks to and that cannot be had here: the
 * operator's API (skins, base data, log-in and sessions, accounts and balances, favorites, game
 * and cashier tokens, coupons, jackpots, inbox counts), its CDN files (configuration, game menu,
 * promotions, images) and its web pages (game, cashier, external log-in and sign-up, help, terms).
 * <p>
 * It speaks the protocol of the app's request classes (unnamed/*Request.java) over the JDK's HTTP server on 127.0.0.1.
 * Every answer is computed from the request and the data files in {@code stubs/server/data}
 * (system property {@code standin.data} overrides the folder); sessions, favorites, balances,
 * coupons, passwords, new players and jackpot amounts change only through requests, in memory.
 * A wrong password and an unknown session are refused.
 * <p>
 * In-process use (tests): {@code CasinoStandIn server = CasinoStandIn.start(8089);} ...
 * {@code server.stop();}. From a shell: {@code java stubs.server.CasinoStandIn [port]}.
 */
public final class CasinoStandIn {

    public static final int DEFAULT_PORT = 8089;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Name (+ port) of the thread that keeps a stand-in's stop at hand: interrupting it stops that
     * stand-in. A thread is visible to every class loader, so a stand-in left running by one
     * Robolectric sandbox can be stopped from another.
     */
    private static final String KEEPER_NAME = "casino-stand-in-keeper-";

    private final int port;
    private final HttpServer server;
    private final ExecutorService executor;
    private final CasinoState state;
    private boolean stopped;
    private final Thread keeper;

    private CasinoStandIn(int port, Path dataDir) throws IOException {
        this.state = new CasinoState(dataDir);
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.port = server.getAddress().getPort();
        this.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "casino-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        keeper = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                // interrupted: stop
            }
            stop();
        }, KEEPER_NAME + this.port);
        keeper.setDaemon(true);
        keeper.start();
    }

    /** Starts on 127.0.0.1:8089 with the default data folder; see {@link #start(int)}. */
    public static CasinoStandIn start() {
        return start(DEFAULT_PORT);
    }

    /**
     * Starts a fresh stand-in on 127.0.0.1:port (0 picks a free port) with the data folder of
     * system property standin.data, default stubs/server/data (relative to the working folder).
     * A stand-in still running on that port in this JVM (even one loaded by another class
     * loader, as Robolectric's sandboxes do) is stopped first.
     */
    public static CasinoStandIn start(int port) {
        return start(port, Paths.get(System.getProperty("standin.data", "stubs/server/data")));
    }

    public static synchronized CasinoStandIn start(int port, Path dataDir) {
        if (port != 0) {
            stop(port);
        }
        try {
            return new CasinoStandIn(port, dataDir);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the casino stand-in on port " + port
                    + " with data " + dataDir.toAbsolutePath() + ": " + e, e);
        }
    }

    /** Stops serving and frees the port. Calling it again does nothing. */
    public void stop() {
        synchronized (this) {
            if (stopped) {
                return;
            }
            stopped = true;
        }
        server.stop(0);
        executor.shutdownNow();
        if (Thread.currentThread() != keeper) {
            keeper.interrupt();
        }
    }

    /** Stops the stand-in running on 127.0.0.1:port in this JVM (from any class loader), if any. */
    public static void stop(int port) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals(KEEPER_NAME + port)) {
                t.interrupt();
                try {
                    t.join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** e.g. "http://127.0.0.1:8089/" (the app's server_url form). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** Switches the newer app version on or off in cdn/configuration.json (off by default). */
    public void setOfferNewerVersion(boolean offer) {
        state.setOfferNewerVersion(offer);
    }

    /** Makes the offered newer version a forced update (ForcedUpdate true while it is offered). */
    public void setNewerVersionForced(boolean forced) {
        state.setNewerVersionForced(forced);
    }

    /** Switches guests' demo play on or off (AllowAnonymousPlay in the base data; on by default). */
    public void setAnonymousPlay(boolean allowed) {
        state.setAnonymousPlay(allowed);
    }

    /** Ends every session, as a back end does when sessions time out. */
    public void expireAllSessions() {
        state.expireAllSessions();
    }

    /** Mails "sent" to this address (password reset codes), oldest first. */
    public List<String> mailsTo(String email) {
        return state.mails(email);
    }

    /** The favorite game unique ids the server holds for a player, newest first. */
    public List<String> favoritesOf(String username) {
        return state.favorites(username);
    }

    /** The last body a player (or "guest") posted to api/filter, or null. */
    public JsonObject filterOf(String usernameOrGuest) {
        return state.filter(usernameOrGuest);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        CasinoStandIn s = start(port);
        System.out.println("Casino stand-in serving " + s.getBaseUrl() + " from "
                + s.state.dataDir().toAbsolutePath() + " (Ctrl-C stops it)");
    }

    // ---- request handling ----

    /** One request: method, path, query, form or JSON body, and headers. */
    private static final class Req {
        String method;
        String path;
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> form = new LinkedHashMap<>();
        JsonObject json = new JsonObject();
        HttpExchange ex;

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** A form field, else a query parameter. */
        String param(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }
    }

    private static final class Answer {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        String location;
    }

    private void handle(HttpExchange ex) throws IOException {
        Answer a;
        try {
            Req r = parse(ex);
            a = route(r);
        } catch (CasinoState.ApiError e) {
            a = json(e.status, CasinoState.refused(e.status, e.getMessage()));
        } catch (RuntimeException e) {
            a = json(400, CasinoState.refused(400, "Bad request: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", a.type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if (a.location != null) {
            ex.getResponseHeaders().set("Location", a.location);
        }
        ex.sendResponseHeaders(a.status, a.body.length == 0 ? -1 : a.body.length);
        if (a.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(a.body);
            }
        }
        ex.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        r.path = ex.getRequestURI().getPath();
        r.query = decodeForm(ex.getRequestURI().getRawQuery());
        byte[] raw = readAll(ex.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            r.json = JsonParser.parseString(body).getAsJsonObject();
        } else if (!body.isEmpty()) {
            r.form = decodeForm(body);
        }
        return r;
    }

    private Answer route(Req r) throws IOException {
        CasinoState st = state;
        String p = r.path.replaceAll("/{2,}", "/");
        if (p.startsWith("/api/")) {
            return api(st, r, p.substring(5));
        }
        if (p.startsWith("/cdn/")) {
            JsonObject skin = st.skinFor(r.header("Accept-Language"));
            switch (p.substring(5)) {
                case "configuration.json":
                    return json(200, st.configuration(skin, base(r)));
                case "menu.json":
                    return json(200, st.menu(skin, base(r)));
                case "promotions.json":
                    return json(200, st.promotions(skin, base(r)));
                default:
                    return json(404, CasinoState.refused(404, "No CDN file " + p));
            }
        }
        if (p.startsWith("/images/") && p.matches("/images/[a-z0-9-]+\\.png")) {
            Path f = st.dataDir().resolve("images").resolve(p.substring(8));
            if (Files.isRegularFile(f)) {
                Answer a = new Answer();
                a.type = "image/png";
                a.body = Files.readAllBytes(f);
                return a;
            }
        }
        if (p.startsWith("/game/")) {
            return game(st, r, p);
        }
        if (p.startsWith("/cashier/")) {
            return cashierPage(st, r, p.substring(9).toUpperCase(Locale.ROOT).replace("WITHDRAW", "PAYOUT"));
        }
        if (p.startsWith("/external/")) {
            return external(st, r, p.substring(10));
        }
        if (p.startsWith("/pages/")) {
            return page(st, r, p.substring(7));
        }
        if (p.equals("/download/casino-" + st.newerVersionName() + ".apk")) {
            Answer a = new Answer();
            a.type = "application/vnd.android.package-archive";
            a.body = apk(st.newerVersionName());
            return a;
        }
        return html(404, st, r, "text.html", "Not found", "Nothing is served at " + p + ".");
    }

    // ---- api/... ----

    private Answer api(CasinoState st, Req r, String name) {
        JsonObject b = r.json;
        for (Map.Entry<String, String> e : r.query.entrySet()) {
            if (!b.has(e.getKey())) {
                b.addProperty(e.getKey(), e.getValue());
            }
        }
        String token = r.header("Session-Token");
        JsonObject skin = st.skinFor(r.header("Accept-Language"));
        switch (name) {
            case "basedata":
                return json(200, st.baseData(skin));
            case "skins":
                return json(200, st.skins());
            case "lobbycomponents":
                return json(200, st.lobbyComponents(base(r)));
            case "login":
            case "basiclogin":
                return json(200, st.userData(st.logIn(s(b, "Username"), s(b, "Password"))));
            case "tokenlogin":
                return json(200, st.userData(st.logInWithToken(s(b, "Username"), s(b, "Token"))));
            case "register":
                return json(200, st.register(b, skin));
            case "logout": {
                CasinoState.Session ended = st.session(token);
                if (ended != null) st.logOut(ended);
                return json(200, CasinoState.ok("Logged out"));
            }
            case "validatesession": {
                JsonObject o = new JsonObject();
                o.addProperty("IsSessionValid", st.isSessionValid(b.has("SessionID") ? b.get("SessionID").getAsLong() : -1, s(b, "PID")));
                return json(200, o);
            }
            case "playeraccount":
                return json(200, st.accountInfo(st.requireSession(token)));
            case "balance":
                return json(200, st.balances(st.requireSession(token)));
            case "cashier": {
                CasinoState.Session s = st.requireSession(token);
                String type = "PAYOUT".equalsIgnoreCase(s(b, "Type")) || "WITHDRAW".equalsIgnoreCase(s(b, "Type")) ? "PAYOUT" : "DEPOSIT";
                JsonObject o = new JsonObject();
                o.addProperty("Url", st.cashierUrl(type, base(r)));
                o.addProperty("PostData", "pid=" + enc(s.player.pid) + "&token=" + enc(st.pageToken(s)));
                return json(200, o);
            }
            case "gametoken": {
                CasinoState.Session s = st.requireSession(token);
                if (b.has("SessionID") && b.get("SessionID").getAsLong() != s.id) {
                    throw new CasinoState.ApiError(401, "Your session has expired; please log in again");
                }
                JsonObject o = new JsonObject();
                o.addProperty("Token", st.pageToken(s));
                return json(200, o);
            }
            case "setfavorite":
                return json(200, st.setFavorite(st.requireSession(token), s(b, "GameUniqueId"),
                        !b.has("Favorite") || b.get("Favorite").getAsBoolean()));
            case "setfavoritegame":
                return json(200, st.setFavorite(st.requireSession(token), s(b, "GameUniqueId"), true));
            case "forgotpassword":
                return json(200, st.forgotPassword(s(b, "Username"), s(b, "Email")));
            case "changepassword":
                return json(200, st.changePassword(s(b, "Username"), s(b, "OldPassword"), s(b, "NewPassword")));
            case "jackpots":
                return json(200, st.pollJackpots());
            case "coupons":
                return json(200, st.coupons(st.requireSession(token)));
            case "activecoupon":
                return json(200, st.activeCoupon(st.requireSession(token)));
            case "redeemcoupon":
                return json(200, st.redeemCoupon(st.requireSession(token), b.get("CouponId").getAsInt()));
            case "discardcoupon":
                return json(200, st.discardCoupon(st.requireSession(token), b.get("CouponId").getAsInt()));
            case "filter":
                return json(200, st.saveFilter(st.session(token), b));
            case "inbox":
                return json(200, st.unread(st.requireSession(token), false));
            case "messages":
                return json(200, st.unread(st.requireSession(token), true));
            default:
                return json(404, CasinoState.refused(404, "Unknown call api/" + name));
        }
    }

    private static String s(JsonObject o, String key) {
        return CasinoState.str(o, key, null);
    }

    // ---- web pages ----

    private Answer game(CasinoState st, Req r, String p) throws IOException {
        if (p.equals("/game/return")) {
            return html(200, st, r, "text.html", "Back to the lobby", "The game is closed.");
        }
        boolean spin = p.equals("/game/spin");
        if (!p.equals("/game/play") && !spin) {
            return html(404, st, r, "text.html", "Not found", "No game page " + p + ".");
        }
        JsonObject game = st.gameByIds(CasinoState.parseInt(r.param("gameId")), CasinoState.parseInt(r.param("machId")));
        if (game == null) {
            return html(404, st, r, "text.html", "Unknown game", "No game has id " + r.param("gameId") + "-" + r.param("machId") + ".");
        }
        boolean real = "true".equalsIgnoreCase(r.param("forReal"));
        CasinoState.Session session = null;
        if (real) {
            session = st.sessionForPageToken(r.param("token"));
            if (session == null || !session.player.username.equalsIgnoreCase(String.valueOf(r.param("login")))) {
                return html(401, st, r, "text.html", "Session expired", "This game link is not valid any more. Please log in again.");
            }
        } else if (!st.demoPlayAllowed()) {
            return html(403, st, r, "text.html", "Log in to play", "Demo play is switched off; please log in.");
        }
        String result = "";
        if (spin) {
            try {
                result = st.spin(session, game, Double.parseDouble(r.param("stake") == null ? "1" : r.param("stake")));
            } catch (CasinoState.ApiError | NumberFormatException e) {
                result = e.getMessage();
            }
        }
        Map<String, String> v = new LinkedHashMap<>();
        v.put("title", game.get("name").getAsString());
        v.put("mode", real ? "Real money: " + session.player.username : "Demo play");
        v.put("balance", real ? String.format(Locale.ROOT, "%.2f %s", session.player.balance, session.player.currency) : "demo credits");
        v.put("layout", game.get("reels").getAsInt() > 0
                ? game.get("reels").getAsInt() + " reels x " + game.get("rows").getAsInt() + " rows, " + game.get("lines").getAsInt() + " lines"
                : game.get("numHands").getAsInt() + " hand(s)");
        v.put("result", result);
        v.put("returnUrl", r.param("returnurl") == null || r.param("returnurl").isEmpty() ? st.returnUrl(base(r)) : r.param("returnurl"));
        for (String k : new String[]{"skinId", "login", "forReal", "token", "gameId", "machId", "hands", "returnurl"}) {
            v.put("p_" + k, r.param(k) == null ? "" : r.param(k));
        }
        v.put("bet", r.param("stake") == null ? "1.00" : r.param("stake"));
        return template(200, st, "game.html", v);
    }

    private Answer cashierPage(CasinoState st, Req r, String type) throws IOException {
        if (!type.equals("DEPOSIT") && !type.equals("PAYOUT")) {
            return html(404, st, r, "text.html", "Not found", "No cashier page " + type + ".");
        }
        CasinoState.Session s = st.sessionForPageToken(r.param("token"));
        if (s == null || !s.player.pid.equals(r.param("pid"))) {
            return html(401, st, r, "text.html", "Session expired", "Your session is not valid. Please log in again.");
        }
        String result = "";
        if (r.param("amount") != null) {
            try {
                result = st.cashier(s, type, Double.parseDouble(r.param("amount").replace(',', '.')));
            } catch (CasinoState.ApiError | NumberFormatException e) {
                result = e.getMessage();
            }
        }
        JsonObject bal = st.balances(s);
        Map<String, String> v = new LinkedHashMap<>();
        v.put("title", type.equals("DEPOSIT") ? "Deposit" : "Withdraw");
        v.put("player", s.player.username);
        v.put("balance", String.format(Locale.ROOT, "%.2f %s", bal.get("Balance").getAsDouble(), s.player.currency));
        v.put("withdrawable", String.format(Locale.ROOT, "%.2f %s", bal.get("WithdrawableBalance").getAsDouble(), s.player.currency));
        v.put("result", result);
        v.put("action", st.cashierUrl(type, base(r)));
        v.put("pid", s.player.pid);
        v.put("token", r.param("token"));
        return template(200, st, "cashier.html", v);
    }

    /** External log-in and sign-up pages; success redirects to the success URL with a one-use token. */
    private Answer external(CasinoState st, Req r, String which) throws IOException {
        String base = base(r);
        JsonObject comps = st.lobbyComponents(base).getAsJsonObject("Components");
        switch (which) {
            case "login":
            case "signup": {
                String error = "";
                if (r.method.equals("POST")) {
                    try {
                        CasinoState.Player p;
                        if (which.equals("login")) {
                            p = st.logIn(r.param("username"), r.param("password")).player;
                        } else {
                            JsonObject d = new JsonObject();
                            d.addProperty("Username", r.param("username"));
                            d.addProperty("Password", r.param("password"));
                            d.addProperty("Email", r.param("email"));
                            st.register(d, st.skinFor(r.header("Accept-Language")));
                            p = st.player(r.param("username"));
                        }
                        String[] parts = comps.getAsJsonObject(which.equals("login") ? "LoginForm" : "SignUpForm")
                                .get("UrlParams").getAsString().split("\\|");
                        Answer a = new Answer();
                        a.status = 302;
                        a.location = parts[0] + "?" + parts[1] + "=" + enc(p.username) + "&" + parts[2] + "=" + enc(st.issueExternalToken(p));
                        return a;
                    } catch (CasinoState.ApiError e) {
                        error = e.getMessage();
                    }
                }
                Map<String, String> v = new LinkedHashMap<>();
                v.put("title", which.equals("login") ? "Log in" : "Sign up");
                v.put("error", error);
                v.put("action", base + "/external/" + which);
                v.put("closeUrl", base + "/external/close");
                v.put("username", r.param("username") == null ? "" : r.param("username"));
                return template(200, st, which + ".html", v);
            }
            case "success":
                return html(200, st, r, "text.html", "Logged in", "Welcome, " + r.param("username") + ". Returning to the app...");
            case "close":
                return html(200, st, r, "text.html", "Closed", "You can return to the app.");
            default:
                return html(404, st, r, "text.html", "Not found", "No page " + which + ".");
        }
    }

    /** Help, terms, promotions and profile pages, in the language of the lang parameter. */
    private Answer page(CasinoState st, Req r, String name) throws IOException {
        JsonObject skin = st.skinFor(r.param("lang") != null ? r.param("lang") : r.header("Accept-Language"));
        switch (name) {
            case "help.html": {
                String text = st.text(skin, "helpPage");
                JsonObject g = r.param("game") == null ? null : st.gameByUid(r.param("game"));
                if (g != null) {
                    text = g.get("name").getAsString() + ": " + CasinoState.localized(g.getAsJsonObject("description"),
                            CasinoState.lang(skin)) + " " + text;
                }
                return html(200, st, r, "text.html", st.brandName() + " - Help", text);
            }
            case "terms.html":
                return html(200, st, r, "text.html", st.brandName() + " - Terms and conditions", st.text(skin, "termsPage"));
            case "promotions.html": {
                int id = CasinoState.parseInt(r.param("id"));
                String[] promo = st.promotionText(id, skin);
                if (promo == null) {
                    StringBuilder all = new StringBuilder();
                    JsonObject list = st.promotions(skin, base(r));
                    for (JsonElement e : list.getAsJsonArray("Promotions")) {
                        all.append(e.getAsJsonObject().get("Title").getAsString()).append(": ")
                                .append(e.getAsJsonObject().get("Text").getAsString()).append("\n");
                    }
                    return html(200, st, r, "text.html", st.brandName() + " - Promotions", all.toString().trim());
                }
                return html(200, st, r, "text.html", promo[0], promo[1]);
            }
            case "profile.html": {
                CasinoState.Player p = st.playerByPid(r.param("pid"));
                if (p == null) {
                    return html(401, st, r, "text.html", "Profile", "Please log in to see your profile.");
                }
                return html(200, st, r, "text.html", "Profile", p.username + " (" + p.firstName + " " + p.lastName
                        + "), " + p.email + ". Currency: " + p.currency + ".");
            }
            default:
                return html(404, st, r, "text.html", "Not found", "No page " + name + ".");
        }
    }

    /** Stand-in controls for tests run from outside the JVM. */
    // ---- answers ----

    private static Answer json(int status, JsonObject body) {
        Answer a = new Answer();
        a.status = status;
        a.body = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        return a;
    }

    private Answer html(int status, CasinoState st, Req r, String file, String title, String text) throws IOException {
        Map<String, String> v = new LinkedHashMap<>();
        v.put("title", title);
        v.put("text", text);
        return template(status, st, file, v);
    }

    /** Fills the {{name}} places of a page of data/pages with HTML-escaped values. */
    private static Answer template(int status, CasinoState st, String file, Map<String, String> values) throws IOException {
        String page = new String(Files.readAllBytes(st.dataDir().resolve("pages").resolve(file)), StandardCharsets.UTF_8);
        for (Map.Entry<String, String> e : values.entrySet()) {
            page = page.replace("{{" + e.getKey() + "}}", escape(e.getValue()));
        }
        Answer a = new Answer();
        a.status = status;
        a.type = "text/html; charset=utf-8";
        a.body = page.getBytes(StandardCharsets.UTF_8);
        return a;
    }

    /** A small zip standing for the newer app package. */
    private static byte[] apk(String version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("Casino app " + version + " (stand-in package)\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ---- helpers ----

    private String base(Req r) {
        String host = r.header("Host");
        return "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> decodeForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            m.put(k, v);
        }
        return m;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("\n", "<br>");
    }
}
