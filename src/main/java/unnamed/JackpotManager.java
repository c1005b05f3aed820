/*
 * Keeps one local counter per game's jackpot, fed by JackpotSubscribeRequest responses that arrive
 * at this object as a Callback. A java.util.Timer started in the constructor fires every
 * refreshIntervalMs. Each tick runs every counter, which posts its current amount to listeners on
 * the main looper. The tick then re-subscribes once nextUpdateAt has passed. nextUpdateAt is 0
 * while a request is outstanding and is set after each success or error, so the timer waits for a
 * reply before asking again. Login changes drop all counters and resubscribe with the new
 * connected flag.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import ccom.exclusivecasino.androidnative.R;

import com.zaltanor.androidnative.model.api.game.Jackpot;
import com.zaltanor.androidnative.model.api.game.JackpotData;
import com.zaltanor.androidnative.model.cdn.config.JackpotConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Manages subscription to the jackpot channel via {@link JackpotSubscribeRequest}.
 * It maintains an internal list of {@link JackpotCounter}s, which run as {@link Runnable}s
 * and notify listeners about the locally calculated jackpot amounts.
 */
public class JackpotManager extends BaseModel implements JackpotSource, AuthService.LoginStateListener, Callback<JackpotData> {

    private final ListenerList<JackpotListener> listeners = new ListenerList<>();
    private final Map<String, JackpotCounter> countersByGame = new HashMap<>();
    /**
     * Timer period from the app's resources, fixed at construction. It also sets how often
     * listeners receive amounts.
     */
    private final int refreshIntervalMs;
    /**
     * Server polling interval in seconds. A configured value of 0 makes the next update due on the
     * next tick.
     */
    private int refreshIntervalSec = 30;
    /**
     * Starting ticker delay for newly created counters. A configured 0 makes new counters report
     * their server amount unchanged.
     */
    private int tickerIntervalMs = 200;
    /**
     * Last seen login state, sent with each subscribe request. It starts false, so an initial
     * logged-out notification changes nothing.
     */
    private boolean connected;
    private Timer timer;
    /**
     * Absolute elapsedRealtime in milliseconds; 0 means no update is scheduled.
     */
    private long nextUpdateAt;

    private final ServiceClient requestQueue;
    private final ConfigProvider configSource;

    public JackpotManager(Application app, AuthService authService, ServiceClient requestQueue, ConfigProvider configSource) {
        super(authService, requestQueue, configSource);
        this.requestQueue = requestQueue;
        this.configSource = configSource;
        this.refreshIntervalMs = app.getResources().getInteger(R.integer.jackpot_refresh_interval);

        authService.addLoginStateListener(this);
        startTimer();
    }

    @Override
    public void refresh() {
        configSource.refresh();
    }

    /**
     * Negative config values keep the previous intervals. Every load subscribes again.
     */
    @Override
    protected void load(boolean loaded) {
        if (!loaded) {
            return;
        }

        JackpotConfig config = configSource.getJackpotConfig();
        if (config != null) {
            // Look for values from settings
            int refresh = config.getUpdateInterval();
            int ticker = config.getTickerInterval();

            if (refresh >= 0) {
                this.refreshIntervalSec = refresh;
            }

            if (ticker >= 0) {
                this.tickerIntervalMs = ticker;
            }
        }

        requestJackpots();
    }

    /**
     * updateJackpots runs before the null check, so a null list removes every counter and tells
     * listeners 0 for each. The timer then stops and nextUpdateAt stays 0.
     */
    @Override
    public void onSuccess(JackpotData data) {
        // Reconcile values from server and update counters, create if necessary
        List<Jackpot> jackpots = data.getJackpots();

        updateJackpots(jackpots);

        if (jackpots == null) {
            logger.warn("Jackpots are null!");
            stopTimer();
            setLoaded(false);
        } else {
            setLoaded(true);
            nextUpdateAt = nextUpdateTime();
        }
    }

    /**
     * @return The absolute time in milliseconds at which the next update should be performed.
     */
    private long nextUpdateTime() {
        // For example, 30 seconds gives now + 30000 ms.
        return SystemClock.elapsedRealtime() + refreshIntervalSec * 1000;
    }

    /**
     * Counters are kept on error, and a retry is scheduled after the normal interval.
     */
    @Override
    public void onError(ApiResult result) {
        setError(result);
        nextUpdateAt = nextUpdateTime();
    }

