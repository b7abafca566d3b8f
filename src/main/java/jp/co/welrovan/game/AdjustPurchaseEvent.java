/*
 * Maps a product ID string to a fixed record holding that ID, a short token string and a price,
 * taken from one of three separate catalogs: regular items, side-story items and bonus-story
 * items. Each catalog lives in its own static list, which stays null until the first call to its
 * lookup method and is then reused by every later call. A caller picks the lookup that matches the
 * kind of product and gets back the first record whose ID equals the argument, or null when that
 * catalog has no such ID. The catalogs are searched independently, so an ID stored in one is never
 * found through another's lookup.
 */
package jp.co.welrovan.game;

import java.util.ArrayList;
import java.util.List;

/**
 * Records are immutable once built: the constructor is package-private and there are no setters,
 * so a catalog entry keeps the three values it was given for as long as its list exists.
 */
@SuppressWarnings("unused")
public class AdjustPurchaseEvent {

    /**
     * Key for all three lookups, compared with String.equals, so a match needs the exact same
     * characters including case; it is never trimmed or normalised.
     */
    private String productId;
    /**
     * Carried unchanged from the catalog entry to getAdjustToken; nothing in this class reads,
     * parses or checks its content.
     */
    private String adjustToken;
    /**
     * Declared as double, but every catalog value is written as an int literal and widened on
     * construction, so 120 is stored as 120.0 and no catalog price has a fractional part.
     */
    private double price;

    /**
     * Regular-item catalog; null until the first getPurchaseEvent call fills it, and only that
     * method ever assigns or reads it.
     */
    private static List<AdjustPurchaseEvent> list;
    /**
     * Returns the regular-catalog record for productId, or null when none matches. The catalog is
     * built on the first call and searched by a linear scan on every call, so cost grows with the
     * number of entries (eight here).
     */
    static AdjustPurchaseEvent getPurchaseEvent(String productId){
        // This null check limits the build to one time: once the list is assigned, later calls
        // skip straight to the search and reuse the same record objects.
        if (list == null) {
            list = new ArrayList<AdjustPurchaseEvent>();
            // Eight entries with suffixes _001 to _008 in ascending order, their prices rising
            // from 120 to 9800; adding a product means adding a line here with a new, unique ID.
            list.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_001", "up6fja", 120));
            list.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_002", "76zn2q", 600));
            list.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_003", "o3ahrh", 1080));
            list.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_004", "jp39y1", 2000));
            list.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_005", "17t5uz", 3000));
            list.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_006", "ytmhtw", 4800));
            list.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_007", "57c99f", 6800));
            list.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_008", "2q3tt2", 9800));
        }

        // Scans in insertion order and returns the first match, so if an ID were ever listed twice
        // only its earlier entry could be returned. Worked example: an argument ending in _003
        // fails against _001 and _002, matches the third entry and returns the record priced 1080.
        for (AdjustPurchaseEvent purchaseEvent : list) {
            // equals is called on the stored ID rather than on the argument, so a null productId
            // matches nothing and ends at the null return instead of throwing.
            if (purchaseEvent.getProductId().equals(productId)) {
                return purchaseEvent;
            }
        }
        // Reached when no entry matches, including a null argument or an ID that belongs to the
        // side-story or bonus-story catalog.
        return null;
    }

