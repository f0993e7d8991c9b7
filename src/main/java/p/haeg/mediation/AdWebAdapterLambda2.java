/*
 * One class serves many single-method callback interfaces. $r8$classId picks the behavior only
 * inside the methods that serve more than one use, and the methods with a single use ignore it.
 * AdWebAdapter builds it with selector 0 as a Callback2, whose onResult forwards to notifyEvent.
 * Other selectors log throwables, turn messages into byte arrays, filter in-app message content,
 * create Firebase components, or forward to library callbacks.
 */
package p.haeg.mediation;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.ProtoEncoderDoNotUse;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.platforminfo.AutoValue_LibraryVersion;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler$FetchResponse;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.google.internal.firebase.inappmessaging.v1.CampaignProto$ThickContent;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse;
import com.unity3d.services.ads.token.INativeTokenGeneratorListener;
import com.unity3d.services.ads.token.InMemoryTokenStorage;
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker;
import com.unity3d.services.core.webview.bridge.Invocation;
import com.unity3d.services.core.webview.bridge.SharedInstances;
import com.vungle.ads.internal.util.FileUtility;
import com.vungle.ads.internal.util.FileUtility$ObjectInputStreamProvider;

import io.reactivex.Maybe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.maybe.MaybeEmpty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Set;

import okhttp3.logging.HttpLoggingInterceptor;

