package com.appharbr.sdk.configuration.model.adnetworks.player;

/**
 * Whose player a player configuration describes: the ad network's own or Prebid's; configName is
 * the key the configuration server files it under.
 */
public enum PlayerConfigOwner {
    AD("ad"),
    PREBID("prebid");

    private final String configName;

    PlayerConfigOwner(String configName) {
        this.configName = configName;
    }

    public String getConfigName() {
        return configName;
    }
}
