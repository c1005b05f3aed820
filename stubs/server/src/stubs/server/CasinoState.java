/*
 * Reads the data folder's JSON files once in the constructor and keeps them as live objects, which
 * later calls read and sometimes change in place: jackpot amounts grow on each poll, and anonymous
 * play can be switched. Sessions are keyed by a random token, and each lookup through session()
 * either renews the idle clock or drops the expired entry, so page-token and session-id checks go
 * through it too. A coupon moves through redeemCoupon, then spin while free spins remain, then
 * cashier on a large enough deposit, which moves its winnings or bonus into bonusBalance. Some
 * refusals are thrown as ApiError with an HTTP status, and others are returned as refused bodies.
 * Spin outcomes and reset codes come from one generator seeded with 7, so a fresh start repeats
 * the same sequence of outcomes and codes.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The casino back end's data and rules, kept in memory: read from the JSON files of the data
 * folder at start, then changed only by requests (sessions, favorites, balances, coupons,
 * jackpots, passwords, new players). Answers use the PascalCase keys the app's models map (@SerializedName).
 * All methods are synchronized on this object.
 */
final class CasinoState {

    /** A refused request: HTTP status and message, answered as an error body. */
    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A player account with its balances, favorites and coupons. */
    static final class Player {
        String username;
        String password;
        String resetCode;
        String pid;
        String email;
        String firstName;
        String lastName;
        String culture;
        String currency;
        double balance;
        double bonusBalance;
        int compPoints;
        double playthroughBalance;
        boolean firstLogin;
        int unreadMessages;
        int unreadPromoMessages;
        final List<String> favorites = new ArrayList<>();
        /** Coupon id to this player's state of that coupon, in offer order. */
        final Map<Integer, PlayerCoupon> coupons = new LinkedHashMap<>();
        PlayerCoupon activeCoupon;
    }

    /** One coupon as one player holds it. */
    static final class PlayerCoupon {
        final JsonObject def;
        /** AVAILABLE, ACTIVE, USED or DISCARDED. */
        String state;
        int spinsLeft;
        double winnings;
        boolean pendingDeposit;

        PlayerCoupon(JsonObject def, String state) {
            this.def = def;
            this.state = state;
        }

        int id() {
            return def.get("couponId").getAsInt();
        }

        String code() {
            return def.get("couponCode").getAsString();
        }

        boolean isFreeSpin() {
            return "FREESPIN".equals(def.get("type").getAsString());
        }
    }

    /** A log-in session, known by its token (header Session-Token) and its number. */
    static final class Session {
        final int id;
        final String token;
        final Player player;
        long lastSeen;
        /** Tokens handed out for game and cashier pages; valid while the session lives. */
        final List<String> pageTokens = new ArrayList<>();

        Session(int id, Player player) {
            this.id = id;
            this.token = UUID.randomUUID().toString().replace("-", "");
            this.player = player;
            this.lastSeen = System.currentTimeMillis();
        }
    }

    private final Path dataDir;
    private final JsonObject config;
    private final JsonObject skins;
    private final JsonObject menu;
    private final JsonObject promotions;
    private final JsonObject coupons;
    private final JsonArray jackpots;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    /** One-use tokens from the external log-in and sign-up pages, to the username they log in. */
    private final Map<String, String> externalTokens = new LinkedHashMap<>();
    /** Mails the back end "sent" (password reset codes), per address, newest last. */
    private final Map<String, List<String>> outbox = new LinkedHashMap<>();
    /** The last filter settings each player (or "guest") posted to api/filter. */
    private final Map<String, JsonObject> filters = new LinkedHashMap<>();
    private final Random random = new Random(7);
    private int nextSessionId = 70001;
    private int nextPid;
    private final long sessionTimeoutMs;
    private boolean offerNewerVersion;
    private boolean newerVersionForced;

    CasinoState(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        config = read("config.json");
        skins = read("skins.json");
        menu = read("menu.json");
        promotions = read("promotions.json");
        coupons = read("coupons.json");
        jackpots = read("jackpots.json").getAsJsonArray("jackpots");
        JsonObject playerData = read("players.json");
        nextPid = playerData.get("nextPid").getAsInt();
        for (JsonElement e : playerData.getAsJsonArray("players")) {
            Player p = playerFrom(e.getAsJsonObject());
            players.put(key(p.username), p);
        }
        sessionTimeoutMs = config.get("sessionTimeoutMin").getAsLong() * 60_000L;
        offerNewerVersion = Boolean.getBoolean("standin.offerNewerVersion")
                || config.getAsJsonObject("version").get("offerNewerVersion").getAsBoolean();
        newerVersionForced = config.getAsJsonObject("version").get("newerVersionForced").getAsBoolean();
    }

