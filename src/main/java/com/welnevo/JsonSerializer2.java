/*
 * Contract for converting one object into another through convert2.
 */
package com.welnevo;

public interface JsonSerializer2 {
    Object convert2(Object obj);
}
