/*
 * A GroupKey subtype that declares no members of its own.
 */
package com.garlano.mytunerlib.database.options.entities;

import com.garlano.mytunerlib.keys.base.GroupKey;

public final class DefaultEntityKey extends GroupKey {
}
