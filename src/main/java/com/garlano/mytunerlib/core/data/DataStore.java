/*
 * Empty final subclass of GroupKey that declares no members of its own.
 */
package com.garlano.mytunerlib.core.data;

import com.garlano.mytunerlib.keys.base.GroupKey;

public final class DataStore extends GroupKey {
}
