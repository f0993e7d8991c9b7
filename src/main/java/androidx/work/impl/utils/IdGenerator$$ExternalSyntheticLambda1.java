/*
 * Hands out the next job scheduler id from a counter stored in the work database, keeping results
 * inside the range f$1 to f$2. f$1 is always 0 here, and f$2 comes from the constructor.
 */
package androidx.work.impl.utils;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;

import com.welnevo.DatabaseHolder;

import java.util.concurrent.Callable;

public final class IdGenerator$$ExternalSyntheticLambda1 implements Callable {
    public final DatabaseHolder f$0;
    public final int f$1;
    public final int f$2;

    public IdGenerator$$ExternalSyntheticLambda1(DatabaseHolder databaseHolder, int i) {
        this.f$0 = databaseHolder;
        this.f$1 = 0;
        this.f$2 = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        WorkDatabase workDatabase = (WorkDatabase) this.f$0.database;
        Long longValue = workDatabase.preferenceDao().getLongValue("next_job_scheduler_id");
        int currentId = longValue != null ? longValue.intValue() : 0;
        boolean atMax = currentId == Integer.MAX_VALUE;
        int nextId = atMax ? 0 : currentId + 1;
        workDatabase.preferenceDao().insertPreference(new Preference("next_job_scheduler_id", (long) nextId));
        int minId = this.f$1;
        // Restart the sequence from the lower bound when the id left the allowed range
        if (minId > currentId || currentId > this.f$2) {
            int resetNextId = minId + 1;
            workDatabase.preferenceDao().insertPreference(new Preference("next_job_scheduler_id", (long) resetNextId));
            currentId = minId;
        }
        return Integer.valueOf(currentId);
    }
}