    Path dataDir() {
        return dataDir;
    }

    private JsonObject read(String name) throws IOException {
        String text = new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private Player playerFrom(JsonObject o) {
        Player p = new Player();
        p.username = o.get("username").getAsString();
        p.password = o.get("password").getAsString();
        p.pid = o.get("pid").getAsString();
        p.email = o.get("email").getAsString();
        p.firstName = str(o, "firstName", "");
        p.lastName = str(o, "lastName", "");
        p.culture = str(o, "languageCultureName", "en-US");
        p.currency = str(o, "currency", "EUR");
        p.balance = o.get("balance").getAsDouble();
        p.bonusBalance = o.get("bonusBalance").getAsDouble();
        p.compPoints = o.get("compPoints").getAsInt();
        p.playthroughBalance = o.get("playthroughBalance").getAsDouble();
        p.firstLogin = o.get("firstLogin").getAsBoolean();
        p.unreadMessages = o.get("unreadMessages").getAsInt();
        p.unreadPromoMessages = o.get("unreadPromoMessages").getAsInt();
        for (JsonElement f : o.getAsJsonArray("favorites")) {
            p.favorites.add(f.getAsString());
        }
        for (JsonElement c : o.getAsJsonArray("coupons")) {
            JsonObject def = couponByCode(c.getAsString());
            if (def != null) {
                String state = "USED".equals(def.get("status").getAsString()) ? "USED" : "AVAILABLE";
                p.coupons.put(def.get("couponId").getAsInt(), new PlayerCoupon(def, state));
            }
        }
        return p;
    }

    // ---- language, skins, base data, configuration, menu, promotions ----

    /**
     * The skin for an Accept-Language value ("de-DE", "de_DE", "de", "de-AT,de;q=0.9", ...):
     * same culture first, then same language, else the default skin.
     */
    synchronized JsonObject skinFor(String acceptLanguage) {
        JsonObject fallback = null;
        JsonObject sameLanguage = null;
        String wanted = acceptLanguage == null ? "" : acceptLanguage.split("[,;]")[0].trim().replace('_', '-').toLowerCase(Locale.ROOT);
        String wantedLang = wanted.split("-")[0];
        for (JsonElement e : skins.getAsJsonArray("skins")) {
            JsonObject s = e.getAsJsonObject();
            String culture = s.get("languageCultureName").getAsString().toLowerCase(Locale.ROOT);
            if (culture.equals(wanted)) {
                return s;
            }
            if (sameLanguage == null && !wantedLang.isEmpty() && culture.split("-")[0].equals(wantedLang)) {
                sameLanguage = s;
            }
            if (s.get("skinId").getAsInt() == skins.get("defaultSkinId").getAsInt()) {
                fallback = s;
            }
        }
        return sameLanguage != null ? sameLanguage : fallback;
    }

    /** Two-letter language of a skin, the key of the localized texts ("en", "de", "es"). */
    static String lang(JsonObject skin) {
        return skin.get("languageCultureName").getAsString().substring(0, 2).toLowerCase(Locale.ROOT);
    }

    static String culture(JsonObject skin) {
        return skin.get("languageCultureName").getAsString();
    }

    synchronized JsonObject skins() {
        JsonArray list = new JsonArray();
        for (JsonElement e : skins.getAsJsonArray("skins")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("SkinId", s.get("skinId").getAsInt());
            o.addProperty("Language", s.get("language").getAsString());
            o.addProperty("LanguageLocalized", s.get("languageLocalized").getAsString());
            o.addProperty("LanguageCultureName", s.get("languageCultureName").getAsString());
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("Skins", list);
        return out;
    }

    synchronized JsonObject baseData(JsonObject skin) {
        JsonObject o = new JsonObject();
        o.addProperty("AllowAnonymousPlay", config.get("allowAnonymousPlay").getAsBoolean());
        o.addProperty("LocaleInfo", culture(skin));
        o.addProperty("ServerTime", System.currentTimeMillis());
        return o;
    }

    synchronized boolean demoPlayAllowed() {
        return config.get("allowAnonymousPlay").getAsBoolean();
    }

    /** cdn/configuration.json: flags, game URL template, jackpot timing, version, pages, texts. */
    synchronized JsonObject configuration(JsonObject skin, String base) {
        JsonObject out = withBase(config.getAsJsonObject("configuration"), base).getAsJsonObject();
        JsonObject cdn = out.getAsJsonObject("CDNConfig");
        JsonObject v = config.getAsJsonObject("version");
        cdn.addProperty("LatestVersion", v.get(offerNewerVersion ? "newerVersionCode" : "currentVersionCode").getAsInt());
        cdn.addProperty("LatestVersionName", offerNewerVersion ? v.get("newerVersionName").getAsString() : "");
        cdn.addProperty("ForcedUpdate", offerNewerVersion && newerVersionForced);
        cdn.addProperty("UpdateUrl", offerNewerVersion ? v.get("newerVersionUrl").getAsString().replace("{base}", base) : "");
        JsonObject texts = new JsonObject();
        for (String k : new String[]{"aboutUs", "contactUs", "promoEntryMessage", "promoExitMessage"}) {
            texts.addProperty(pascal(k), text(skin, k));
        }
        out.add("NativePagesTexts", texts);
        return out;
    }

    synchronized void setOfferNewerVersion(boolean offer) {
        offerNewerVersion = offer;
    }

    synchronized void setNewerVersionForced(boolean forced) {
        newerVersionForced = forced;
    }

    synchronized void setAnonymousPlay(boolean allowed) {
        config.addProperty("allowAnonymousPlay", allowed);
    }

    synchronized String newerVersionName() {
        return config.getAsJsonObject("version").get("newerVersionName").getAsString();
    }

    /** A text of config.json's "texts" in the skin's language, English when missing. */
    synchronized String text(JsonObject skin, String key) {
        JsonObject texts = config.getAsJsonObject("texts");
        String lang = lang(skin);
        JsonObject t = texts.has(lang) ? texts.getAsJsonObject(lang) : texts.getAsJsonObject("en");
        return str(t, key, str(texts.getAsJsonObject("en"), key, ""));
    }

    synchronized String brandName() {
        return config.getAsJsonObject("configuration").getAsJsonObject("CDNConfig").get("BrandName").getAsString();
    }

    synchronized String returnUrl(String base) {
        return config.getAsJsonObject("configuration").getAsJsonObject("GameConfig").get("ReturnUrl").getAsString().replace("{base}", base);
    }

    /** The cashier page of DEPOSIT or PAYOUT. */
    synchronized String cashierUrl(String type, String base) {
        return config.getAsJsonObject("cashierUrls").get(type).getAsString().replace("{base}", base);
    }

    synchronized JsonObject lobbyComponents(String base) {
        JsonObject out = new JsonObject();
        out.add("Components", withBase(config.getAsJsonObject("lobbyComponents"), base));
        return out;
    }

    /** cdn/menu.json: categories and games in the skin's language, image URLs made absolute. */
    synchronized JsonObject menu(JsonObject skin, String base) {
        String lang = lang(skin);
        JsonArray cats = new JsonArray();
        for (JsonElement e : menu.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("displayName", localized(c.getAsJsonObject("displayName"), lang));
            cats.add(pascalKeys(c));
        }
        JsonArray games = new JsonArray();
        for (JsonElement e : menu.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            String uid = uniqueId(g);
            g.addProperty("uniqueId", uid);
            g.addProperty("description", localized(g.getAsJsonObject("description"), lang));
            String image = base + "/images/game-" + g.get("gameId").getAsInt() + ".png";
            g.addProperty("imageUrl", image);
            g.addProperty("imageWideUrl", image);
            JsonArray jpIds = new JsonArray();
            for (JsonElement jp : jackpots) {
                if (jp.getAsJsonObject().getAsJsonArray("games").contains(new JsonPrimitive(uid))) {
                    jpIds.add(jp.getAsJsonObject().get("jackpotId").getAsString());
                }
            }
            g.add("jackpotIds", jpIds);
            g.addProperty("progressive", jpIds.size() > 0);
            games.add(pascalKeys(g));
        }
        JsonObject out = new JsonObject();
        out.addProperty("Version", menu.get("version").getAsInt());
        out.add("Categories", cats);
        out.add("Games", games);
        return out;
    }

    static String uniqueId(JsonObject game) {
        return game.get("gameId").getAsInt() + "-" + game.get("machId").getAsInt() + "-0";
    }

    synchronized JsonObject gameByUid(String uid) {
        for (JsonElement e : menu.getAsJsonArray("games")) {
            if (uniqueId(e.getAsJsonObject()).equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    synchronized JsonObject gameByIds(int gameId, int machId) {
        return gameByUid(gameId + "-" + machId + "-0");
    }

    /** cdn/promotions.json in the skin's language. Logged-in-only ones are kept: the app filters. */
    synchronized JsonObject promotions(JsonObject skin, String base) {
        String lang = lang(skin);
        JsonArray list = new JsonArray();
        for (JsonElement e : promotions.getAsJsonArray("promotions")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("Id", p.get("id").getAsInt());
            o.addProperty("Title", localized(p.getAsJsonObject("title"), lang));
            o.addProperty("Text", localized(p.getAsJsonObject("text"), lang));
            o.addProperty("ImageUrl", base + "/images/" + p.get("image").getAsString());
            o.addProperty("TextPosition", p.get("textPosition").getAsString());
            o.addProperty("ActionType", p.get("actionType").getAsString());
            o.addProperty("Action", p.get("action").getAsString());
            o.addProperty("LoggedInOnly", p.get("loggedInOnly").getAsBoolean());
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("Promotions", list);
        return out;
    }

    synchronized String[] promotionText(int id, JsonObject skin) {
        for (JsonElement e : promotions.getAsJsonArray("promotions")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("id").getAsInt() == id) {
                return new String[]{localized(p.getAsJsonObject("title"), lang(skin)), localized(p.getAsJsonObject("text"), lang(skin))};
            }
        }
        return null;
    }

    // ---- accounts and sessions ----

    synchronized Player player(String username) {
        return username == null ? null : players.get(key(username.trim()));
    }

    synchronized Player playerByPid(String pid) {
        for (Player p : players.values()) {
            if (p.pid.equals(pid)) {
                return p;
            }
        }
        return null;
    }

    /** Checks the password and opens a session; a wrong password or unknown user is refused (403). */
    synchronized Session logIn(String username, String password) {
        Player p = player(username);
        if (p == null || password == null || !p.password.equals(password)) {
            throw new ApiError(403, "Wrong username or password");
        }
        return open(p);
    }

    /** Logs in with a one-use token that the external log-in or sign-up page handed out. */
    synchronized Session logInWithToken(String username, String token) {
        String owner = token == null ? null : externalTokens.get(token);
        if (owner == null || username == null || !owner.equalsIgnoreCase(username.trim())) {
            throw new ApiError(403, "The log-in link is not valid any more; please log in again");
        }
        externalTokens.remove(token);
        return open(player(owner));
    }

    synchronized String issueExternalToken(Player p) {
        String token = UUID.randomUUID().toString().replace("-", "");
        externalTokens.put(token, p.username);
        return token;
    }

    private Session open(Player p) {
        Session s = new Session(nextSessionId++, p);
        sessions.put(s.token, s);
        return s;
    }

    /** The live session with this token, or null; a session idle past the timeout is dropped. */
    synchronized Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (now - s.lastSeen > sessionTimeoutMs) {
            sessions.remove(token);
            return null;
        }
        s.lastSeen = now;
        return s;
    }

    synchronized Session requireSession(String token) {
        Session s = session(token);
        if (s == null) {
            throw new ApiError(401, "Your session has expired; please log in again");
        }
        return s;
    }

    /** True when a live session has this number and belongs to this player id. */
    synchronized boolean isSessionValid(long sessionId, String pid) {
        for (Session s : new ArrayList<>(sessions.values())) {
            if (s.id == sessionId && s.player.pid.equals(pid)) {
                return session(s.token) != null;
            }
        }
        return false;
    }

    synchronized void logOut(Session s) {
        sessions.remove(s.token);
    }

    synchronized void expireAllSessions() {
        sessions.clear();
    }

    /** The user data answered to a log-in. FirstLogin is true once per player. */
    synchronized JsonObject userData(Session s) {
        Player p = s.player;
        JsonObject o = new JsonObject();
        o.addProperty("SessionID", s.id);
        o.addProperty("SessionToken", s.token);
        o.addProperty("PID", p.pid);
        o.addProperty("Username", p.username);
        o.addProperty("LocaleInfo", p.culture);
        o.addProperty("Currency", p.currency);
        o.addProperty("LanguageCultureName", p.culture);
        o.add("FavoriteGames", strings(p.favorites));
        o.addProperty("FirstLogin", p.firstLogin);
        p.firstLogin = false;
        return o;
    }

    synchronized JsonObject accountInfo(Session s) {
        Player p = s.player;
        JsonObject o = new JsonObject();
        o.addProperty("PID", p.pid);
        o.addProperty("Username", p.username);
        o.addProperty("FirstName", p.firstName);
        o.addProperty("LastName", p.lastName);
        o.addProperty("Email", p.email);
        o.addProperty("Currency", p.currency);
        o.add("Balances", balances(s));
        return o;
    }

    synchronized JsonObject balances(Session s) {
        Player p = s.player;
        JsonObject o = new JsonObject();
        o.addProperty("Balance", round(p.balance));
        o.addProperty("BonusBalance", round(p.bonusBalance));
        o.addProperty("CompPoints", p.compPoints);
        o.addProperty("PlaythroughBalance", round(p.playthroughBalance));
        o.addProperty("WithdrawableBalance", round(withdrawable(p)));
        o.addProperty("Currency", p.currency);
        return o;
    }

    private static double withdrawable(Player p) {
        return Math.max(0, p.balance - p.playthroughBalance);
    }

    /** Registers a player with a zero balance and the welcome coupon; the app then logs in. */
    synchronized JsonObject register(JsonObject details, JsonObject skin) {
        String username = str(details, "Username", "").trim();
        String password = str(details, "Password", "");
        String email = str(details, "Email", "").trim();
        if (!username.matches("[A-Za-z0-9_.]{3,20}")) {
            throw new ApiError(400, "The username needs 3 to 20 letters, digits, '_' or '.'");
        }
        if (password.length() < 6) {
            throw new ApiError(400, "The password needs at least 6 characters");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "The e-mail address is not valid");
        }
        if (player(username) != null) {
            throw new ApiError(409, "The username " + username + " is already taken");
        }
        Player p = new Player();
        p.username = username;
        p.password = password;
        p.pid = "P" + nextPid++;
        p.email = email;
        p.firstName = str(details, "FirstName", "");
        p.lastName = str(details, "LastName", "");
        p.culture = culture(skin);
        p.currency = str(details, "Currency", "").isEmpty() ? skin.get("currency").getAsString() : str(details, "Currency", "");
        p.firstLogin = true;
        p.unreadPromoMessages = 1;
        JsonObject welcome = couponByCode("WELCOME10");
        if (welcome != null) {
            p.coupons.put(welcome.get("couponId").getAsInt(), new PlayerCoupon(welcome, "AVAILABLE"));
        }
        players.put(key(username), p);
        JsonObject o = ok("Welcome, " + username + "!");
        o.addProperty("PID", p.pid);
        return o;
    }

    /** "Mails" a reset code that serves as the old password for api/changepassword. */
    synchronized JsonObject forgotPassword(String username, String email) {
        Player p = player(username);
        if (p == null || email == null || !p.email.equalsIgnoreCase(email.trim())) {
            return refused(404, "No account has this username and e-mail address");
        }
        p.resetCode = String.format(Locale.ROOT, "R%06d", random.nextInt(1_000_000));
        outbox.computeIfAbsent(key(p.email), k -> new ArrayList<>())
                .add("Your password reset code is " + p.resetCode);
        return ok("A reset code was sent to " + p.email);
    }

    synchronized JsonObject changePassword(String username, String oldPassword, String newPassword) {
        Player p = player(username);
        boolean oldOk = p != null && oldPassword != null
                && (oldPassword.equals(p.password) || oldPassword.equals(p.resetCode));
        if (!oldOk) {
            return refused(403, "Wrong username or password");
        }
        if (newPassword == null || newPassword.length() < 6) {
            return refused(400, "The new password needs at least 6 characters");
        }
        if (newPassword.equals(p.password)) {
            return refused(400, "The new password must differ from the old one");
        }
        p.password = newPassword;
        p.resetCode = null;
        return ok("Your password was changed");
    }

    synchronized List<String> mails(String email) {
        List<String> m = email == null ? null : outbox.get(key(email));
        return m == null ? new ArrayList<>() : new ArrayList<>(m);
    }

    // ---- favorites, tokens, filter ----

    synchronized JsonObject setFavorite(Session s, String uid, boolean favorite) {
        if (gameByUid(uid) == null) {
            return refused(404, "No game has the id " + uid);
        }
        s.player.favorites.remove(uid);
        if (favorite) {
            s.player.favorites.add(0, uid);
        }
        return ok(favorite ? "Added to favorites" : "Removed from favorites");
    }

    synchronized List<String> favorites(String username) {
        Player p = player(username);
        return p == null ? new ArrayList<>() : new ArrayList<>(p.favorites);
    }

    /** A token for a game or cashier page, valid while this session lives. */
    synchronized String pageToken(Session s) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.pageTokens.add(token);
        return token;
    }

    /** The live session that was given this page token, or null. */
    synchronized Session sessionForPageToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Session s : new ArrayList<>(sessions.values())) {
            if (s.pageTokens.contains(token)) {
                return session(s.token);
            }
        }
        return null;
    }

