/*
 * Holds a session handle and listener and exposes a navigation marker kept in a volatile field. It
 * also defers one object, built by ProviderFactory from this holder, until that object is first
 * read.
 */
package com.garlano.mytunerlib.session.state.provider;

import com.garlano.mytunerlib.config.values.ConfigValues;
import com.garlano.mytunerlib.k.a.provider.ProviderFactory;
import com.garlano.mytunerlib.scheduling.SessionListener;
import com.garlano.mytunerlib.session.contract.SessionHandle;
import com.garlano.mytunerlib.location.db.NavigationRecordMarker;
import com.garlano.mytunerlib.session.state.provider.clock.Clock;
import com.garlano.mytunerlib.platform.app.provider.NavigationProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SessionHolder implements Clock, NavigationProvider {
    public final SessionHandle config;
    public final SessionListener handler;
    public final Lazy lazyHandle;
    public volatile NavigationRecordMarker sessionCache;

    public SessionHolder(SessionHandle config, SessionListener sessionListener, ConfigValues configValues) {
        this.config = config;
        this.handler = sessionListener;
        this.lazyHandle = LazyKt.lazy(new ProviderFactory(this));
    }

    @Override
    public NavigationRecordMarker getMarker() {
        // Returns whatever was last assigned to sessionCache, or null if nothing has been. Because
        // the field is volatile, a write on one thread is seen by readers on others.
        return sessionCache;
    }
}
