package com.garlano.mytunerlib.device;

public final class InvalidArgumentSignal extends IllegalArgumentException {
}
