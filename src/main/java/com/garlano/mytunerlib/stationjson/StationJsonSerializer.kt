/*
 * Serializes a snapshot's items into a JSON array with one object per item, each holding eighteen
 * of the item's fields under keys obtained from StringInterner.intern with a sync state.
 * toJsonString passes the snapshot's own metadata as that state and renders the array as text.
 */
package com.garlano.mytunerlib.stationjson

import com.garlano.mytunerlib.app.SyncState
import com.garlano.mytunerlib.core.StringInterner
import com.garlano.mytunerlib.data2.ItemSnapshot
import com.google.gson.JsonArray
import com.google.gson.JsonObject

object StationJsonSerializer {

    /**
     * An empty items list yields the text [].
     */
    public suspend fun toJsonString(snapshot: ItemSnapshot): String =
        buildJsonArray(snapshot, snapshot.metadata).toString()

    public suspend fun buildJsonArray(snapshot: ItemSnapshot, syncState: SyncState): JsonArray {
        val json = JsonArray()
        for (station in snapshot.items) {
            val obj = JsonObject()
            // Gson picks the addProperty overload by value type and stores a null value as
            // JsonNull; keys keep insertion order, so if two intern calls return the same key, the
            // later value replaces the earlier one.
            obj.addProperty(StringInterner.intern("artist_display_name", syncState), station.id)
            obj.addProperty(StringInterner.intern("alarm_start", syncState), station.title)
            obj.addProperty(StringInterner.intern("artist_artwork", syncState), station.artist)
            obj.addProperty(StringInterner.intern("artist_name", syncState), station.trackNumber)
            obj.addProperty(StringInterner.intern("add_program_reminder", syncState), station.album)
            obj.addProperty(StringInterner.intern("command_stream", syncState), station.discNumber)
            obj.addProperty(StringInterner.intern("connecting", syncState), station.durationMs)
            obj.addProperty(StringInterner.intern("country_code", syncState), station.addedAt)
            obj.addProperty(StringInterner.intern("country_preferences", syncState), station.genre)
            obj.addProperty(StringInterner.intern("country_station", syncState), station.explicit)
            obj.addProperty(StringInterner.intern("country_type", syncState), station.favorite)
            obj.addProperty(StringInterner.intern("custom_radios", syncState), station.artworkUrl)
            obj.addProperty(StringInterner.intern("error_description", syncState), station.previewUrl)
            obj.addProperty(StringInterner.intern("global_ops", syncState), station.isrc)
            obj.addProperty(StringInterner.intern("rate_no", syncState), station.source)
            obj.addProperty(StringInterner.intern("extra_calendar_id", syncState), station.lyricsUrl)
            obj.addProperty(StringInterner.intern("rate_yes", syncState), station.composer)
            obj.addProperty(StringInterner.intern("team_name", syncState), station.label)
            // Objects are appended in item order, so each array index matches the item's position
            // in snapshot.items.
            json.add(obj)
        }
        return json
    }
}
