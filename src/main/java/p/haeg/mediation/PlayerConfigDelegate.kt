/*
 * Forwards player config queries to the handler registered for the session's mediator SDK and
 * format. The handler is looked up at construction and again on refresh. When no handler is found,
 * both queries fall back to newly built default objects.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase

class PlayerConfigDelegate(private val params: AdSession) :
    PlayerConfigProvider {

    private var delegate: PlayerConfigProvider? = null

    init {
        loadDelegate()
    }

    fun refresh() {
        loadDelegate()
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase {
        return delegate?.getPlayerConfig(adDataType, playerConfigOwner) ?: RefPlayerConfigBase()
    }

    fun loadDelegate() {
        // The cast is nullable, so a missing handler gives null. refresh must be called to pick up
        // a handler registered later.
        delegate =
            AdSdkRegistry.getInstance().getHandler(params.mediatorData.sdk, params.mediatorData.format) as PlayerConfigProvider?
    }

    override fun getConfigProvider(): PlayerAdNetworkConfig = delegate?.getConfigProvider() ?: PlayerAdNetworkConfig()
}
