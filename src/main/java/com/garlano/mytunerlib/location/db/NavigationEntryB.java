/*
 * Declares another final GroupKey subclass that adds no members of its own.
 */
package com.garlano.mytunerlib.location.db;

import com.garlano.mytunerlib.keys.base.GroupKey;

public final class NavigationEntryB extends GroupKey {
}
