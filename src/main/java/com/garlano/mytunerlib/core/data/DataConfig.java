/*
 * Empty final subclass of ConfigBase that declares no members of its own.
 */
package com.garlano.mytunerlib.core.data;

import com.garlano.mytunerlib.domain.ConfigBase;

public final class DataConfig extends ConfigBase {
}