    //番外編購入のリスト
    private static List<AdjustPurchaseEvent> sideStorylist;
    /**
     * Side-story counterpart of getPurchaseEvent, using the same build-once-then-scan pattern over
     * its own list; an ID from the regular or bonus catalog passed here returns null.
     */
    static AdjustPurchaseEvent getSideStoryPurchaseEvent(String productId){
        // Same one-time build as the regular catalog; the list is filled completely before the
        // first search runs.
        if (sideStorylist == null) {
            sideStorylist = new ArrayList<AdjustPurchaseEvent>();
            // Entries are grouped by a four-digit number in the ID, 3001 to 3007, and every group
            // except 3007 opens with an _all entry followed by numbered parts. The _all price is
            // stored, not computed from the parts: for 3001 it is 2600, while parts 1 to 11 add to
            // 3*120 + 5*240 + 3*360 = 2640.
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3001_1_all", "y3ea4q", 2600));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3001_1_1", "9zezuw", 120));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3001_1_2", "b3qvyx", 120));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3001_1_3", "y8w6ix", 120));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3001_1_4", "b41e8x", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3001_1_5", "x7cy3i", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3001_1_6", "4446g3", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3001_1_7", "qnrobc", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3001_1_8", "awnozi", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3001_1_9", "7ebpkk", 360));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3001_1_10", "imx72n", 360));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3001_1_11", "rdgfn7", 360));

            // Group 3002 holds an _all entry at 3200 and fifteen parts: six at 120, six at 240 and
            // three at 360, which add to 720 + 1440 + 1080 = 3240.
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3002_1_all", "nblthd", 3200));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3002_1_1", "yinm47", 120));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3002_1_2", "o0fj46", 120));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3002_1_3", "79zp2a", 120));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3002_1_4", "h4fwzq", 120));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3002_1_5", "7fa5bv", 120));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3002_1_6", "6e3on7", 120));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3002_1_7", "i2ii0e", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3002_1_8", "s3nxuc", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3002_1_9", "kowua0", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3002_1_10", "hqmw1r", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3002_1_11", "gs6klo", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3002_1_12", "dfle4v", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3002_1_13", "m37v3o", 360));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3002_1_14", "nj7sri", 360));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3002_1_15", "f0ekzg", 360));

            // Group 3003 holds an _all entry at 3600 and seventeen parts; here the parts add to
            // exactly that, 7*120 + 7*240 + 3*360 = 840 + 1680 + 1080 = 3600.
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3003_1_all", "kulypf", 3600));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3003_1_1", "8cjvma", 120));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3003_1_2", "f7x7s3", 120));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3003_1_3", "lkgoa1", 120));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3003_1_4", "7cmx7l", 120));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3003_1_5", "s9yik6", 120));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3003_1_6", "fkqhv7", 120));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3003_1_7", "tr14ra", 120));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3003_1_8", "u1m6lk", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3003_1_9", "sl7hzp", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3003_1_10", "yd0ts0", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3003_1_11", "bs6vk5", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3003_1_12", "s0yze0", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3003_1_13", "t5ee0g", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3003_1_14", "8b3mc7", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3003_1_15", "bnvxr9", 360));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3003_1_16", "bcadeo", 360));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3003_1_17", "44fpp2", 360));

            // Groups 3004, 3005 and 3006 share one shape: an _all entry at 2200, then one part at
            // 120, six at 240 and two at 360, which add to 120 + 1440 + 720 = 2280.
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3004_1_all", "ylfutv", 2200));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3004_1_1", "qc3og3", 120));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3004_1_2", "g5j8s2", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3004_1_3", "3c48m3", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3004_1_4", "lbjdl0", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3004_1_5", "qigeqs", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3004_1_6", "ekc05e", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3004_1_7", "3auu2a", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3004_1_8", "7wcul2", 360));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3004_1_9", "ngj9wb", 360));

            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3005_1_all", "k5g7qe", 2200));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3005_1_1", "uhgpvj", 120));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3005_1_2", "iwnvud", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3005_1_3", "d7ai18", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3005_1_4", "91uk8u", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3005_1_5", "wp402u", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3005_1_6", "s8kvt0", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3005_1_7", "jtnilg", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3005_1_8", "uhpsdk", 360));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3005_1_9", "tbx95u", 360));

            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3006_1_all", "2k6jut", 2200));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3006_1_1", "59gb85", 120));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3006_1_2", "iqr5u9", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3006_1_3", "hsv1vf", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3006_1_4", "7uhi87", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3006_1_5", "2s18bd", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3006_1_6", "l9nft2", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3006_1_7", "3vwfa0", 240));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3006_1_8", "azygip", 360));
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3006_1_9", "24fhp0", 360));

            // Group 3007 has a single part and no _all entry, so a lookup of a 3007 _all ID falls
            // through every entry and returns null.
            sideStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_sidestory_3007_1_1", "qwhnce", 360));
        }

        // Linear scan over all 77 side-story entries in insertion order; the first equal ID wins,
        // and an absent or null argument falls through to the null return.
        for (AdjustPurchaseEvent sidestory : sideStorylist) {
            if (sidestory.getProductId().equals(productId)) {
                return sidestory;
            }
        }
        // Reached when the ID is not in the side-story catalog, including IDs that exist only in
        // the other two catalogs.
        return null;
    }

    //bonusstoryのイベント
    private static List<AdjustPurchaseEvent> bonusStorylist;
    /**
     * Bonus-story counterpart of the other two lookups, with the same one-time build on first call
     * and the same first-match linear scan over its own list, returning null when nothing matches.
     */
    static AdjustPurchaseEvent getBonusStoryPurchaseEvent(String productId){
        // The list is assigned and then filled within this one call, so every later call sees all
        // of its entries.
        if (bonusStorylist == null) {
            bonusStorylist = new ArrayList<AdjustPurchaseEvent>();
            // Twenty-two entries with main in the ID, all priced 360, followed by twenty-two album
            // entries carrying the same numeric suffixes and priced 480. A suffix such as _1_3_16
            // therefore resolves to two separate records, told apart only by the main or album
            // part of the ID.
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_3_16", "5oshj7", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_7_16", "j2086i", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_8_16", "6iidfz", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_13_16", "491f8f", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_14_16", "oaf8lm", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_21_11", "yndm23", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_23_11", "mtfs05", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_25_11", "7v6p6k", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_27_11", "85g2aq", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_29_11", "qxuaym", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_35_11", "8i9er9", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_38_11", "ifhue5", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_45_11", "kjdszy", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_47_11", "f6f40q", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_57_11", "bxzphq", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_58_11", "x0l58x", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_65_11", "txs5bc", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_72_11", "lvp9vh", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_78_11", "tcp595", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_79_11", "p07u40", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_83_11", "1hlgt9", 360));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_main_1_84_11", "4nj1kq", 360));
            // Album entries repeat the main entries' suffixes in the same order; keeping the two
            // runs in step means each main item has an album item with the matching suffix.
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_3_16", "3xpyqw", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_7_16", "aowsq0", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_8_16", "pe127r", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_13_16", "22m0tk", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_14_16", "67zebs", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_21_11", "rriklj", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_23_11", "fusne9", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_25_11", "xwmu5f", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_27_11", "c2xjzb", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_29_11", "8ur4vp", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_35_11", "bx7s8s", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_38_11", "45ufbz", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_45_11", "n7mxav", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_47_11", "jru277", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_57_11", "3x7iyp", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_58_11", "ea75iw", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_65_11", "fmhscp", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_72_11", "8ab2y3", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_78_11", "7y8d1o", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_79_11", "hm5n0p", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_83_11", "wb7363", 480));
            bonusStorylist.add(new AdjustPurchaseEvent( "jp.co.welrovan.secret2people_bonusstory_album_1_84_11", "1zwjuw", 480));
        }

        // Scans all 44 entries in insertion order and returns the first whose stored ID equals the
        // argument, so a main ID stops within the first 22 entries.
        for (AdjustPurchaseEvent bonusStory : bonusStorylist) {
            if (bonusStory.getProductId().equals(productId)) {
                return bonusStory;
            }
        }
        // Reached when the ID is absent from the bonus-story catalog or is null.
        return null;
    }
    /**
     * Stores the three values exactly as passed, with no validation. The lookups call equals on
     * the stored productId, so any record added to a catalog needs a non-null ID; every entry
     * shown here passes a literal string.
     */
    AdjustPurchaseEvent(String productId, String adjustToken, double price) {
        this.productId = productId;
        this.adjustToken = adjustToken;
        this.price = price;
    }

    /**
     * Returns the key that the three lookups compare against; a caller that already holds a record
     * can pass this value back to the same lookup and get that same record.
     */
    public String getProductId() {
        return productId;
    }

    /**
     * Returns the token exactly as written in the catalog entry; records from different catalogs
     * each carry their own token.
     */
    public String getAdjustToken(){
        return adjustToken;
    }

    /**
     * Returns the stored price as a double; catalog values are whole numbers, so, for example, the
     * regular _008 entry returns 9800.0.
     */
    public double getPrice(){
        return price;
    }
}
