package com.welnevo

/** The tasks that the SDK's task executor runs, named in the task bundle. */
enum class u8 {
    INITIALISE_SDK,
    SET_CONSENT,
}
