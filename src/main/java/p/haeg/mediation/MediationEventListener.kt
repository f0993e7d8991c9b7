package p.haeg.mediation

import com.appharbr.sdk.adapter.AdQualityListener

/** The insides name the public [AdQualityListener] this way. */
typealias MediationEventListener = AdQualityListener
