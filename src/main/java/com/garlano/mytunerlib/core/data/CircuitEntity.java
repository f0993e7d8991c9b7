package com.garlano.mytunerlib.core.data;

import com.garlano.mytunerlib.core.ContentTimer;
import com.garlano.mytunerlib.core.data.query.filter.CircuitState;
import com.garlano.mytunerlib.database.options.entities.Identifiable;
import com.garlano.mytunerlib.keys.base.GroupKey;

import java.util.Objects;

/**
 * One row of the `circuit` table: how much of the service's quota a run used (problem) at a time
 * (eventReminder), and whether the service was available then (state). An id of 0 lets SQLite
 * assign the key.
 */
public final class CircuitEntity extends ContentTimer implements Identifiable {
    /** The key of this entity kind; the DAO registry maps it to the circuit table's DAO. */
    public static final DataStore Companion = new DataStore();

    public final long id;
    public final long problem;
    public final long eventReminder;
    public final CircuitState state;
    public final String teamName;
    public final String stopped;
    public final String programReminder;

    public CircuitEntity(long id, long problem, long eventReminder, CircuitState state, String teamName, String stopped, String programReminder) {
        this.id = id;
        this.problem = problem;
        this.eventReminder = eventReminder;
        this.state = state;
        this.teamName = teamName;
        this.stopped = stopped;
        this.programReminder = programReminder;
    }

    @Override
    public GroupKey getTag() {
        return Companion;
    }

    @Override
    public long getTimestamp() {
        return eventReminder;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CircuitEntity)) return false;
        CircuitEntity o = (CircuitEntity) other;
        return id == o.id && problem == o.problem && eventReminder == o.eventReminder
                && Objects.equals(state, o.state) && Objects.equals(teamName, o.teamName)
                && Objects.equals(stopped, o.stopped) && Objects.equals(programReminder, o.programReminder);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, problem, eventReminder, state, teamName, stopped, programReminder);
    }
}
