package com.welnevo;

/**
 * Types of connectivity state updates.
 */
public enum ConnectivityEventType {
  /**
   * Reordering these constants changes their ordinal values.
   */
  CELLULAR_CONNECTED_STATE_UPDATED,
  WIFI_CONNECTED_STATE_UPDATED,
  WIFI_ON_OFF,
  CONNECTIVITY_STATE_UPDATED,
  CONNECTIVITY_CHANGE_UPDATED,
}
