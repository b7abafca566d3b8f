/*
 * Keeps one Ad Generation view per integer tag inside a RelativeLayout container, and shows or
 * hides the ad by toggling the container rather than the view. The three public init variants
 * differ only in frame size and in the layout rule that places the view. All of them go through
 * init, which creates the view on the first call for a tag and hides the container at that point.
 * Later calls reuse that view and move it if a different container is given. showRectangle needs
 * init to have run for the tag, and resume, pause and clean walk every stored view.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGListener;

/**
 * Ad Generation の広告 (レクタングル / ヘッダー・フッターバナー)
 * タグごとに広告ビューを1つ持ち、コンテナ (広告の枠) の表示・非表示で見せる
 */
public class AdGenerationHelper {
    private static final String TAG = "AdGenerationHelper";

    private final Activity activity;
    // タグ -> 広告ビュー (親がコンテナ)
    private final SparseArray<ADG> adgs = new SparseArray<ADG>();

    public AdGenerationHelper(Activity activity) {
        this.activity = activity;
    }

    /** レクタングル (300x250) をコンテナの中央に */
    public void initRectangle(String locationId, RelativeLayout container, int tag) {
        init(locationId, container, tag, ADG.AdFrameSize.RECT, RelativeLayout.CENTER_IN_PARENT);
    }

    /** バナー (320x50) をコンテナの上端に */
    public void initBannerHeader(String locationId, RelativeLayout container, int tag) {
        init(locationId, container, tag, ADG.AdFrameSize.SP, RelativeLayout.ALIGN_PARENT_TOP);
    }

    /** バナー (320x50) をコンテナの下端に */
    public void initBannerFooter(String locationId, RelativeLayout container, int tag) {
        init(locationId, container, tag, ADG.AdFrameSize.SP, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    private void init(String locationId, RelativeLayout container, final int tag, ADG.AdFrameSize size, int verb) {
        Log.i(TAG, "init tag=" + tag + " locationId=" + locationId);
        // A tag seen before keeps its first view, frame size and listener, so a later call with
        // another size changes nothing about the frame.
        ADG adg = adgs.get(tag);
        if (adg == null) {
            adg = new ADG(activity);
            adg.setAdFrameSize(size);
            adg.setAdListener(new ADGListener() {
                @Override
                public void onReceiveAd() {
                    Log.i(TAG, "onReceiveAd tag=" + tag);
                }
            });
            adgs.put(tag, adg);
            // 表示するまで枠ごと隠す
            container.setVisibility(View.INVISIBLE);
        }
        // The view is re-parented only when the container changed; it is detached from the old
        // parent first, because a view can have only one parent and addView throws otherwise.
        if (adg.getParent() != container) {
            if (adg.getParent() != null) {
                ((ViewGroup) adg.getParent()).removeView(adg);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(verb);
            // CENTER_HORIZONTAL is added on top of verb, so header and footer banners are centred
            // across the width; for the rectangle CENTER_IN_PARENT already covers it.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // 閉じるボタンなど枠の他の子より下に置く
            container.addView(adg, 0, params);
        }
        // The location id and start run on every call, so calling init again with a new id for the
        // same tag switches what that view loads.
        adg.setLocationId(locationId);
        adg.start();
    }

    /** タグの枠を表示 / 非表示 (初期化していないタグは何もしない) */
    public void showRectangle(boolean isShow, String locationId, int tag) {
        ADG adg = adgs.get(tag);
        Log.i(TAG, "showRectangle isShow=" + isShow + " tag=" + tag + " locationId=" + locationId
                + (adg == null ? " (not initialised)" : ""));
        // Visibility is set on the parent container, so its other children, such as a close
        // button, show and hide with the ad; a tag never initialised or removed by clean changes
        // nothing.
        if (adg != null && adg.getParent() != null) {
            ((View) adg.getParent()).setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void resume() {
        for (int i = 0; i < adgs.size(); i++) {
            adgs.valueAt(i).start();
        }
    }

    public void pause() {
        for (int i = 0; i < adgs.size(); i++) {
            adgs.valueAt(i).stop();
        }
    }

    /** 全広告を止めて外す */
    public void clean() {
        for (int i = 0; i < adgs.size(); i++) {
            ADG adg = adgs.valueAt(i);
            adg.stop();
            if (adg.getParent() != null) {
                ((ViewGroup) adg.getParent()).removeView(adg);
            }
        }
        // After clear every tag counts as new, so the next init builds a fresh view and hides its
        // container again.
        adgs.clear();
    }
}
