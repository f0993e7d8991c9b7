package com.garlano.mytunerlib.data

import com.garlano.mytunerlib.background.ExpiringCache

/** The job list SyncManager builds once: each sync fetches every item in order. */
class SyncResult(val items: List<ExpiringCache>)
