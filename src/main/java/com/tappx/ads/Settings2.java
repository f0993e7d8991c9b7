/*
 * Manages privacy consent: stores the user's or developer's answer in PrivacyPreferences, decides
 * whether a consent prompt is needed, fetches the consent HTML through ConsentService, launches
 * the consent activity and sends answers through RequestManager2. runWithConsent first expires old
 * answers and then queues a task on ConsentPromptQueue. showConsentDialog marks the queue as
 * started and resolves consent with a ConsentCallbackWeak. That callback finishes the queue on
 * every outcome except a successful activity launch. ConsentCallbackRelay saves each remote answer
 * about whether consent is required, so later calls can skip the fetch. saveAnswer records the
 * answer, a timestamp and a sync-required flag, and then calls syncConsent, which the
 * syncInProgress flag limits to one submission at a time.
 */
package com.tappx.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tappx.sdk.android.PrivacyConsentActivity;
import de.pellatec.truth.GdtEventLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class Settings2
{
    /**
     * Holds the context weakly so that a queued prompt does not keep an activity alive.
     */
    public static final class ConsentCallbackWeak implements ConsentCallback
    {
        public final Settings2 owner;
        public final WeakReference contextRef;

        @Override
        public final void onConsent(String s, String s1)
        {
            // If the context has been collected, or the activity cannot be launched, the queue is
            // finished so later queued work is not blocked.
            Context context = (Context)contextRef.get();
            if (context == null)
            {
                owner.scheduler.onFinished();
            } else if (!owner.startConsentActivity(context, s, s1))
            {
                owner.scheduler.onFinished();
            }
        }

        @Override
        public final void onClosed()
        {
            owner.scheduler.onFinished();
        }

        @Override
        public final void onDeclined()
        {
            owner.scheduler.onFinished();
        }

        public ConsentCallbackWeak(Settings2 settings2, WeakReference weakreference)
        {
            owner = settings2;
            contextRef = weakreference;
        }
    }


    /**
     * 365 days, which is 31,536,000 seconds.
     */
    private static final long CONSENT_EXPIRY_SECONDS = TimeUnit.DAYS.toSeconds(365L);
    private final PrivacyPreferences storage;
    private final ConsentPromptQueue scheduler;
    private boolean syncInProgress;
    private final ConsentService remoteService;

    public static void showConsentDialog(Settings2 settings2, WeakReference weakreference)
    {
        settings2.showConsentDialog(weakreference);
    }

    public static PrivacyPreferences getStorage(Settings2 settings2)
    {
        return settings2.storage;
    }

    public static ConsentPromptQueue getScheduler(Settings2 settings2)
    {
        return settings2.scheduler;
    }

    public static void startConsentActivity(Settings2 settings2, Context context, String s, String s1)
    {
        settings2.startConsentActivity(context, s, s1);
    }

    /**
     * Returns the value it was given, so callers can use the assignment as an expression.
     */
    public static boolean setSyncInProgress(Settings2 settings2, boolean flag)
    {
        settings2.syncInProgress = flag;
        return flag;
    }

    private long currentTimeSeconds()
    {
        // Integer division truncates, so 1,999 ms becomes 1 second.
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Used when consent is known to be required. Any stored answer declines the prompt. Without a
     * stored answer, cached HTML is shown, and only when nothing is cached is the HTML fetched
     * remotely.
     */
    private void loadConsentHtml(ConsentCallback consentcallback)
    {
        ConsentAnswer answer = storage.getConsentAnswer();
        String html = storage.preferences.getString("tappx_privacy_consent_html", null);
        if (answer != ConsentAnswer.MISSING_ANSWER)
        {
            consentcallback.onDeclined();
        } else if (html == null)
        {
            fetchConsentHtml(consentcallback);
        } else
        {
            consentcallback.onConsent(html, null);
        }
    }

    /**
     * Decision table: required FALSE with no renew flag means declined; required TRUE with no
     * renew flag uses the cached path; an unknown requirement (null) or a set renew flag always
     * fetches again.
     */
    private void resolveConsent(ConsentCallback consentcallback)
    {
        boolean flag = storage.preferences.getBoolean("tappx_privacy_renew", false);
        Boolean boolean1 = storage.isConsentRequired();
        if (Boolean.FALSE.equals(boolean1) && !flag)
        {
            consentcallback.onDeclined();
            return;
        }
        if (Boolean.TRUE.equals(boolean1) && !flag)
        {
            loadConsentHtml(consentcallback);
            return;
        } else
        {
            fetchConsentHtml(consentcallback);
            return;
        }
    }

    /**
     * Returns false when starting the activity throws for any reason, such as the activity not
     * being declared. The class name is logged so the caller can finish the queue.
     */
    private boolean startConsentActivity(Context context, String s, String s1)
    {
        Intent intent = ConsentIntentFactory.create(context, s, s1);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try
        {
            context.startActivity(intent);
            return true;
        } catch (Exception exception)
        {
            Object aobj[] = new Object[2];
            aobj[0] = PrivacyConsentActivity.class.getName();
            aobj[1] = "PrivacyConsentActivity";
            Logger2.error("dfKcWOaG8KPoMfm5zts08Qlu05+R8BIzO3YcOMbimy7M7b66oYD1J20myZSpOoOWRYcUsjDmTjtwSPWh2TgTXA", aobj);
            return false;
        }
    }

    /**
     * The relay stores the server's required flag and HTML before it forwards to the caller.
     * Transport errors go to onLoadFailed, which the caller receives as onClosed.
     */
    private void fetchConsentHtml(ConsentCallback consentcallback)
    {
        ConsentService service = remoteService;
        ConsentCallbackRelay consentcallbackRelay = new ConsentCallbackRelay(this, consentcallback);
        ConsentService.RequestTask requestTask = new ConsentService.RequestTask(0, service, consentcallbackRelay);
        ErrorCallback dispatcher = error -> consentcallbackRelay.onLoadFailed();
        service.client.request(requestTask, dispatcher);
    }

    /**
     * Unlike the queued path, this ignores any stored answer and only displays the prompt. Cached
     * HTML with required TRUE launches at once. Required FALSE does nothing. Otherwise (required
     * unknown, or required but nothing cached) the HTML is fetched and shown on success.
     */
    public void showConsentPrompt(Context context)
    {
        Boolean boolean1 = storage.isConsentRequired();
        boolean flag = Boolean.TRUE.equals(boolean1);
        String s = storage.preferences.getString("tappx_privacy_consent_html", null);
        if (flag && s != null)
        {
            startConsentActivity(context, s, null);
            return;
        }
        if (!Boolean.FALSE.equals(boolean1))
        {
            fetchConsentHtml(new ConsentDisplayCallback(this, context, s));
        }
    }

    public void runWithConsent(Context context, Runnable runnable)
    {
        WeakReference weakreference = new WeakReference(context);
        // Expiry runs before queuing, so the queued task sees an answer that has already been
        // cleared.
        expireOldConsent();
        scheduler.enqueue(new VastLoadTask(this, false, weakreference, runnable, 16));
    }

    /**
     * A missing timestamp reads as -1 and is skipped. abs also catches clocks set backwards. For
     * example, an answer 400 days old is 34,560,000 s, which is more than 31,536,000, so the
     * answer and the sync flag are removed; the timestamp is kept.
     */
    private void expireOldConsent()
    {
        long l = storage.preferences.getLong("tappx_consent_timestamp", -1L);
        if (l <= 0L)
        {
            return;
        }
        if (Math.abs(currentTimeSeconds() - l) > CONSENT_EXPIRY_SECONDS)
        {
            storage.preferences.edit().remove("tappx_privacy_accepted").remove("tappx_sync_required").apply();
        }
    }


    private void showConsentDialog(WeakReference weakreference)
    {
        scheduler.onStarted();
        resolveConsent(new ConsentCallbackWeak(this, weakreference));
    }

    public void setAutoDisclaimer(boolean flag)
    {
        storage.preferences.edit().putBoolean("tappx_privacy_autoDisclaimer", flag).apply();
    }

    public void setGdprConsent(String s)
    {
        storage.preferences.edit().putString("tappx_privacy_gdpr_consent", s).apply();
    }

    public Settings2(PrivacyPreferences privacyPreferences, ConsentService consentService, ConsentPromptQueue promptQueue, RequestManager2 eventholder)
    {
        storage = privacyPreferences;
        remoteService = consentService;
        scheduler = promptQueue;
        syncScheduler = eventholder;
    }

    /**
     * Values of five characters or fewer count as absent: "abcde" gives null and "abcdef" is
     * returned.
     */
    public String getMarkChoice()
    {
        String s = storage.preferences.getString("tappx_mark_choice", null);
        if (s == null || s.length() <= 5)
        {
            s = null;
        }
        return s;
    }

    public PrivacyState getSnapshot()
    {
        // The consent string comes from the in-memory field set by setConsentString, not from
        // preferences.
        return new PrivacyState(storage.isConsentRequired(), storage.getConsentAnswer(), storage.preferences.getString("tappx_privacy_gdpr_consent", null), storage.consentString, storage.preferences.getString("tappx_usprivacy_string", null), storage.preferences.getLong("tappx_consent_timestamp", -1L));
    }

    /**
     * Saving the same answer again does nothing, so the timestamp is not refreshed and no new sync
     * starts.
     */
    private void saveAnswer(ConsentAnswer newAnswer)
    {
        if (storage.getConsentAnswer() == newAnswer)
        {
            return;
        } else
        {
            PrivacyPreferences consentStorage = storage;
            int answer;

            switch (newAnswer){
                // Stored codes: developer denial -2, user denial -1, user grant 1, developer grant
                // 2, and 0 for any other value.
                case DENIED_DEVELOPER: answer = -2; break;
                case DENIED_USER: answer = -1; break;
                case GRANTED_DEVELOPER: answer = 2; break;
                case GRANTED_USER: answer = 1; break;
                default: answer = 0; break;
            }
            consentStorage.preferences.edit().putInt("tappx_privacy_accepted", answer).apply();
            // Clearing the renew flag stops resolveConsent from forcing a remote fetch.
            storage.preferences.edit().remove("tappx_privacy_renew").apply();
            storage.preferences.edit().putBoolean("tappx_sync_required", true).apply();
            PrivacyPreferences timestampStorage = storage;
            long l = currentTimeSeconds();
            timestampStorage.preferences.edit().putLong("tappx_consent_timestamp", l).apply();
            syncConsent();
            return;
        }
    }

    public void setConsentString(String s)
    {
        storage.consentString = s;
    }

    public void setUsPrivacyString(String s)
    {
        storage.preferences.edit().putString("tappx_usprivacy_string", s).apply();
    }

    /**
     * Returns early while a submission is in progress, when no sync is pending, or when no answer
     * exists. Reset of the flag is expected through setSyncInProgress.
     */
    public void syncConsent()
    {
        if (syncInProgress)
        {
            return;
        }
        if (!storage.preferences.getBoolean("tappx_sync_required", false))
        {
            return;
        }
        ConsentAnswer answer = storage.getConsentAnswer();
        if (answer == ConsentAnswer.MISSING_ANSWER)
        {
            return;
        } else
        {
            syncInProgress = true;
            long l = storage.preferences.getLong("tappx_consent_timestamp", -1L);
            // Seconds since the answer was saved, clamped at 0 so a clock set backwards never
            // sends a negative age.
            long l1 = Math.max(currentTimeSeconds() - l, 0L);
            RequestManager2 eventholder = syncScheduler;
            GdtEventLogger gdteventlogger = new GdtEventLogger(this, 25);
            ConsentSyncCallback syncCallback = new ConsentSyncCallback(gdteventlogger, 21);
            // Request errors report a false result to the same logger object that the success
            // callback wraps.
            ErrorCallback dispatcher = error -> gdteventlogger.onResult(false);
            eventholder.submitConsent(l1, answer, syncCallback, dispatcher);
            return;
        }
    }

    public void acceptByDeveloper()
    {
        // The storage hook runs before the answer is saved.
        storage.onDeveloperAnswer();
        saveAnswer(ConsentAnswer.GRANTED_DEVELOPER);
    }

    public void rejectByDeveloper()
    {
        storage.onDeveloperAnswer();
        saveAnswer(ConsentAnswer.DENIED_DEVELOPER);
    }

    public void acceptByUser()
    {
        saveAnswer(ConsentAnswer.GRANTED_USER);
    }

    public void rejectByUser()
    {
        saveAnswer(ConsentAnswer.DENIED_USER);
    }

    public interface ConsentCallback
    {

        void onClosed();

        void onConsent(String s, String s1);

        void onDeclined();
    }


    private final RequestManager2 syncScheduler;

    public static final class ConsentDisplayCallback implements ConsentCallback
    {

        public final Settings2 owner;
        public final Context context;
        public final String html;

        @Override
        public final void onConsent(String s, String s1)
        {
            owner.startConsentActivity(context, s, s1);
        }

        /**
         * The show-only path uses no queue, so closing and declining need no cleanup.
         */
        @Override
        public final void onClosed()
        {
        }

        @Override
        public final void onDeclined()
        {
        }

        public ConsentDisplayCallback(Settings2 settings2, Context context1, String s)
        {
            owner = settings2;
            context = context1;
            html = s;
        }
    }


    public static final class ConsentCallbackRelay implements ConsentService.Callback
    {

        public final Settings2 owner;
        public final ConsentCallback callback;

        /**
         * Marks consent as required and caches the HTML, so later calls to resolveConsent and
         * showConsentPrompt can skip the fetch.
         */
        @Override
        public final void onHtmlLoaded(String s, String s1)
        {
            owner.storage.setConsentRequired(Boolean.TRUE, s);
            callback.onConsent(s, s1);
        }

        /**
         * A failed load leaves the cached requirement unchanged.
         */
        @Override
        public final void onLoadFailed()
        {
            callback.onClosed();
        }

        /**
         * Caches "not required" and clears the HTML, so later resolves decline without a fetch
         * unless the renew flag is set.
         */
        @Override
        public final void onNotRequired()
        {
            owner.storage.setConsentRequired(Boolean.FALSE, null);
            callback.onDeclined();
        }

        public ConsentCallbackRelay(Settings2 settings2, ConsentCallback consentcallback)
        {
            owner = settings2;
            callback = consentcallback;
        }
    }


}
