package com.garlano.mytunerlib.session.functions.net;

import kotlin.collections.CollectionsKt;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;


/**
 * Forwards to another selector but never lets select fail with IllegalArgumentException.
 */
public final class DelegatingProxySelector extends ProxySelector {
    public final ProxySelector delegate;

    public DelegatingProxySelector(ProxySelector proxySelector) {
        this.delegate = proxySelector;
    }

    @Override // java.net.ProxySelector
    public final void connectFailed(URI uri, SocketAddress socketAddress, IOException iOException) {
        this.delegate.connectFailed(uri, socketAddress, iOException);
    }

    @Override // java.net.ProxySelector
    public final List select(URI uri) {
        List list;
        try {
            list = this.delegate.select(uri);
        } catch (IllegalArgumentException unused) {
            // Falls back to a direct connection in a mutable list, so the request proceeds without
            // a proxy.
            list = CollectionsKt.mutableListOf(new Proxy[]{Proxy.NO_PROXY});
        }
        return list;
    }
}
