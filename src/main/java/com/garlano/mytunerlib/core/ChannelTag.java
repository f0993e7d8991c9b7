/*
 * Final GroupKey subtype with no members of its own, told apart from other keys only by its type.
 */
package com.garlano.mytunerlib.core;

import com.garlano.mytunerlib.keys.base.GroupKey;

public final class ChannelTag extends GroupKey {
}
