/*
 * Turns each Request into one HTTP call on a single background thread, then posts the parsed
 * answer or an ApiResult error to the request's callback through a main-thread Handler. All
 * requests go through perform. It reads the session token once, opens the connection with language
 * and token headers, writes a JSON body for POST, and sorts the answer by HTTP status into
 * success, session loss or error. The token is the state the class shares: updateSession, reset
 * and the 401 branch change it. Because there is only one worker thread, each request sees every
 * token change made by requests queued before it. refresh sends a BaseDataRequest, and its success
 * stores baseData and marks the model loaded.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ccom.exclusivecasino.androidnative.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.zaltanor.androidnative.model.api.connection.BaseData;
import com.zaltanor.androidnative.model.api.user.UserData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLException;

/**
 * Talks to the casino server. Requests run one after another, in the order given, on a background
 * thread; callbacks and listeners are called on the main thread. The session token of the last
 * login travels with every request until logout, reset or a session-invalid answer (HTTP 401).
 * As a model it is ready once the server's base data has arrived.
 */
public class ServiceClient extends BaseModel {

    /**
     * Told when the server no longer accepts the player's session.
     */
    public interface ServiceListener {
        void onSessionInvalid(BaseData baseData);
    }

    /**
     * Used for both the connect timeout and the read timeout. Each blocking read gives up after 15
     * s, and the timeout exception is an IOException, so the request ends as SOCKET_ERROR.
     */
    private static final int TIMEOUT_MS = 15000;

    private static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create();

    /**
     * add, remove and notifySessionInvalid all lock on this list itself.
     */
    private final ListenerList<ServiceListener> serviceListeners = new ListenerList<>();
    /**
     * With one worker thread, requests run strictly one at a time in submission order. A login
     * queued before another request finishes, token included, before that request starts.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String baseUrl;
    /**
     * Holds the language the player chose.
     */
    private final PrefStore<ClientPreference> prefs;

    /**
     * Written on the worker thread (updateSession, the 401 branch) and by whoever calls reset, and
     * read on the worker thread. volatile lets each side see the other's last write.
     */
    private volatile String sessionToken;
    /**
     * Set only in the BaseDataRequest success callback on the main thread. It is null until the
     * first success.
     */
    private BaseData baseData;

    /**
     * The server address is the string resource server_url; a missing final slash is added.
     */
    public ServiceClient(Context context) {
        String baseUrl = context.getString(R.string.server_url);
        // A value ending in "x" becomes "x/", so baseUrl + a path such as "api/skins" always has a
        // separator between the two parts.
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        this.prefs = new PreferencesFactory(context).getPrefStore();
    }

    public BaseData getBaseData() {
        return baseData;
    }

    public void addListener(ServiceListener listener) {
        synchronized (serviceListeners) {
            // Duplicates are ignored, so a listener hears each session loss only once.
            if (!serviceListeners.contains(listener)) {
                serviceListeners.add(listener);
            }
        }
    }

    public void removeListener(ServiceListener listener) {
        synchronized (serviceListeners) {
            serviceListeners.remove(listener);
        }
    }

    /**
     * Runs the requests in the given order.
     */
    public void send(Request... requests) {
        for (Request request : requests) {
            // Each request is queued separately. perform catches every exception it expects, so
            // one failing request does not stop the ones after it.
            execute(request);
        }
    }

    public void execute(final Request request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
    }

    /**
     * Forgets the session and loads the base data again.
     */
    public void reset() {
        // The token is cleared before the BaseDataRequest is queued. That request therefore
        // carries no token, and its success callback takes the guest branch and sets the locale.
        sessionToken = null;
        refresh();
    }

    @Override
    public void refresh() {
        execute(new BaseDataRequest(new Callback<BaseData>() {
            @Override
            public void onSuccess(BaseData result) {
                baseData = result;
                // Checked on the main thread when the answer arrives. If a login finished in the
                // meantime, the casino locale does not overwrite the player's.
                if (sessionToken == null) {
                    // A guest's amounts are in the casino's locale.
                    LocaleManager.setLocale(result.getLocaleInfo());
                }
                setLoaded(true);
            }

            @Override
            public void onError(ApiResult result) {
                // The second argument tells setError whether base data from an earlier success is
                // still held.
                setError(result, baseData != null);
            }
        }));
    }

    /**
     * Without dependencies the client starts active, and then asks for the base data.
     */
    @Override
    protected void load(boolean loaded) {
        // load(false) does nothing; only a load(true) asks for the base data.
        if (loaded) {
            refresh();
        }
    }