    synchronized JsonObject saveFilter(Session s, JsonObject body) {
        filters.put(s == null ? "guest" : key(s.player.username), body.deepCopy());
        return ok("Filter saved");
    }

    synchronized JsonObject filter(String usernameOrGuest) {
        JsonObject f = filters.get(key(usernameOrGuest));
        return f == null ? null : f.deepCopy();
    }

    // ---- cashier ----

    /** A deposit or (PAYOUT) a withdrawal; a deposit releases a coupon that waits for one. */
    synchronized String cashier(Session s, String type, double amount) {
        Player p = s.player;
        if (!(amount >= 0.01) || amount > 10_000) {
            throw new ApiError(400, "The amount must be between 0.01 and 10000");
        }
        if ("PAYOUT".equals(type)) {
            if (amount > withdrawable(p) + 1e-9) {
                throw new ApiError(400, String.format(Locale.ROOT, "At most %.2f %s can be withdrawn", withdrawable(p), p.currency));
            }
            p.balance -= amount;
            return String.format(Locale.ROOT, "Withdrawn %.2f %s. Balance: %.2f %s.", amount, p.currency, p.balance, p.currency);
        }
        p.balance += amount;
        String extra = "";
        PlayerCoupon c = p.activeCoupon;
        if (c != null && c.pendingDeposit && (!c.isFreeSpin() || c.spinsLeft == 0)
                && amount >= c.def.get("minDeposit").getAsDouble()) {
            c.pendingDeposit = false;
            if (c.isFreeSpin()) {
                p.bonusBalance += c.winnings;
                extra = String.format(Locale.ROOT, " Free-spin winnings of %.2f were released.", c.winnings);
                finishCoupon(p, "USED");
            } else {
                p.bonusBalance += c.def.get("bonusAmount").getAsDouble();
                extra = " Coupon " + c.code() + " is now active.";
            }
        }
        return String.format(Locale.ROOT, "Deposited %.2f %s. Balance: %.2f %s.", amount, p.currency, p.balance, p.currency) + extra;
    }

