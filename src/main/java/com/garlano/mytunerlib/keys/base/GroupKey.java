package com.garlano.mytunerlib.keys.base;

/**
 * Type of a stored entity. Each entity kind shares one instance of its own subclass, and the
 * subclass alone picks the DAO that stores that kind.
 */
public abstract class GroupKey {
}
