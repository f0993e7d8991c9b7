#!/usr/bin/env python3
"""Builds the app's bundled radios database (src/main/assets/ituner.sqlite) from the stand-in
backend's data file, in the schema of the greenDAO classes (db/greendao), at schema version 1.48.
Run from the project root: python3 stubs/mytuner-backend/make_bundled_db.py"""
import json, os, sqlite3

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', '..', 'src', 'main', 'assets', 'ituner.sqlite')

SCHEMA = '''
CREATE TABLE "country" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT,"CODE" TEXT,"FLAG_URL" TEXT,"SHOW_IN_LIST" INTEGER,"USE_STATES" INTEGER);
CREATE TABLE "state" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT,"COUNTRY" INTEGER);
CREATE TABLE "city" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT,"LATITUDE" REAL,"LONGITUDE" REAL,"COUNTRY" INTEGER,"STATE" INTEGER);
CREATE TABLE "radio" ("ID" INTEGER PRIMARY KEY ,"ORD" INTEGER,"NAME" TEXT,"IMAGE_URL" TEXT,"HIDDEN" INTEGER,"HAS_METADATA" INTEGER,"IGNORE_METADATA" INTEGER,"GEOLOCATION_CODES" TEXT,"REGIONAL_SLUG" TEXT,"STATUS" TEXT,"COUNTRY" INTEGER);
CREATE TABLE "stream" ("ID" INTEGER PRIMARY KEY ,"RADIO" INTEGER,"URL" TEXT,"QUALITY" INTEGER,"RANK" INTEGER,"PARAMS" TEXT);
CREATE TABLE "podcasts" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT,"ARTIST" TEXT,"DESCRIPTION" TEXT,"IMAGE_URL" TEXT);
CREATE TABLE "radio_list" ("ID" INTEGER PRIMARY KEY ,"NAME" TEXT,"RANK" INTEGER);
CREATE TABLE "radio_list_detail" ("RANK" INTEGER,"RADIO" INTEGER,"RADIO_LIST" INTEGER);
CREATE TABLE "radios_cities" ("RADIO" INTEGER,"CITY" INTEGER,"FREQUENCY" TEXT);
CREATE TABLE "radios_genres" ("RADIO" INTEGER,"GENRE" INTEGER);
CREATE TABLE "settings" ("KEY" TEXT PRIMARY KEY NOT NULL ,"VALUE" TEXT);
CREATE TABLE "user_selected_entities" ("ID" INTEGER,"TYPE" INTEGER,"SUBTYPE" INTEGER,"TIMESTAMP" INTEGER,"N_ORD" INTEGER);
CREATE UNIQUE INDEX "user_selected_entities_item" ON "user_selected_entities" ("ID","TYPE","SUBTYPE");
CREATE TABLE "app_playback_event" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT ,"RADIO" INTEGER,"STREAM" INTEGER,"SUCCESS" INTEGER,"START_DATE" TEXT,"END_DATE" TEXT,"PLAY_DATE" TEXT,"ERROR_CODE" TEXT,"ERROR_DOMAIN" TEXT,"ERROR_DESCRIPTION" TEXT,"METADATA" INTEGER,"SOURCE" TEXT);
CREATE TABLE "app_podcast_event" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT ,"PODCAST" INTEGER,"EPISODE" INTEGER,"TIME_PLAYED" INTEGER,"START_DATE" TEXT,"PLAY_DATE" TEXT,"SUCCESS" INTEGER);
CREATE TABLE "app_song_event" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT ,"RADIO" INTEGER,"SONG" INTEGER,"METADATA" TEXT,"WAS_ZAPPING" INTEGER,"INCREASED_VOLUME" INTEGER,"START_DATE" TEXT,"END_DATE" TEXT);
CREATE TABLE "app_usage_event" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT ,"SESSION_ID" TEXT,"DATE" TEXT,"STARTUP" INTEGER);
CREATE TABLE "app_volume_change_event" ("_id" INTEGER PRIMARY KEY AUTOINCREMENT ,"START_DATE" TEXT,"START_VOLUME" REAL,"END_VOLUME" REAL);
PRAGMA user_version = 1048;
'''


def main():
    with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
        data = json.load(f)
    os.makedirs(os.path.dirname(OUT), exist_ok=True)
    if os.path.exists(OUT):
        os.remove(OUT)
    db = sqlite3.connect(OUT)
    db.executescript(SCHEMA)
    for c in data['countries']:
        db.execute('INSERT INTO country VALUES (?,?,?,?,?,?)',
                   (c['id'], c['name'], c['code'], c['flag_url'], c['show_in_list'], c['use_states']))
    for s in data['states']:
        db.execute('INSERT INTO state VALUES (?,?,?)', (s['id'], s['name'], s['country']))
    for c in data['cities']:
        db.execute('INSERT INTO city VALUES (?,?,?,?,?,?)',
                   (c['id'], c['name'], c['latitude'], c['longitude'], c['country'], c['state']))
    for r in data['radios']:
        db.execute('INSERT INTO radio VALUES (?,?,?,?,?,?,?,?,?,?,?)',
                   (r['id'], r['ord'], r['name'], r['image_url'], r['hidden'], r['has_metadata'],
                    r['ignore_metadata'], r['geolocation_codes'], r['regional_slug'], r['status'], r['country']))
        for s in r['streams']:
            db.execute('INSERT INTO stream VALUES (?,?,?,?,?,?)',
                       (s['id'], r['id'], s['url'], s['quality'], s['rank'], s['params']))
        for c in r['cities']:
            db.execute('INSERT INTO radios_cities VALUES (?,?,?)', (r['id'], c['city'], c['frequency']))
        for g in r['genres']:
            db.execute('INSERT INTO radios_genres VALUES (?,?)', (r['id'], g))
    for l in data['radio_lists']:
        db.execute('INSERT INTO radio_list VALUES (?,?,?)', (l['id'], l['name'], l['rank']))
        for rank, radio in enumerate(l['radios'], 1):
            db.execute('INSERT INTO radio_list_detail VALUES (?,?,?)', (rank, radio, l['id']))
    for key, value in (('setting_key.database_version', '1.48'),
                       ('setting_key.server_timestamp', str(data['server_timestamp']))):
        db.execute('INSERT INTO settings VALUES (?,?)', (key, value))
    db.commit()
    db.close()


if __name__ == '__main__':
    main()
