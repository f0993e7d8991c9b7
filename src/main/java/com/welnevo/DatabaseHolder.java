package com.welnevo;

/** Holds the database that the job-scheduler id sequence is kept in. */
public final class DatabaseHolder {
    public final Object database;

    public DatabaseHolder(Object database) {
        this.database = database;
    }
}
