package com.welnevo;

/**
 * This class represents the data usage limits that are set for the host app and information around
 * what they apply to.
 */
public final class SdkDataUsageLimits {

  /** The data usage limit to be applied for the previous days in kilobytes */
  public final long kilobytes;

  /** The amount of days for which data usage will be counted towards the setting limits */
  public final long days;

  /** Defines to which apps the limits set are going to apply to */
  public final AppStatusMode appStatusMode;

  public SdkDataUsageLimits(long kilobytes, long days, AppStatusMode appStatusMode) {
    this.kilobytes = kilobytes;
    this.days = days;
    this.appStatusMode = appStatusMode;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // instanceof also rejects null.
    if (!(o instanceof SdkDataUsageLimits)) {
      return false;
    }
    SdkDataUsageLimits other = (SdkDataUsageLimits) o;
    if (kilobytes != other.kilobytes) {
      return false;
    }
    if (days != other.days) {
      return false;
    }
    // appStatusMode is compared with ==, which matches equal values only when each value has a
    // single instance.
    return appStatusMode == other.appStatusMode;
  }

  @Override
  public final int hashCode() {
    // Combined as (h(kilobytes) * 31 + h(days)) * 31 + h(appStatusMode). A null appStatusMode
    // makes this throw NullPointerException.
    int result = (Long.hashCode(kilobytes) * 31 + Long.hashCode(days)) * 31;
    return appStatusMode.hashCode() + result;
  }

  @Override
  public final String toString() {
    return new StringBuilder("SdkDataUsageLimits(kilobytes=").append(kilobytes).append(", days=")
        .append(days).append(", appStatusMode=").append(appStatusMode).append(')').toString();
  }
}
