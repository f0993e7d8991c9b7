/*
 * Each invocation asks the wrapped SessionFetcher for the app group id, passing true.
 */
package com.garlano.mytunerlib.sync.worker

import com.garlano.mytunerlib.session.contract.SessionFetcher

class ActivateLambda(private val target: SessionFetcher) {
  suspend operator fun invoke() {
    target.fetchAppGroupId(true)
  }
}
