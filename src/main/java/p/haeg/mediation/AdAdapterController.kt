package p.haeg.mediation

/**
 * What a native ad's [AdInstanceHolder] hands its controller ([AdControllerBase]): the parser of the
 * ad's JSON and the holder that reads the ad (none when there is no ad object to read).
 */
class AdAdapterController(val jsonParser: JsonMapper, val adCallback: AdResponseProvider?)