    /**
     * Runs on the background thread.
     */
    @SuppressWarnings("unchecked")
    private void perform(Request request) {
        // A one-time snapshot. The header and the 401 check use the same value even if reset or
        // another answer changes sessionToken while this request is in flight.
        String token = sessionToken;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + request.getPath()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(request.getMethod());
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Accept-Language", getLanguage());
            if (token != null) {
                connection.setRequestProperty("Session-Token", token);
            }
            // Only POST requests call getBody and send a body; every other method sends headers
            // only.
            if ("POST".equals(request.getMethod())) {
                byte[] body = GSON.toJson(request.getBody(GSON)).getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }

            // Sends the request and blocks until the status line arrives. Network failures surface
            // here as IOException.
            int status = connection.getResponseCode();
            // Statuses of 400 and above come from the error stream, which can be null; readBody
            // turns null into "". Example: a 404 with no body gives "", Gson parses that to null,
            // and errorFrom falls back to the status code.
            String text = readBody(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            // Any other status, including 3xx, goes to errorFrom.
            if (status >= 200 && status < 300) {
                Object result = GSON.fromJson(text, request.getResultType());
                // An empty body or the literal null parses to null and is reported as
                // MISSING_RESPONSE.
                if (result == null) {
                    deliverError(request, new ApiResult(ResultCode.MISSING_RESPONSE));
                    return;
                }
                // The token is updated before the callback is posted and before the next queued
                // request reads it.
                updateSession(request, result);
                deliverSuccess(request, result);
            } else if (status == 401 && token != null) {
                // The session the request carried is gone.
                sessionToken = null;
                // Both posts go to the same Handler in this order, so the listeners run before the
                // request's onError. A 401 on a request that carried no token is not a session
                // loss and goes to errorFrom instead.
                notifySessionInvalid();
                deliverError(request, new ApiResult(ResultCode.SESSION_EXPIRED));
            } else {
                deliverError(request, errorFrom(status, text));
            }
        } catch (JsonParseException e) {
            logger.error("Malformed answer to " + request.getPath(), e);
            deliverError(request, new ApiResult(ResultCode.MALFORMED_JSON));
        } catch (UnknownHostException e) {
            deliverError(request, new ApiResult(ResultCode.UNKNOWN_HOST));
        } catch (SSLException e) {
            deliverError(request, new ApiResult(ResultCode.SSL_ERROR));
        } catch (IOException e) {
            logger.warn("Request " + request.getPath() + " failed: " + e);
            deliverError(request, new ApiResult(ResultCode.SOCKET_ERROR));
        } catch (RuntimeException e) {
            // The caller still gets an answer.
            logger.error("Request " + request.getPath() + " failed", e);
            // Anything else, including failures in getBody or getResultType, still ends in exactly
            // one callback.
            deliverError(request, new ApiResult(ResultCode.UNKNOWN_ERROR));
        } finally {
            // Runs on every exit, including the early return after MISSING_RESPONSE.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The culture the player chose on the language screen, else the device's.
     */
    private String getLanguage() {
        String language = prefs.get(ClientPreference.LANGUAGE, "");
        // An empty preference means no language was chosen, and the device locale becomes a tag
        // such as "en-US".
        return language.isEmpty() ? Locale.getDefault().toLanguageTag() : language;
    }

    /**
     * A login answer starts a session and a logout ends it.
     */
    private void updateSession(Request request, Object result) {
        // Any successful UserData answer with a token replaces the session, whatever request
        // produced it. UserData without a token leaves the current one unchanged.
        if (result instanceof UserData && ((UserData) result).getSessionToken() != null) {
            sessionToken = ((UserData) result).getSessionToken();
        } else if (request instanceof LogoutRequest) {
            // Only reached after a 2xx answer. A failed logout keeps the token.
            sessionToken = null;
        }
    }

    /**
     * The server's error body when it has one, else the HTTP status.
     */
    private ApiResult errorFrom(int status, String text) {
        try {
            ErrorResponse error = GSON.fromJson(text, ErrorResponse.class);
            // A body such as "{}" parses but has neither field, so the result falls back to the
            // status. Example: a 500 with "{}" becomes ApiResult.fromStatusCode(500).
            if (error != null && (error.getMessage() != null || error.getErrorCode() != null)) {
                return new ApiResult(error);
            }
        } catch (JsonParseException e) {
            logger.warn("Unreadable error body, status " + status);
        }
        return ApiResult.fromStatusCode(status);
    }

    /**
     * Reads the whole stream into memory in 8 KB chunks and decodes it as UTF-8 whatever charset
     * the response declares. The stream is closed even if a read fails.
     */
    private static String readBody(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    @SuppressWarnings("unchecked")
    private void deliverSuccess(final Request request, final Object result) {
        final Callback callback = request.getCallback();
        // With no callback the result is dropped, but updateSession has already run.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private void deliverError(final Request request, final ApiResult result) {
        final Callback callback = request.getCallback();
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(result);
            }
        });
    }

    private void notifySessionInvalid() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ServiceListener[] listeners;
                synchronized (serviceListeners) {
                    // The listeners are copied under the lock and called outside it. A listener
                    // can therefore remove itself in onSessionInvalid without changing the list
                    // being iterated.
                    listeners = serviceListeners.toArray(new ServiceListener[0]);
                }
                for (ServiceListener listener : listeners) {
                    // baseData is read when the post runs on the main thread, not when the 401
                    // arrived.
                    listener.onSessionInvalid(baseData);
                }
            }
        });
    }
}
