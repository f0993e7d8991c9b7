package com.garlano.mytunerlib.keys2;

import com.garlano.mytunerlib.keys.base.GroupKey;

/**
 * Entity-kind key the DAO registry sends to the countries table's DAO, beside SubscriptionTag.
 */
public final class LeftKey extends GroupKey {
}
