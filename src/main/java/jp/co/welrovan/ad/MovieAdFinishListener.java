package jp.co.welrovan.ad;

/**
 * 動画広告の終了通知
 */
public interface MovieAdFinishListener {
    /**
     * @param isShown  動画を最後まで見せたか
     * @param req_code 再生を要求したときのリクエストコード
     */
    void onAdFinished(boolean isShown, int req_code);

    /** エンドカードが閉じられた */
    void onCloseEndCard();
}
