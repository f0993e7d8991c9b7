/*
 * Empty final subclass of ConfigBase that declares no members of its own.
 */
package com.garlano.mytunerlib.backend;

import com.garlano.mytunerlib.domain.ConfigBase;

public final class CoreConfig extends ConfigBase {
}