    // ---- coupons ----

    private JsonObject couponByCode(String code) {
        for (JsonElement e : coupons.getAsJsonArray("coupons")) {
            if (e.getAsJsonObject().get("couponCode").getAsString().equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject couponById(int id) {
        for (JsonElement e : coupons.getAsJsonArray("coupons")) {
            if (e.getAsJsonObject().get("couponId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** AVAILABLE, PENDING (active, waiting for a deposit), ACTIVE, or EXPIRED (used, discarded, past). */
    private static String status(PlayerCoupon c) {
        if ("ACTIVE".equals(c.state)) {
            return c.pendingDeposit ? "PENDING" : "ACTIVE";
        }
        if ("AVAILABLE".equals(c.state) && !LocalDate.parse(c.def.get("expiresAt").getAsString()).isBefore(LocalDate.now())) {
            return "AVAILABLE";
        }
        return "EXPIRED";
    }

    private static JsonObject couponInfo(PlayerCoupon c) {
        JsonObject o = new JsonObject();
        o.addProperty("CouponId", c.id());
        o.addProperty("CouponCode", c.code());
        o.addProperty("Name", c.def.get("name").getAsString());
        o.addProperty("Description", c.def.get("description").getAsString());
        o.addProperty("Terms", c.def.get("terms").getAsString());
        o.addProperty("HasCode", c.def.get("hasCode").getAsBoolean());
        o.addProperty("Status", status(c));
        o.addProperty("ExpiresAt", c.def.get("expiresAt").getAsString());
        return o;
    }

    /** ACTIVE, PENDING_DEPOSIT, FREESPIN, COMPLETE_FREE_SPIN_PENDING_DEPOSIT or NO_ACTIVE_COUPON. */
    private static String activeType(Player p) {
        PlayerCoupon c = p.activeCoupon;
        if (c == null) {
            return "NO_ACTIVE_COUPON";
        }
        if (c.isFreeSpin()) {
            return c.spinsLeft > 0 ? "FREESPIN" : "COMPLETE_FREE_SPIN_PENDING_DEPOSIT";
        }
        return c.pendingDeposit ? "PENDING_DEPOSIT" : "ACTIVE";
    }

    synchronized JsonObject coupons(Session s) {
        JsonArray list = new JsonArray();
        for (PlayerCoupon c : s.player.coupons.values()) {
            list.add(couponInfo(c));
        }
        JsonObject out = new JsonObject();
        out.add("Coupons", list);
        return out;
    }

    synchronized JsonObject activeCoupon(Session s) {
        Player p = s.player;
        JsonObject out = new JsonObject();
        out.addProperty("Type", activeType(p));
        PlayerCoupon c = p.activeCoupon;
        if (c == null) {
            return out;
        }
        out.add("CouponInfo", couponInfo(c));
        out.add("RestrictedGames", c.def.getAsJsonArray("restrictedGames").deepCopy());
        if (c.isFreeSpin()) {
            JsonObject g = gameByUid(c.def.get("gameUniqueId").getAsString());
            if (c.spinsLeft > 0) {
                JsonObject fs = new JsonObject();
                fs.addProperty("GameId", g.get("gameId").getAsInt());
                fs.addProperty("MachId", g.get("machId").getAsInt());
                fs.addProperty("SpinsNeeded", c.spinsLeft);
                fs.addProperty("GameDescription", g.get("name").getAsString());
                out.add("FreeSpinInfo", fs);
            } else {
                JsonObject done = new JsonObject();
                done.addProperty("FreeSpinWinnings", round(c.winnings));
                done.addProperty("FreeSpinWinningsFormatted", String.format(Locale.ROOT, "%.2f %s", c.winnings, p.currency));
                out.add("CompletedFreeSpinInfo", done);
            }
        }
        return out;
    }

    /** Redeems a coupon: an unknown id, a used or expired coupon, or a second active one is refused. */
    synchronized JsonObject redeemCoupon(Session s, int couponId) {
        Player p = s.player;
        PlayerCoupon c = p.coupons.get(couponId);
        if (c == null) {
            JsonObject def = couponById(couponId);
            if (def == null || "USED".equals(def.get("status").getAsString())) {
                return refused(404, "This coupon is not valid");
            }
            c = new PlayerCoupon(def, "AVAILABLE");
            p.coupons.put(couponId, c);
        }
        if (!"AVAILABLE".equals(status(c))) {
            return refused(409, "active".equalsIgnoreCase(c.state) ? "This coupon is already active"
                    : "The coupon " + c.code() + " was already used or has expired");
        }
        if (p.activeCoupon != null) {
            return refused(409, "Another coupon (" + p.activeCoupon.code() + ") is active; finish or discard it first");
        }
        c.state = "ACTIVE";
        p.activeCoupon = c;
        if (c.isFreeSpin()) {
            c.spinsLeft = c.def.get("freeSpins").getAsInt();
            c.winnings = 0;
            c.pendingDeposit = true;
        } else if (c.def.get("minDeposit").getAsDouble() > 0) {
            c.pendingDeposit = true;
        } else {
            p.bonusBalance += c.def.get("bonusAmount").getAsDouble();
        }
        return ok("Coupon " + c.code() + " redeemed");
    }

    /** Discards the active coupon, with any free-spin winnings it holds. */
    synchronized JsonObject discardCoupon(Session s, int couponId) {
        Player p = s.player;
        if (p.activeCoupon == null || p.activeCoupon.id() != couponId) {
            return refused(404, "This coupon is not active");
        }
        finishCoupon(p, "DISCARDED");
        return ok("The coupon was discarded");
    }

    private static void finishCoupon(Player p, String state) {
        p.activeCoupon.state = state;
        p.activeCoupon.pendingDeposit = false;
        p.activeCoupon = null;
    }

    // ---- play ----

    /**
     * One spin (or hand): free while a free-spin coupon for this game has spins left, else paid
     * from the balance (demo play moves no money). The outcome comes from a seeded generator.
     */
    synchronized String spin(Session s, JsonObject game, double bet) {
        Player p = s == null ? null : s.player;
        PlayerCoupon c = p == null ? null : p.activeCoupon;
        double multiplier = new double[]{0, 0, 0, 0.5, 1, 2, 0, 5}[random.nextInt(8)];
        if (c != null && c.isFreeSpin() && c.spinsLeft > 0 && uniqueId(game).equals(c.def.get("gameUniqueId").getAsString())) {
            double win = c.def.get("spinWin").getAsDouble() * multiplier;
            c.spinsLeft--;
            c.winnings += win;
            return String.format(Locale.ROOT, "Free spin: won %.2f. Free spins left: %d. Free-spin winnings: %.2f.",
                    win, c.spinsLeft, c.winnings);
        }
        if (!(bet >= 0.01)) {
            throw new ApiError(400, "The bet must be at least 0.01");
        }
        double win = bet * multiplier;
        if (p == null) {
            return String.format(Locale.ROOT, "Demo play: bet %.2f, won %.2f.", bet, win);
        }
        if (p.balance + 1e-9 < bet) {
            throw new ApiError(402, "Your balance is too low for this bet; please deposit");
        }
        p.balance += win - bet;
        p.playthroughBalance = Math.max(0, p.playthroughBalance - bet);
        p.compPoints += (int) Math.floor(bet);
        return String.format(Locale.ROOT, "Bet %.2f, won %.2f. Balance: %.2f %s.", bet, win, p.balance, p.currency);
    }

    // ---- jackpots, inbox ----

    /** Each poll grows every jackpot by its step; the answer has one entry per game. */
    synchronized JsonObject pollJackpots() {
        JsonArray list = new JsonArray();
        for (JsonElement e : jackpots) {
            JsonObject jp = e.getAsJsonObject();
            double amount = round(jp.get("amount").getAsDouble() + jp.get("growthPerPoll").getAsDouble());
            jp.addProperty("amount", amount);
            for (JsonElement g : jp.getAsJsonArray("games")) {
                JsonObject o = new JsonObject();
                o.addProperty("GameUniqueId", g.getAsString());
                o.addProperty("JackpotId", jp.get("jackpotId").getAsString());
                o.addProperty("Name", jp.get("name").getAsString());
                o.addProperty("Amount", amount);
                list.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("Jackpots", list);
        return out;
    }

    synchronized JsonObject unread(Session s, boolean promoMessages) {
        JsonObject o = new JsonObject();
        o.addProperty("Unread", promoMessages ? s.player.unreadPromoMessages : s.player.unreadMessages);
        return o;
    }

    // ---- helpers ----

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("HasErrors", false);
        o.addProperty("Message", message);
        return o;
    }

    /** An ErrorResponse body: refused for a business reason (HTTP 200) or as an HTTP error. */
    static JsonObject refused(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("HasErrors", true);
        o.addProperty("ErrorCode", code);
        o.addProperty("Message", message);
        return o;
    }

    static String str(JsonObject o, String key, String fallback) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    static String localized(JsonObject texts, String lang) {
        if (texts == null) {
            return "";
        }
        JsonElement e = texts.has(lang) ? texts.get(lang) : texts.get("en");
        return e == null ? "" : e.getAsString();
    }

    private static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    private static String key(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    static String pascal(String key) {
        return Character.toUpperCase(key.charAt(0)) + key.substring(1);
    }

    /** The object's top-level keys with their first letter upper-cased (gameIDs -> GameIDs). */
    private static JsonObject pascalKeys(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            out.add(pascal(e.getKey()), e.getValue());
        }
        return out;
    }

    /** A deep copy with every "{base}" in its strings replaced by the server's address. */
    private static JsonElement withBase(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.add(en.getKey(), withBase(en.getValue(), base));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(withBase(x, base));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(e.getAsString().replace("{base}", base));
        }
        return e.deepCopy();
    }

    /** The number, or -1 when absent or not a number. */
    static int parseInt(String s) {
        try {
            return s == null ? -1 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static double round(double v) {
        return Math.round(v * 100.0) / 100.0;
    }
}
