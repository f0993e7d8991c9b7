/*
 * Bridges a Kotlin Function1 to FilterSelectedName: remindersChannel boxes its int, passes it to
 * the wrapped function and discards the result.
 */
package com.garlano.mytunerlib;

import kotlin.jvm.functions.Function1;

/**
 * Adapter that implements a Kotlin fun interface
 */
public final class FilterSelectedNameAdapter implements FilterSelectedName {
   final Function1 filterSelectedName;

   public FilterSelectedNameAdapter(Function1 function) {
      this.filterSelectedName = function;
   }

   @Override
   public void remindersChannel(int value) {
      this.filterSelectedName.invoke(value);
   }
}
