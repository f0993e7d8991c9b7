package com.tappx.ads;

/**
 * Where an ad element sits along an edge of its container.
 */
public enum Alignment {
    RIGHT,
    TOP
}