public final class AdWebAdapterLambda2 implements Consumer, Function, Predicate, Transformer, ComponentFactory,
        Continuation, SuccessContinuation, OnSuccessListener, INativeTokenGeneratorListener, IInvocationCallbackInvoker,
        FileUtility$ObjectInputStreamProvider, HttpLoggingInterceptor.Logger, Callback2 {
    /**
     * Read only in then, accept, apply and create. A value that no case matches takes that
     * method's default branch.
     */
    public final int $r8$classId;

    @Override
    public Object then(Task task) {
        switch (this.$r8$classId) {
            case 11:
                return 403;
            default:
                return -1;
        }
    }

    @Override
    public Task then(Object o) {
        switch (this.$r8$classId) {
            case 17: {
                ConfigContainer container = (ConfigContainer) o;
                return Tasks.forResult(null);
            }
            default: {
                ConfigFetchHandler$FetchResponse response = (ConfigFetchHandler$FetchResponse) o;
                return Tasks.forResult(null);
            }
        }
    }

    public AdWebAdapterLambda2(final int $r8$classId) {
        this.$r8$classId = $r8$classId;
    }

    @Override
    public void onResult(CallbackResult callbackResult, String s, Object o) {
        AdWebAdapter.notifyEvent(callbackResult, s, (AdResponse) o);
    }

    @Override
    public void accept(Object o) {
        // The Throwable branches log the message at warning level, and selector 5 logs a cache
        // fetch at debug level. Any selector other than 1, 3, 5 and 6 takes the default and casts
        // the argument to Throwable.
        switch (this.$r8$classId) {
            case 1:
                de.pellatec.truth.k1.logw("Cache write error: " + ((Throwable) o).getMessage());
                return;
            case 3:
                de.pellatec.truth.k1.logw("Impression store read fail: " + ((Throwable) o).getMessage());
                return;
            case 5: {
                FetchEligibleCampaignsResponse response = (FetchEligibleCampaignsResponse) o;
                de.pellatec.truth.k1.logd("Fetched from cache");
                return;
            }
            case 6:
                de.pellatec.truth.k1.logw("Cache read error: " + ((Throwable) o).getMessage());
                return;
            default:
                de.pellatec.truth.k1.logw("Impressions store read fail: " + ((Throwable) o).getMessage());
                return;
        }
    }

    @Override
    public Object apply(Object o) {
        switch (this.$r8$classId) {
            // Selector 2 absorbs the error by returning the empty completable, so the chain
            // completes instead of failing.
            case 2: {
                Throwable e = (Throwable) o;
                return CompletableEmpty.INSTANCE;
            }
            case 7: {
                CampaignProto$ThickContent content = (CampaignProto$ThickContent) o;
                // Only content whose details case has ordinal 0 to 3 passes on as Maybe.just. A
                // later ordinal such as 4 becomes an empty Maybe, so the stream drops that
                // message.
                int ordinal = content.getContent().getMessageDetailsCase().ordinal();
                Maybe maybe;
                if (ordinal != 0 && ordinal != 1 && ordinal != 2 && ordinal != 3) {
                    de.pellatec.truth.k1.logd("Filtering non-displayable message");
                    maybe = MaybeEmpty.INSTANCE;
                } else {
                    maybe = Maybe.just(content);
                }
                return maybe;
            }
            case 9:
                // Selector 9 returns the argument unchanged, typed as byte[].
                return (byte[]) o;
            case 13: {
                MessagingClientEventExtension extension = (MessagingClientEventExtension) o;
                // Calling getClass throws NullPointerException if the extension or the encoder is
                // null, before any encoding starts.
                extension.getClass();
                com.tappx.a.s9 encoder = ProtoEncoderDoNotUse.ENCODER;
                encoder.getClass();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    // Encodes into an in-memory stream, and toByteArray returns whatever was
                    // written, even when an IOException stopped the encoding.
                    encoder.encode(extension, stream);
                } catch (IOException e) {
                }
                return stream.toByteArray();
            }
            default:
                // The default branch serializes a PerfMetric to bytes.
                return ((PerfMetric) o).toByteArray();
        }
    }

    @Override
    public Object create(com.welnevo.ad container) {
        // Selectors 10, 14, 19 to 23 and the default pass the container to registrar factories,
        // while selector 16 builds the publisher here.
        switch (this.$r8$classId) {
            case 10:
                return FirebaseInstallationsRegistrar.$r8$lambda$vJ_ijnislX2JLJx5rFvt8ObqNeg(container);
            case 14:
                return FirebasePerfRegistrar.$r8$lambda$KIp_iupnDGSYuoGwNfe1KIivA_g(container);
            case 16: {
                Set set = container.setOf(Qualified.unqualified(AutoValue_LibraryVersion.class));
                com.welnevo.a9 instance = com.welnevo.a9.INSTANCE;
                // Double-checked creation: the instance is read without a lock, then read again
                // under the class lock before one is built, so at most one is stored.
                if (instance == null) {
                    synchronized (com.welnevo.a9.class) {
                        instance = com.welnevo.a9.INSTANCE;
                        if (instance == null) {
                            instance = new com.welnevo.a9(1);
                            com.welnevo.a9.INSTANCE = instance;
                        }
                    }
                }
                return new DefaultUserAgentPublisher(set, instance);
            }
            case 19:
                return FirebaseSessionsRegistrar.$r8$lambda$r7_PKYXSbWzr9mCtWMP1_jMCi4s(container);
            case 20:
                return FirebaseSessionsRegistrar.$r8$lambda$puTyCWEwd8_tmSY_4e1Geit9ZHM(container);
            case 21:
                return FirebaseSessionsRegistrar.$r8$lambda$jzv4cfz6h_JjAhENq1G7XhDL7Ls(container);
            case 22:
                return FirebaseSessionsRegistrar.$r8$lambda$iUUcRgOAbZh8UNjAHtaXPEK0bl8(container);
            case 23:
                return FirebaseSessionsRegistrar.$r8$lambda$KXTSuE__2fXoIMLtth7weupLz7Q(container);
            default:
                return FirebaseSessionsRegistrar.$r8$lambda$UUfigxro5KGYyCgRtavwn65sOpc(container);
        }
    }

    @Override
    public void invokeCallback(Invocation invocation) {
        SharedInstances.$r8$lambda$_CpszDoq2R_0oGObJPpZPMnxeXs(invocation);
    }

    @Override
    public void log(String s) {
        io.monedata.j.$r8$lambda$84SIW49Ao2ShQgJIyVzFcdJQ6Xs(s);
    }

    @Override
    public void onReady(String s) {
        InMemoryTokenStorage.$r8$lambda$LchxgKZD0UoJVV4465KbAbKj64M(s);
    }

    @Override
    public void onSuccess(Object o) {
        com.inmobi.media.v0.a((AppSetIdInfo) o);
    }

    @Override
    public ObjectInputStream provideObjectInputStream(InputStream inputStream) {
        return FileUtility.$r8$lambda$StcHmyZGxt_rOMtT4Ld7l17AlIk(inputStream);
    }

    @Override
    public boolean test(Object o) {
        // Negates a Boolean, so a null argument throws on unboxing.
        return !((Boolean) o);
    }
}
