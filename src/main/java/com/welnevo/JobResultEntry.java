package com.welnevo;

/** A row of the SDK's job_results table: one job's result as JSON, kept until it is sent. */
public final class JobResultEntry {
    public final String taskName;
    public final String jobType;
    public final String data;
    public final long id;
    public final long taskId;
    public final long timeInMillis;

    public JobResultEntry(String taskName, String jobType, String data, long id, long taskId, long timeInMillis) {
        this.taskName = taskName;
        this.jobType = jobType;
        this.data = data;
        this.id = id;
        this.taskId = taskId;
        this.timeInMillis = timeInMillis;
    }
}
