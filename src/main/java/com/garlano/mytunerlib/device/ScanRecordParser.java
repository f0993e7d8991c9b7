/*
 * Static helpers that read fields from an Android BLE ScanRecord, boxing int values and returning
 * service solicitation UUIDs only on API 29 and above. Two converters turn the service data map
 * and a ParcelUuid list into Gson JSON, keyed and listed by UUID string.
 */
package com.garlano.mytunerlib.device;

import android.bluetooth.le.ScanRecord;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.SparseArray;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ScanRecordParser {

    public static final Integer getAdvertiseFlags(ScanRecord scanRecord) {
        // Boxing makes the result always non-null; an absent field arrives as whatever int the
        // ScanRecord reports.
        return Integer.valueOf(scanRecord.getAdvertiseFlags());
    }

    public static final List getServiceUuids(ScanRecord scanRecord) {
        return scanRecord.getServiceUuids();
    }

    public static final List getServiceSolicitationUuids(ScanRecord scanRecord) {
        // The platform method exists only from API 29, so older devices get null rather than an
        // empty list.
        return Build.VERSION.SDK_INT >= 29 ? scanRecord.getServiceSolicitationUuids() : null;
    }

    public static final byte[] getRawBytes(ScanRecord scanRecord) {
        return scanRecord.getBytes();
    }

    public static final SparseArray getManufacturerData(ScanRecord scanRecord) {
        return scanRecord.getManufacturerSpecificData();
    }

    public static final Map getServiceDataMap(ScanRecord scanRecord) {
        return scanRecord.getServiceData();
    }

    public static final String getDeviceName(ScanRecord scanRecord) {
        return scanRecord.getDeviceName();
    }

    public static final Integer getTxPowerLevel(ScanRecord scanRecord) {
        return Integer.valueOf(scanRecord.getTxPowerLevel());
    }

    public static final JsonObject serviceDataToJson(Map map) {
        // A null map yields null instead of an empty object, so callers can tell missing data from
        // empty data.
        if (map == null) {
            return null;
        }
        JsonObject jsonObject = new JsonObject();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            ParcelUuid parcelUuid = (ParcelUuid) entry.getKey();
            byte[] bytes = (byte[]) entry.getValue();
            // Keys use the UUID's standard lowercase hyphenated string form.
            String uuid = parcelUuid.getUuid().toString();
            JsonArray jsonArray = new JsonArray();
            for (byte b : bytes) {
                // Bytes are signed, so 0x7F is stored as 127, 0x80 as -128 and 0xFF as -1.
                jsonArray.add(Integer.valueOf(b));
            }
            jsonObject.add(uuid, jsonArray);
        }
        return jsonObject;
    }

    public static final JsonArray toUuidJsonArray(List list) {
        // A null list yields null rather than an empty array.
        if (list == null) {
            return null;
        }
        JsonArray jsonArray = new JsonArray();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            // Each element must be a ParcelUuid; any other type throws ClassCastException.
            jsonArray.add(((ParcelUuid) iterator.next()).getUuid().toString());
        }
        return jsonArray;
    }
}
