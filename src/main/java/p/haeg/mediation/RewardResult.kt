package p.haeg.mediation

/** One feature an adapter runs beside its ad (abnormal-ad record, player, full-screen display watch), as `AdAdapterModel` keeps them. */
internal interface RewardResult {
    /** This feature when it applies to the session, else null (it is then not kept). */
    fun resolveForSession(): RewardResult?

    fun releaseResources()
}
