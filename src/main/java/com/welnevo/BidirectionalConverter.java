/*
 * Adds convertBack, which maps a converted value back, to JsonSerializer2's convert2 contract.
 */
package com.welnevo;

public interface BidirectionalConverter extends JsonSerializer2 {

  Object convertBack(Object transformedValue);
}
