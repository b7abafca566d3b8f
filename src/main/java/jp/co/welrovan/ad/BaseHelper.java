/*
 * Holds the state shared by the video ad helpers: a map from zone or location key to one of the
 * STATE_ constants, the listener for finished plays, and the request code of the play in progress.
 * Subclasses register keys with track and move them to ready from their SDK callbacks. Each play
 * is wrapped in startShow and finishShow, which set showing and then loading again, and which
 * report to the listener with the request code saved at the start.
 */
package jp.co.welrovan.ad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 動画広告ヘルパー共通
 */
public class BaseHelper {
    // initMovieAd の初期化対象
    public static final int AD_MOVIE_INIT_DIRECT = 0;

    // 動画広告の種類
    public static final int AD_MOVIE_TYPE_Adcolony = 0;
    public static final int AD_MOVIE_TYPE_Maio = 1;
    public static final int AD_MOVIE_TYPE_Vungle = 2;
    public static final int AD_MOVIE_TYPE_Smaad = 3;
    public static final int AD_MOVIE_TYPE_Chartboost = 4;

    // ゾーンの優先度
    public static final int MOVIE_PRIORITY_HIGH = 0;
    public static final int MOVIE_PRIORITY_LOW = 1;
    static final int MOVIE_PRIORITY_COUNT = 2;

    // 状態 (-1 はヘルパーなし: MainActivity 側の値)
    public static final int STATE_READY = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SHOWING = 2;
    public static final int STATE_UNKNOWN_ZONE = 3;

    /**
     * リクエストコードと優先度に当たるゾーンID。
     * zoneIds はリクエストコード順に「高優先ゾーン, 低優先ゾーン」の組を並べたもので、
     * 位置は reqCode * 2 + priority。リストにない位置なら null。
     */
    public static String getZoneIdByReqCode(List<String> zoneIds, int reqCode, int priority) {
        // Example: reqCode 1 with MOVIE_PRIORITY_LOW gives index 1 * 2 + 1 = 3, the fourth entry.
        int index = reqCode * MOVIE_PRIORITY_COUNT + priority;
        // The priority bound matters: priority 2 for reqCode 0 would give index 2, which is
        // reqCode 1's high zone, so it is refused instead.
        if (zoneIds == null || reqCode < 0 || priority < 0 || priority >= MOVIE_PRIORITY_COUNT
                || index >= zoneIds.size()) {
            return null;
        }
        return zoneIds.get(index);
    }

    // ゾーン (ロケーション) ごとの状態。GL スレッドからも読むので並行マップ
    final Map<String, Integer> states = new ConcurrentHashMap<String, Integer>();
    MovieAdFinishListener listener;
    // 表示中の広告のリクエストコード
    int showingReqCode;

    /** keys を読み込み中として登録し、その並びのリストを返す */
    List<String> track(String... keys) {
        for (String key : keys) {
            states.put(key, STATE_LOADING);
        }
        // Copied into a new ArrayList, so the caller's list is not backed by the varargs array.
        return new ArrayList<String>(Arrays.asList(keys));
    }

    /** key (ゾーン / ロケーション) の状態。null や登録していない key は STATE_UNKNOWN_ZONE */
    public int getState(String key) {
        // ConcurrentHashMap rejects null keys, so null is answered here before get is called.
        Integer state = (key == null) ? null : states.get(key);
        return (state == null) ? STATE_UNKNOWN_ZONE : state;
    }

    public boolean isReady(String key) {
        return getState(key) == STATE_READY;
    }

    /** key が準備済みなら表示中にして true。でなければすぐ onAdFinished(false, reqCode) で false */
    boolean startShow(String key, int reqCode) {
        if (getState(key) != STATE_READY) {
            // Needs listener set by init; the reqCode passed in is reported, because
            // showingReqCode still holds the last started play.
            listener.onAdFinished(false, reqCode);
            return false;
        }
        states.put(key, STATE_SHOWING);
        showingReqCode = reqCode;
        return true;
    }

    /** 表示が終わった: key は次の読み込み待ちにして onAdFinished を呼ぶ */
    void finishShow(String key, boolean isShown) {
        states.put(key, STATE_LOADING);
        // Reports showingReqCode, so only one play per helper is tracked at a time; a second
        // startShow before the finish overwrites it.
        listener.onAdFinished(isShown, showingReqCode);
    }
}
