package com.garlano.mytunerlib.events;

import com.garlano.mytunerlib.core.ScanRequest;
import com.garlano.mytunerlib.location.sync.source.ForwardingDataSource;
import com.garlano.mytunerlib.scheduling.AppComponents;
import com.garlano.mytunerlib.settings.contract.SettingsProvider;

/**
 * Sends scan requests into the repository's forwarding data source.
 */
public final class EventPublisher {

    public final SettingsProvider settings;
    public final ForwardingDataSource channel;

    /**
     * Takes the data source from the repository and the settings from the provider.
     */
    public EventPublisher(AppComponents components) {
        this(components.getRepository().getSettingsDao(),
                components.getProvider());
    }

    public EventPublisher(ForwardingDataSource channel, SettingsProvider settings) {
        this.channel = channel;
        this.settings = settings;
    }

    /**
     * Sends straight to the channel's delegate on the caller's thread. Settings play no part in
     * posting.
     */
    public final void post(ScanRequest request) {
        this.channel.delegate.insert(request);
    }
}
