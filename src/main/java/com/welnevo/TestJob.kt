package com.welnevo

/** A measurement test the SDK runs as one of a task's jobs; its results are stored by job type. */
abstract class TestJob {
    abstract fun getJobType(): String
}
