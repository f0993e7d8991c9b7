package p.haeg.mediation

/** The name the player loaders give [PlayerParams], what a player lookup is configured with. */
typealias PlayerConfigParams = PlayerParams
