/*
 * Hashes identifiers and reads and writes NavigationSettingsEntity rows through the app database,
 * returning Success or Failure outcomes. computeHash appends an interned string to the identifier,
 * digests the UTF-8 bytes with that same string as the MessageDigest algorithm name, and encodes
 * the digest through hashEncoder. loadAll and saveRating turn any Throwable from the database call
 * into a Result failure before Results.runCatching converts it.
 */
package com.garlano.mytunerlib.rating;

import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.app.SyncState;
import com.garlano.mytunerlib.core.StringInterner;
import com.garlano.mytunerlib.data.encoding.impl.LocationSource;
import com.garlano.mytunerlib.location.Failure;
import com.garlano.mytunerlib.location.Outcome;
import com.garlano.mytunerlib.location.RatingDao;
import com.garlano.mytunerlib.location.RatingStore;
import com.garlano.mytunerlib.location.Success;
import com.garlano.mytunerlib.location.db.NavigationSettingsEntity;
import com.garlano.mytunerlib.scheduling.AppComponents;
import com.garlano.mytunerlib.scheduling.SessionListener;
import com.garlano.mytunerlib.session.contract.SessionHandle;
import com.garlano.mytunerlib.sync.source.fused.FusedLocationSource;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.text.Charsets;

public final class RatingRepository implements RatingStore {
    public final SessionListener repository;
    public final SessionHandle databaseAccess;
    public final FusedLocationSource hashEncoder;
    /**
     * Created per repository and passed to StringInterner to resolve the algorithm name.
     */
    public final SyncState preferences;

    public RatingRepository(SessionListener repository, SessionHandle databaseAccess, FusedLocationSource hashEncoder) {
        this.repository = repository;
        this.databaseAccess = databaseAccess;
        this.hashEncoder = hashEncoder;
        this.preferences = new SyncState();
    }

    public final String computeHash(String identifier) {
        try {
            // This value is both the digest algorithm name and the suffix appended to the
            // identifier; an unknown name makes getInstance throw NoSuchAlgorithmException.
            String algorithm = StringInterner.intern("custom_rater", this.preferences);
            String md5 = identifier + algorithm;
            byte[] digest =
            MessageDigest
                    .getInstance(algorithm)
                    .digest(md5.getBytes(Charsets.UTF_8));
            // hashEncoder must actually be a LocationSource, otherwise this cast throws
            // ClassCastException.
            return ((LocationSource) hashEncoder).encode(digest);
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, so callers receive NoSuchAlgorithmException without a throws
            // clause.
            throw sneakyThrow(e);
        }
    }

    public final Outcome loadAll() {
        Object result;
        try {
            // The chained casts require databaseAccess to be an AppComponents whose repository
            // host is a TunesDatabase; a mismatch is caught below as a failure.
            RatingDao dao = ((TunesDatabase) ((AppComponents) this.databaseAccess).repository.host).navigationStorage;
            result = dao.getAll(Integer.MAX_VALUE);
        } catch (Throwable exception) {
            result = new Result.Failure(exception);
        }
        return Results.runCatching(result);
    }

    public final Outcome saveRating(NavigationSettingsEntity rating) {
        Object result;
        try {
            result = ((AppComponents) this.databaseAccess).repository.resolveDao(NavigationSettingsEntity.FACTORY).insert(rating);
        } catch (Throwable exception) {
            result = new Result.Failure(exception);
        }
        Outcome outcome = Results.runCatching(result);
        Outcome saved;
        // A failure keeps only its exception, rewrapped in a new Failure.
        if (outcome instanceof Failure) {
            saved = new Failure(((Failure) outcome).exception);
        } else {
            if (!(outcome instanceof Success)) {
                throw new NoWhenBranchMatchedException();
            }
            ((Number) ((Success) outcome).value).longValue();
            saved = new Success(rating);
        }
        return saved;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