    @Override
    public void addListener(JackpotListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(JackpotListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns 0 when the game has no counter.
     */
    @Override
    public double getJackpotAmount(String game) {
        JackpotCounter counter = countersByGame.get(game);
        return (counter == null) ? 0 : counter.currentAmount();
    }

    @Override
    public void onLoginStateChanged(AuthService.LoginState state) {
        boolean loggedIn = state.isLoggedIn();

        if (loggedIn != connected) {
            // change state
            connected = loggedIn;
            clearJackpots();
            requestJackpots();
        }
    }

    /**
     * Clearing nextUpdateAt stops the timer from requesting again until this request answers.
     */
    private void requestJackpots() {
        nextUpdateAt = 0;
        requestQueue.execute(new JackpotSubscribeRequest(connected, this));
    }

    private void clearJackpots() {
        updateJackpots(null);
    }

    private void startTimer() {
        if (timer != null) {
            return;
        }

        timer = new Timer();
        // The first tick runs immediately. Ticks run on the Timer's own thread, and counters are
        // run while holding the counters lock.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (countersByGame) {
                    JackpotCounter[] counters = countersByGame.values().toArray(new JackpotCounter[0]);
                    for (JackpotCounter counter : counters) {
                        counter.run();
                    }
                }

                if (isUpdateDue()) {
                    requestJackpots();
                }
            }
        }, 0, refreshIntervalMs);
    }

    /**
     * Nulling the field lets a later startTimer create a new timer.
     */
    private void stopTimer() {
        if (timer == null) {
            return;
        }

        timer.cancel();
        timer.purge();
        timer = null;
    }

    /**
     * Skips posting when no listeners are registered at call time. The listener array is taken
     * when the runnable runs on the main thread, so listeners added in between also receive the
     * value.
     */
    private void notifyJackpotChanged(final String game, final double amount) {
        Handler handler = new Handler(Looper.getMainLooper());
        synchronized (listeners) {
            if (listeners.size() == 0) {
                return;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    JackpotListener[] listeners = JackpotManager.this.listeners.toArray(new JackpotListener[0]);
                    for (JackpotListener l : listeners) {
                        l.onJackpotChanged(game, amount);
                    }
                }
            });
        }
    }

    /**
     * A counter stays only if its game id appears in the new list; a null list removes them all.
     * Removed games are reported with amount 0 at once.
     */
    private void removeStaleJackpots(List<Jackpot> jackpots) {
        // Remove stale counters
        synchronized (countersByGame) {
            String[] games = countersByGame.keySet().toArray(new String[0]);
            for (final String game : games) {
                boolean remove = true;

                if (jackpots != null) {
                    for (Jackpot jp : jackpots) {
                        if (game.equals(jp.getGameUniqueId())) {
                            remove = false;
                            break;
                        }
                    }
                }

                if (remove) {
                    // Immediately inform listeners
                    notifyJackpotChanged(game, 0);
                    countersByGame.remove(game);
                }
            }
        }
    }

    /**
     * Existing counters are updated in place, so their count-up continues from the extrapolated
     * value instead of restarting.
     */
    private void updateJackpots(List<Jackpot> jackpots) {
        synchronized (countersByGame) {
            removeStaleJackpots(jackpots);

            if (jackpots == null) {
                return;
            }

            for (Jackpot jp : jackpots) {
                String gameID = jp.getGameUniqueId();
                JackpotCounter counter = countersByGame.get(gameID);

                if (counter == null) {
                    counter = new JackpotCounter(jp);
                    countersByGame.put(gameID, counter);
                } else {
                    counter.updateFromJackpot(jp);
                }
            }
        }
    }

    private boolean isUpdateDue() {
        return nextUpdateAt != 0 && SystemClock.elapsedRealtime() >= nextUpdateAt;
    }

    /**
     * Counts a game's jackpot amount up locally between server updates.
     */
    class JackpotCounter implements Runnable {

        private final String gameId;
        private double amount;
        /**
         * The amount grows by 0.01 every delayMs milliseconds. At 200 ms, one second adds 0.05.
         */
        private int delayMs; // <= 0 means the amount is not animated
        private long lastUpdate = SystemClock.elapsedRealtime();

        private JackpotCounter(Jackpot jp) {
            this.gameId = jp.getGameUniqueId();
            this.amount = jp.getAmount();
            this.delayMs = tickerIntervalMs;
        }

        /**
         * @return true if the jackpot belongs to this counter's game
         */
        private synchronized boolean updateFromJackpot(Jackpot jp) {
            if (!gameId.equals(jp.getGameUniqueId())) {
                return false;
            }

            // The extrapolated value is frozen first, while the old delay and lastUpdate still
            // apply. The delay is then adapted to the new target, and the clock restarts last.
            this.amount = currentAmount();
            this.delayMs = computeDelay(amount, jp.getAmount(), delayMs);
            this.lastUpdate = SystemClock.elapsedRealtime();

            return true;
        }

        @Override
        public void run() {
            // Reports on every timer tick, even when the amount has not changed.
            notifyJackpotChanged(gameId, currentAmount());
        }

        /**
         * Computes the new ticker delay
         *
         * @param current Current "real" jackpot amount
         * @param target  Remote reported jackpot amount
         * @param delay   Last delay computed
         * @return The new delay
         */
        private int computeDelay(double current, double target, int delay) {
            // Negative delays disable the animation
            if (delay < 0) {
                // A negative delay returns 0. The next update then resumes at 5000 only if the
                // target is below the current amount.
                return 0;
            }

            // The gap is taken before any jump, so the delay still adapts to the original
            // difference.
            double left = target - current;

            // If there is a large jump in the jackpot value - adjust the current amount
            if (Math.abs(left) > 10.0) {
                // For example, current 100 and target 150 jump straight to 150, and the delay
                // still shortens by 100.
                this.amount = target;
            }

            // With delay 0 a falling target restarts a slow count. With delay 200, a target 3.5
            // above gives 100 (floor 5), and a target 2 below gives 300 (cap 1000). Gaps within
            // ±1.0 keep the delay.
            if (delay == 0) {
                return left < 0 ? 5000 : 0;
            } else if (left > 1.0) {
                // A target well above the current amount shortens the delay, one well below lengthens it.
                return Math.max(delay - 100, 5);
            } else if (left < -1.0) {
                return Math.min(delay + 100, 1000);
            } else {
                return delay;
            }
        }

        private synchronized double currentAmount() {
            // A disabled ticker returns the stored amount with no extrapolation.
            if (delayMs <= 0) {
                return amount;
            }

            long elapsed = SystemClock.elapsedRealtime() - lastUpdate;

            // Count up linearly since the last update
            return amount + elapsed / (delayMs * 100.0);
        }
    }
}
