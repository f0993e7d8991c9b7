package com.tappx.ads;

/** An endpoint's settings: {@code a} host, {@code b} the server's public key (Base64 X.509), {@code c} the API key. */
public final class s9 {
    public final Object a;
    public final Object b;
    public final Object c;

    public s9(Object a, Object b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
