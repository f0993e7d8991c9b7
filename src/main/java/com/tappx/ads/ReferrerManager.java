/*
 * Drives one install-referrer report from trigger to confirmation, keeping its progress in
 * SharedPreferences so it survives restarts. A run starts from start() or from a broadcast intent,
 * which builds a ReferrerState; validateState checks the network and the stored status, and
 * applyState either resends a stored token in the background or asks the scheduler for a result.
 * The result comes back through postResult and applyResult, which build and store a token, and
 * processReferrer then confirms it with the validator or schedules a backoff retry. The inProgress
 * flag keeps runs from overlapping, and the static methods let other objects reach the private
 * steps.
 */
package com.tappx.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ReferrerManager implements ReferrerCallback {
    /**
     * Together with maxDelayMs, this bounds the backoff delay computed in computeBackoffDelay.
     */
    private static final long baseDelayMs = TimeUnit.SECONDS.toMillis(30);
    private static final long maxDelayMs = TimeUnit.HOURS.toMillis(1);
    private final Context context;
    private final NetworkMonitor networkMonitor;
    private final Scheduler2 scheduler;
    private final SharedPreferences prefs;
    private final RequestBuilder2 requestBuilder;
    private final ResponseValidator validator;
    private final Clock clock;
    private final TokenGenerator config;
    // The request state currently being processed.
    private ReferrerState state = new ReferrerState();
    // Receives the scheduler's result or failure.
    private SchedulerCallback resultCallback = new ReferrerCallbacks(this);
    // Receives the referrer broadcasts.
    private final BroadcastReceiver installReceiver = new ReferrerReceiver(this, 25);
    // The stored install status.
    private int installStatus;
    // The number of attempts made so far.
    private int attemptCount;
    // Whether a referrer is currently being processed.
    private boolean inProgress;
    // The earliest time for the next attempt.
    private long nextRetryTime;

    public static void forwardReferrer(
            ReferrerManager referrerManager, String decodedReferrer) {
        referrerManager.processReferrer(decodedReferrer);
    }

    public static void retryBackoff(ReferrerManager referrerManager) {
        referrerManager.scheduleRetry();
    }

    /**
     * Moves the scheduler's result onto a background task instead of handling it on the caller's
     * thread.
     */
    public static void forwardResult(ReferrerManager receiver, AdResult2 result) {
        receiver.postResult(result);
    }

    public static void applyResultFor(ReferrerManager receiver, AdResult2 result) {
        receiver.applyResult(result);
    }

    /**
     * Exposes the state of the current run, which is replaced only when applyState starts a new
     * run.
     */
    public static ReferrerState getState(ReferrerManager receiver) {
        return receiver.state;
    }

    public static void forwardIntent(ReferrerManager manager, Intent intent) {
        manager.handleIntent(intent);
    }

    /**
     * Registers on the application context so the receiver is not tied to the caller's lifetime.
     */
    private void registerReceiver2(Context context) {
        if (Build.VERSION.SDK_INT >= 33) {
            // Not exported, so that broadcasts from other applications are not delivered.
            context.getApplicationContext().registerReceiver(installReceiver, new IntentFilter("com.tappx.INSTALL_REFERRER"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33, the compat helper takes the place of the platform flag-taking
            // overload.
            ContextCompat.registerReceiver(context.getApplicationContext(), installReceiver, new IntentFilter("com.tappx.INSTALL_REFERRER"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    public ReferrerManager(Context context, NetworkMonitor networkMonitor, Scheduler2 scheduler, SharedPreferences prefs, RequestBuilder2 requestBuilder, ResponseValidator validator, Clock clock, TokenGenerator config) {
        this.context = context.getApplicationContext();
        this.networkMonitor = networkMonitor;
        this.scheduler = scheduler;
        this.prefs = prefs;
        this.requestBuilder = requestBuilder;
        this.validator = validator;
        this.clock = clock;
        this.config = config;

        // Reads the status (-1 when none is stored) and the attempt count (0 when none is stored)
        // before the receiver is registered, so the first broadcast already sees these values.
        loadInstallStatus();
        loadAttemptCount();

        registerReceiver2(context);
    }

    /**
     * Starts processing with a fresh request state.
     */
    @Override
    public void start() {
        validateState(new ReferrerState());
    }

    @Override
    public void onIntent(Intent intent) {
        handleIntent(intent);
    }

    private void validateState(ReferrerState state) {
        // Fast-fail if there is no network.
        if (!networkMonitor.isConnected()) {
            if (state.verbose) {
                this.logDebug(StringDecoder.decode("osxZBo0+72mDtxL8Km08Kczn14GlT5MjY4EpN798huNF1x3z3PB4kcXYzS3AGG59"));
            }
            return;
        }

        // Unless forced, only go on while no install status is stored yet or the status is 3.
        boolean ok = state.forced || installStatus == -1 || installStatus == 3;
        // A stored status of 1 or 2 stops every non-forced run here.
        if (!ok) {
            if (state.verbose) {
                this.logDebug(StringDecoder.decode("7jL2tEMvXww3RysMqk/MgmEgnZBtn/UbD6GJoKr3R22JpAGF1Cyr5zyQQSCDM8BE"), statusName(installStatus));
            }
            return;
        }

        this.applyState(state);
    }

    /**
     * The checks run in a fixed order: a run in progress blocks even forced states, while a stored
     * token and the backoff window are skipped only for non-forced states.
     */
    private void applyState(ReferrerState state) {
        if (inProgress) {
            // Currently processing a referrer.
            if (state.verbose) {
                this.logDebug(StringDecoder.decode("YZZwHqPzK+iXOZdPmstFuKdACjUycywvmZgbZoLTMKXSBOsvwTWkbsOEsgNWJ/CHmxWca6QOdHjjxLzZf0FrBA"));
            }
            return;
        }

        // Apply any stored referrer that hasn't been used yet.
        if (!state.forced && tryStoredReferrer()) {
            return;
        }

        // Skip if there is a retry scheduled in the future and the state isn't forced.
        if (nextRetryTime > clock.now() && !state.forced) {
            return;
        }

        if (state.verbose) {
            this.logDebug(StringDecoder.decode("pbvRRAWIkE2ZQhgyx14rGevod4pc6oj936XUTnVUJiZOGWOWonnwEJo6ZHkVx/gj"));
        }

        // The state is saved only here, so applyResult and processReferrer later read the settings
        // of the run that started the request.
        this.state = state;
        // This is set before the request so that a second trigger made while waiting for the
        // scheduler returns at the first check.
        this.setInProgress(true);
        this.scheduler.request(this.resultCallback);
    }

    /**
     * A token is stored only between applyResult saving it and processReferrer confirming it. The
     * flag is set before the task starts, so a concurrent trigger cannot start a second send.
     */
    private boolean tryStoredReferrer() {
        String storedReferrer = this.loadStoredReferrer();
        if (storedReferrer != null) {
            // There's an available referrer.
            this.setInProgress(true);
            ThreadUtils.runInBackground(new ReferrerTask(27, this, storedReferrer));
            return true;
        }
        return false;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    /**
     * This call is ignored while the current state is forced, so forced runs never change the
     * stored status, including the 1, 2 and 3 values set further on.
     */
    public void setInstallStatus(int installStatus) {
        if (this.state.forced) {
            return;
        }
        this.installStatus = installStatus;
        prefs.edit().putInt("tappx_ircrs_6JWOwImDjcHdgisDZRu6", installStatus).apply();
    }

    public void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
        prefs.edit().putInt("tappx_ircrs_R0fodKLq5fc9QRuoRQ2A", attemptCount).apply();
        // For example, the eleventh retry sets status 2, which validateState then rejects for
        // every non-forced state. The count itself is still stored even in a forced run.
        if (attemptCount > 10) {
            this.setInstallStatus(2);
        }
    }

    private void postResult(AdResult2 result) {
        ThreadUtils.runInBackground(new ReferrerTask(28, this, result));
    }

    private void applyResult(AdResult2 result) {
        // Override the result's referrer with the state's one, if given.
        if (state.referrer != null) {
            if (state.verbose) {
                this.logDebug(StringDecoder.decode("EZLZ4UKD0TMpdf9tP/FRCSQ/ECepU+fmbXImxyJWCVk"), result.getReferrer());
            }
            result.setReferrer(state.referrer);
        }

        if (state.verbose) {
            this.logDebug(StringDecoder.decode("EZLZ4UKD0TMpdf9tP/FRCSQ/ECepU+fmbXImxyJWCVk"), result.getReferrer());
        }

        // Build the payload; null means it could not be built.
        String payload = requestBuilder.build(result, !state.dryRun);
        if (payload != null) {
            String encryptedPayload = config.createToken(payload);
            if (state.verbose) {
                this.logDebug("TI= %s", payload);
            }
            if (state.verbose) {
                this.logDebug(StringDecoder.decode("66Ojf8vZhSe32KOIGBnpPg"), encryptedPayload);
            }

            // The token is saved and status 3 is set before sending. If the send fails or the
            // process stops, status 3 still passes the gate in validateState and tryStoredReferrer
            // resends the token.
            if (!state.dryRun) {
                // Store the token so that it can be sent again if the request fails.
                saveReferrer(encryptedPayload);
                setInstallStatus(3);
                processReferrer(encryptedPayload);
            } else {
                // Only log the result and finish.
                this.logDebug("%s", validator.buildUrl(encryptedPayload));
                // processReferrer is not called on this path, so the flag must be cleared here.
                setInProgress(false);
            }
        } else {
            // Mark as non-recoverable and finish.
            if (state.verbose) {
                this.logDebug(StringDecoder.decode("IovS9pnQQHZKiKjE1j/4djsofx8XTeWYuY1gzVfwMkftuIcfvRX4w9vVlmxVJ4fe"));
            }
            // Status 2 blocks every later non-forced run, because no payload could be built.
            setInstallStatus(2);
            setInProgress(false);
        }
    }

    /**
     * The finally block clears inProgress on every path, including sends started by
     * tryStoredReferrer.
     */
    private void processReferrer(String referrer) {
        try {
            if (state.verbose) {
                this.logDebug(StringDecoder.decode("gWEH5FIh2K7Pn+qOKOAQ4a4ga69QD2nWtgNQRMIT2ak"), referrer);
            }
            if (validator.isOk(referrer)) {
                // Forget the stored referrer.
                saveReferrer(null);
                if (state.verbose) {
                    this.logDebug(StringDecoder.decode("kIALIU87H8md0wl4Dysn24+/SRsbia9On1o8rKr/ZIo"));
                }
                // Status 1 ends non-forced runs for good, because validateState accepts only -1
                // and 3.
                setInstallStatus(1);
            } else {
                // Retry later.
                if (state.verbose) {
                    this.logDebug(StringDecoder.decode("kIALIU87H8md0wl4Dysn22Qe8t0bfiR0AtU8PIYh/F8"));
                }
                // Forced runs never change the attempt count or the retry time. The stored token
                // is kept for the next non-forced attempt.
                if (!state.forced) {
                    this.scheduleRetry();
                }
            }
        } catch (Exception ex) {
            if (state.verbose) {
                this.logDebug(StringDecoder.decode("PNnwozv4VgkEwm4o29CzKHjyGCuvz/B4DIeKPU38ay84WQChU/DuBxq3SMtCtD5i"));
            }
            if (state.verbose) {
                ex.printStackTrace();
            }
            if (!state.forced) {
                this.scheduleRetry();
            }
        } finally {
            setInProgress(false);
        }
    }

    private void handleIntent(Intent intent) {
        // The logger is configured before anything else, so this run's own log lines use the new
        // settings.
        if (intent.hasExtra("ilp")) {
            Logger2.configure(intent.getStringExtra("ilp"));
        }
        this.logDebug(StringDecoder.decode("ZHwm/p55eKyr6hgCQiqByA"), intent.getAction());
        this.buildStateFromBundle(intent.getExtras());
    }

    private String loadStoredReferrer() {
        return prefs.getString("tappx_ircrs_M9WaBS95oJeIBEPuVXGo", null);
    }

    private void saveReferrer(String referrer) {
        prefs.edit().putString("tappx_ircrs_M9WaBS95oJeIBEPuVXGo", referrer).apply();
    }

    private void loadInstallStatus() {
        this.installStatus = prefs.getInt("tappx_ircrs_6JWOwImDjcHdgisDZRu6", -1);
    }

    private void loadAttemptCount() {
        this.attemptCount = prefs.getInt("tappx_ircrs_R0fodKLq5fc9QRuoRQ2A", 0);
    }

    /**
     * Intent-built states are always dry runs with logging turned on. forced is set by the mere
     * presence of key "f", whatever its value, and a "referrer" extra replaces the result's
     * referrer in applyResult.
     */
    private void buildStateFromBundle(Bundle extras) {
        this.logDebug(StringDecoder.decode("KfpAMXqgMZQvjBkO+O35Y/pOL13yT9Hg1IHmnRX7hBXG8TEU97ObwLOTdV2qxr8R"), statusName(this.installStatus), String.valueOf(this.attemptCount));

        ReferrerState newState = new ReferrerState();

        newState.dryRun = true;
        newState.verbose = true;

        if (extras != null) {
            newState.forced = extras.containsKey("f");
            if (extras.containsKey("referrer")) {
                String originalReferrer = extras.getString("referrer");
                newState.referrer = originalReferrer;
            }
        }

        this.validateState(newState);
    }

    /**
     * The new count feeds the delay, so the first failure (0 becomes 1) waits 60 seconds.
     */
    private void scheduleRetry() {
        // Schedule a new attempt with exponential back off.
        setAttemptCount(attemptCount + 1);
        nextRetryTime = clock.now() + this.computeBackoffDelay();
    }

    /**
     * For example, with attemptCount at 1, 2, 3 and 4 the delay is 30 s·1·2 = 1 min, 30 s·2·4 = 4
     * min, 30 s·3·8 = 12 min and 30 s·4·16 = 32 min. At 5 it would be 80 min, so it is capped at
     * one hour.
     */
    private long computeBackoffDelay() {
        return Math.min(baseDelayMs * this.attemptCount * ((long) Math.pow(2, this.attemptCount)), maxDelayMs);
    }

    /**
     * Any other value, including the -1 used when no status is stored, falls to the default name.
     */
    private String statusName(int status) {
        switch (status) {
            case 1:
                return StringDecoder.decode("x/13GtLnR2rGdcPLSIvzdQ");
            case 2:
                return StringDecoder.decode("PaOr5fIJY6GfJTZPpOTvPA");
            case 3:
                return StringDecoder.decode("mbbKOpkCuwnL+WWOhMxYZQ");
            default:
                return StringDecoder.decode("h09caT7xP+c0jPEpDLxb3Q");
        }
    }

    /**
     * Formatting uses Locale.US so numbers look the same on every device. Any formatting exception
     * is caught and printed, so a bad format string cannot interrupt a run.
     */
    private void logDebug(String format, Object... args) {
        try {
            Logger2.log(("[" + context.getPackageName() + "] TI: " + String.format(Locale.US, format, args)), new Object[0]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
