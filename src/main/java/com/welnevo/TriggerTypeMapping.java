/*
 * Builds, once during class initialisation, a lookup array from each listed TriggerType's
 * ordinal() to a fixed branch number from 1 to 59. Code switching over a trigger type can index
 * this array instead of depending on the enum's ordinal values. The static initialiser fills the
 * array before any code can read it.
 */
package com.welnevo;

// Maps each TriggerType to its branch number in a switch over trigger types.
public abstract class TriggerTypeMapping {
  /**
   * Indexed by TriggerType.ordinal(); for example the slot of WIFI_ON holds 7 and the slot of
   * WIFI_SCAN holds 59.
   */
  public static final int[] $EnumSwitchMapping$0;

  static {
    // Sized from TriggerType.values(), so every ordinal is a valid index; a type given no number
    // below keeps Java's default of 0, which matches none of the numbered branches.
    int[] mapping = new int[TriggerType.values().length];
    // Keying by ordinal() at run time keeps the mapping correct if TriggerType constants are
    // reordered; only the numbers assigned here matter to a switch that uses them.
    mapping[TriggerType.APP_LIFECYCLE.ordinal()] = 1;
    mapping[TriggerType.CELLULAR_CONNECTED.ordinal()] = 2;
    mapping[TriggerType.CELLULAR_DISCONNECTED.ordinal()] = 3;
    mapping[TriggerType.WIFI_CONNECTED.ordinal()] = 4;
    mapping[TriggerType.WIFI_CONNECTED_TO_SSID.ordinal()] = 5;
    mapping[TriggerType.WIFI_DISCONNECTED.ordinal()] = 6;
    mapping[TriggerType.WIFI_ON.ordinal()] = 7;
    mapping[TriggerType.WIFI_OFF.ordinal()] = 8;
    mapping[TriggerType.POWER_CONNECTED.ordinal()] = 9;
    mapping[TriggerType.POWER_DISCONNECTED.ordinal()] = 10;
    mapping[TriggerType.DEVICE_BOOT.ordinal()] = 11;
    mapping[TriggerType.DEVICE_SHUTDOWN.ordinal()] = 12;
    mapping[TriggerType.BATTERY_LOW.ordinal()] = 13;
    mapping[TriggerType.BATTERY_OK.ordinal()] = 14;
    mapping[TriggerType.SCREEN_ON.ordinal()] = 15;
    mapping[TriggerType.SCREEN_OFF.ordinal()] = 16;
    mapping[TriggerType.ON_CALL.ordinal()] = 17;
    mapping[TriggerType.NOT_ON_CALL.ordinal()] = 18;
    mapping[TriggerType.AUDIO_ON_CALL.ordinal()] = 19;
    mapping[TriggerType.AUDIO_NOT_ON_CALL.ordinal()] = 20;
    mapping[TriggerType.AUDIO_ON_TELEPHONY_CALL.ordinal()] = 21;
    mapping[TriggerType.AUDIO_NOT_ON_TELEPHONY_CALL.ordinal()] = 22;
    mapping[TriggerType.AUDIO_ON_VOIP_CALL.ordinal()] = 23;
    mapping[TriggerType.AUDIO_NOT_ON_VOIP_CALL.ordinal()] = 24;
    mapping[TriggerType.LOCATION_HAS_IMPROVED.ordinal()] = 25;
    mapping[TriggerType.LOCATION_EXPIRED.ordinal()] = 26;
    mapping[TriggerType.LOCATION_ENABLED_MANDATORY.ordinal()] = 27;
    mapping[TriggerType.LOCATION_ENABLED_OPTIONAL.ordinal()] = 28;
    mapping[TriggerType.LOCATION_DISABLED_MANDATORY.ordinal()] = 29;
    mapping[TriggerType.LOCATION_DISABLED_OPTIONAL.ordinal()] = 30;
    mapping[TriggerType.APP_FOREGROUND.ordinal()] = 31;
    mapping[TriggerType.APP_BACKGROUND.ordinal()] = 32;
    mapping[TriggerType.APP_BUCKET_ACTIVE.ordinal()] = 33;
    mapping[TriggerType.APP_BUCKET_WORKING_SET.ordinal()] = 34;
    mapping[TriggerType.APP_BUCKET_FREQUENT.ordinal()] = 35;
    mapping[TriggerType.APP_BUCKET_RARE.ordinal()] = 36;
    mapping[TriggerType.APP_BUCKET_RESTRICTED.ordinal()] = 37;
    mapping[TriggerType.TWO_G_CONNECTED.ordinal()] = 38;
    mapping[TriggerType.TWO_G_DISCONNECTED.ordinal()] = 39;
    mapping[TriggerType.THREE_G_CONNECTED.ordinal()] = 40;
    mapping[TriggerType.THREE_G_DISCONNECTED.ordinal()] = 41;
    mapping[TriggerType.FOUR_G_CONNECTED.ordinal()] = 42;
    mapping[TriggerType.FOUR_G_DISCONNECTED.ordinal()] = 43;
    mapping[TriggerType.FIVE_G_CONNECTED.ordinal()] = 44;
    mapping[TriggerType.FIVE_G_DISCONNECTED.ordinal()] = 45;
    mapping[TriggerType.FIVE_G_AVAILABLE.ordinal()] = 46;
    mapping[TriggerType.FIVE_G_MMWAVE_ENABLED.ordinal()] = 47;
    mapping[TriggerType.FIVE_G_MMWAVE_DISABLED.ordinal()] = 48;
    mapping[TriggerType.FIVE_G_STANDALONE_CONNECTED.ordinal()] = 49;
    mapping[TriggerType.FIVE_G_STANDALONE_DISCONNECTED.ordinal()] = 50;
    mapping[TriggerType.CDMA_CELL.ordinal()] = 51;
    mapping[TriggerType.WCDMA_CELL.ordinal()] = 52;
    mapping[TriggerType.GSM_CELL.ordinal()] = 53;
    mapping[TriggerType.NR_CELL.ordinal()] = 54;
    mapping[TriggerType.LTE_CELL.ordinal()] = 55;
    // The numbers are consecutive and distinct, so each branch number identifies exactly one
    // trigger type.
    mapping[TriggerType.NETWORK_CONNECTED.ordinal()] = 56;
    mapping[TriggerType.NETWORK_DISCONNECTED.ordinal()] = 57;
    mapping[TriggerType.CONNECTION_CHANGED.ordinal()] = 58;
    mapping[TriggerType.WIFI_SCAN.ordinal()] = 59;
    // Published only after every slot is filled in the local array, so the final field is written
    // exactly once.
    $EnumSwitchMapping$0 = mapping;
  }
}
