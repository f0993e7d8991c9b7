/*
 * Checks that a reward callback ran exactly once. Other code changes the shared AtomicInteger
 * through getRewardCount. reportReward waits 1.5 seconds on a coroutine and then builds a label
 * with the count. It logs an error when the count is not 1 and logs the label with a checkbox
 * unless failed is set. At the end it resets the count to 0 and the state to -1.
 */
package p.haeg.mediation

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object RewardVerifier : BaseLogger() {

    private val rewardCount = AtomicInteger(0)
    /**
     * -1 is the initial and reset value, and 100 is the only value the check below compares
     * against.
     */
    private var rewardState = -1

    fun getRewardState(): Int {
        return rewardState
    }

    fun reportReward(log: String) {
        AdScopes.getScope().launch {
            delay(1500)

            // For example, log "ABNORMAL_AD -> x" with a count of 1 becomes "REWARD ->
            // RewardCallCount[1]  x".
            label = "REWARD -> " + log.replace("ABNORMAL_AD ->", "RewardCallCount[${getRewardCount()}] ")

            if (getRewardCount().get() != 1) {
                logError("Reward method invocation is incorrect [${getRewardCount()}] Should be invoked only once!")
            }
            if (getRewardState() != 100) {
                // the state is read here but nothing is done with it
                getRewardState()
            }
            if (!failed) {
                logInfo(StatusIcon.CHECKBOX.icon + label)
            }
            resetRewardState()
        }
    }

    @JvmStatic
    fun getRewardCount(): AtomicInteger = rewardCount

    fun resetRewardState() {
        rewardCount.set(0)
        rewardState = -1
    }
}
