/*
 * Builds four strings, each by concatenating StringParts getters in a fixed order. A part may
 * repeat within one string and across strings, so changing one getter changes several results.
 * Every call invokes the getters again and builds a new string; nothing is cached.
 */
package com.garlano.mytunerlib.session.functions.net;

import com.garlano.mytunerlib.coroutines.functions.net.support.StringParts;

public abstract class JoinedStrings {
    public static final String joinFifteenParts() {
        // Fifteen parts. The last twelve, from part10 onward, are the same sequence that ends
        // joinSixteenParts, and both joins start with part12.
        return StringParts.getPart12() + StringParts.getPart02() + StringParts.getPart20() + StringParts.getPart10() + StringParts.getPart20() + StringParts.getPart21() + StringParts.getPart05() + StringParts.getPart06() + StringParts.getPart01() + StringParts.getPart04() + StringParts.getPart16() + StringParts.getPart02() + StringParts.getPart18() + StringParts.getPart19() + StringParts.getPart06();
    }

    public static final String joinSixteenParts() {
        // Sixteen parts: four leading parts that differ from joinFifteenParts, then the shared
        // twelve-part tail.
        return StringParts.getPart12() + StringParts.getPart16() + StringParts.getPart15() + StringParts.getPart08() + StringParts.getPart10() + StringParts.getPart20() + StringParts.getPart21() + StringParts.getPart05() + StringParts.getPart06() + StringParts.getPart01() + StringParts.getPart04() + StringParts.getPart16() + StringParts.getPart02() + StringParts.getPart18() + StringParts.getPart19() + StringParts.getPart06();
    }

    public static final String joinTenParts() {
        // Ten parts. The last eight, from part15 onward, are the same sequence that ends
        // joinSeventeenParts.
        return StringParts.getPart22() + StringParts.getPart17() + StringParts.getPart15() + StringParts.getPart01() + StringParts.getPart19() + StringParts.getPart20() + StringParts.getPart02() + StringParts.getPart20() + StringParts.getPart21() + StringParts.getPart19();
    }

    public static final String joinSeventeenParts() {
        // Seventeen parts, with part15 used three times; it ends in the eight-part tail shared
        // with joinTenParts.
        return StringParts.getPart04() + StringParts.getPart16() + StringParts.getPart15() + StringParts.getPart15() + StringParts.getPart06() + StringParts.getPart04() + StringParts.getPart20() + StringParts.getPart10() + StringParts.getPart16() + StringParts.getPart15() + StringParts.getPart01() + StringParts.getPart19() + StringParts.getPart20() + StringParts.getPart02() + StringParts.getPart20() + StringParts.getPart21() + StringParts.getPart19();
    }
}
