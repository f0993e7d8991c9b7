package com.welnevo

/** The task scheduler's delays: the cross-task delays, each registered with its own triggers. */
data class DelayConfig(val crossTaskDelays: List<CrossTaskDelay>)

/** A delay between tasks, started by the triggers of the given types. */
data class CrossTaskDelay(val triggerTypes: List<TriggerType>)
