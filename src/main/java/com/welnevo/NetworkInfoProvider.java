/*
 * Lookups of flags, integers, strings and a list, most taking an int argument. Every result type
 * is boxed, so implementations may return null.
 */
package com.welnevo;

import java.util.List;

public interface NetworkInfoProvider {
    Boolean getBooleanFlag(int i);

    Integer getIntegerValue();
    Boolean isEnabledFlag(int i);

    Integer getIntegerCount();
    String getStringValue();

    String getStringAt(int i);
    String getStringByIndex(int i);
    List getList();

    Boolean getFlagE(int index);
    Boolean getFlagF(int index);
    Integer getIntegerG(int value);
    String getStringH(int index);
    Integer getIntegerI(int index);
    Boolean getFlagJ(int index);
    String getStringK(int index);
    Integer getIntegerL(int index);
    Integer getIntegerM(int index);
}
