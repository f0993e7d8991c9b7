package com.welnevo

/** A task's measurement settings; a task without any (the default) has none. */
class MeasurementConfig
