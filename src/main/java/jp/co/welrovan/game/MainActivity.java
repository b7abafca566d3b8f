package jp.co.welrovan.game;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.amoad.AMoAdLogger;
import com.amoad.AMoAdLoggerListener;
import com.amoad.AMoAdWeb;
import com.chartboost.sdk.Tracking.CBAnalytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.sessionm.api.SessionM;
import com.sessionm.api.User;
import com.unicon_ltd.konect.sdk.KonectNotificationsAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.welrovan.ad.AdColonyHelper;
import jp.co.welrovan.ad.AdGenerationHelper;
import jp.co.welrovan.ad.AdmobNativeHelper;
import jp.co.welrovan.ad.BaseHelper;
import jp.co.welrovan.ad.ChartboostHelper;
import jp.co.welrovan.ad.MaioHelper;
import jp.co.welrovan.ad.MovieAdFinishListener;
import jp.co.welrovan.ad.SmaADHelper;
import jp.co.welrovan.ad.VungleHelper;
import jp.co.welrovan.secret2people.R;
import jp.co.fullspeed.aid.AdController;
import jp.co.moregames.InAppBilling.utils.IabException;
import jp.co.moregames.InAppBilling.utils.IabHelper;
import jp.co.moregames.InAppBilling.utils.IabResult;
import jp.co.moregames.InAppBilling.utils.Inventory;
import jp.co.moregames.InAppBilling.utils.Purchase;
import jp.co.moregames.InAppBilling.utils.SkuDetails;

import org.apache.commons.codec.binary.Base64;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Most entry points are static and read static fields, so they act on whatever instance onCreate
 * last stored in activity rather than on the object they are declared in.
 */
public class MainActivity extends Cocos2dxActivity {
    static {
        // Loads the native game library while the class initialises, before any native method
        // declared below can be called; if the library cannot be loaded, the error is thrown at
        // that point.
        System.loadLibrary("cocos2dcpp");

    }

    private static final String TAG = "secret2people::";
    /**
     * Request codes handed to the billing helpers' purchase flows; onActivityResult uses them to
     * pick which IabHelper receives a result, so each product line needs its own distinct value.
     */
    private static final int RC_REQUEST = 1001;
    private static final int RC_REQUEST_SIDESTORY = 1002;
    private static final int RC_REQUEST_BONUSSTORY = 1003;
    private static final String AMOAD_TAG = "ad-01";

    /**
     * Reload period of the icon ad timer in milliseconds: 30 * 1000 = 30,000 ms, used both as the
     * first delay and as the repeat period.
     */
    private static final int AMOAD_UPDATE_INTERVAL = 30 *1000;
    /**
     * Number of timer ticks the icon must stay hidden before the next show forces an immediate
     * reload; with a 30 s period, 2 ticks means roughly one minute hidden.
     */
    private static final int AMOAD_UPDATE_WAIT_TIME = 2;

    /**
     * Icon ad box edge in units of a 640-pixel-wide design; setupAmoad multiplies it by
     * screenWidth/640, e.g. 114 * 1080/640 = 192 pixels on a 1080-pixel-wide screen.
     */
    private static final float amoadWebViewWidth = 114;
    private static final float amoadWebViewHeight = 114;
    /**
     * Request code for the review mail intent; onActivityResult reports any result carrying it to
     * native as sent.
     */
    private static final int RC_REVIEW_MAIL = 10001;
    
    /**
     * Implemented in the native library loaded above. Java calls them from the thread that
     * delivered the triggering event (UI thread, billing callback or timer), which is not
     * necessarily the GL thread.
     */
    public static native void onPurchase(String productId);
    public static native void onFinishedPurchase(Boolean isSuccess,String sku);
    public static native void enableBGMSound(boolean enable);
    public static native void onSendMailResult(boolean isSent);
    public static native void onSideStoryPurchase(String productId);
    public static native void onFinishedSideStoryPurchase(Boolean isSuccess,String sku);
    public static native void onReloadFromRewardWebView();
    public static native void onGotoDLPageFromRewardWebView();
    public static native void onRewardCompleteFromRewardWebView();
    public static native void onCloseFromRewardWebView();
    public static native void onAdColonyAdFinished(boolean isShown, int reqCode);
    public static native void onMaioAdFinished(boolean isShown, int reqCode);
    public static native void onVungleAdFinished(boolean isShown, int reqCode);
    public static native void onSmaadAdFinished(boolean isShown, int reqCode);
    public static native void onBonusStoryPurchase(String productId);
    public static native void onFinishedBonusStoryPurchase(Boolean isSuccess,String sku);
    public static native void onCBAdFinished(boolean isShown, int reqCode);
    public static native void onCBCloseEndCard();
    public static native void onSmaadCloseEndCard();
    /**
     * Receives four parallel arrays in which index i of each describes the same product, in the
     * order of the requested sku list.
     */
    public static native void onSuccessGetProductId(String[] productIDs, String[] titles, String[] descs, String[] prices);
    public static native void onSuccessGetSideStoryProductId(String[] productIDs, String[] titles, String[] descs, String[] prices);
    public static native void onSuccessGetBonusStoryProductId(String[] productIDs, String[] titles, String[] descs, String[] prices);

    /**
     * Instance natives, called through the activity object rather than statically.
     */
    public native void keyBackEvent();
    public native void addTicket(int count);
    public native void cocosEnd();
    public native void showAfterBanner(boolean isShow);
    public native void openingMovieEnd();

    /**
     * Design width the native side uses for web view coordinates; the ServiceRequest methods scale
     * by screenWidth/320.
     */
    private static float WEB_VIEW_CONTENT_SIZE = 320;
    /**
     * Local HTML views by tag id. Written on the UI thread when a request's runnable runs, but
     * read by ServiceExist on the caller's thread, so a tag requested a moment ago may not be
     * present yet.
     */
    private static HashMap<Integer, WebView> mWebViews = new HashMap<Integer, WebView>();
    /**
     * Vertical container for the local web views; each new child is pulled up over the previous
     * one with a negative bottom margin, so all of them share one origin.
     */
    private static LinearLayout mWebViewRoot = null;
    private static LinearLayout mAmoadViewRoot = null;
    /**
     * Periodic icon reload timer, null while not scheduled; onPause cancels it and the next
     * setVisibleAmoadIcon(true) creates it again.
     */
    private static Timer amoadUpdateTimer = null;
    /**
     * Single icon web view, created once and detached from and reattached to mAmoadViewRoot on
     * every show or hide.
     */
    private static WebView amoadWebView = null;

    /**
     * Counts finished page loads; it only feeds the log line in onPageFinished.
     */
    private static int amoad_load_counter = 0;
    /**
     * Timer ticks since the last periodic reload; it keeps growing while the icon is hidden and is
     * reset whenever a reload is issued.
     */
    private static int amoad_load_wait_counter = 0;
    /**
     * True until the first show request loads the icon; the periodic timer is not created before
     * that.
     */
    private static boolean is_first_amoad_load = true;

    /**
     * One shared spinner dialog for all billing work; showProgress and dismissProgress operate on
     * it from every product line.
     */
    private static ProgressDialog _progress;
    /**
     * One billing helper per product line; each is rebuilt by its get...SkuDetailsList method and
     * must exist before the matching purchase method is called.
     */
    private static IabHelper mHelper;
    private static IabHelper mHelperSideStory;
    private static IabHelper mHelperBonusStory;
    /**
     * Public key string read from resources in onCreate and handed to every IabHelper.
     */
    private static String base64EncodedPublicKey;
    /**
     * Product ids of each line as last passed in from native; the listeners match purchases and
     * details against these lists.
     */
    private static ArrayList<String> skuList;
    private static ArrayList<String> skuListSideStory;
    private static ArrayList<String> skuListBonusStory;
    private static String _payloadSideStory;
    private static String _payload;
    private static String _payloadBonusStory;


    /**
     * Current opening movie view; null when no movie is playing.
     */
    private static VideoView mVideoView = null;
    private static LinearLayout mVideoViewRoot = null;
    /**
     * Playback position in milliseconds saved on pause and restored on resume; reset to 0 when the
     * movie stops.
     */
    private static int seekPoint = 0;
    /**
     * Music stream volume before the movie changed it; stopOpeningMovie writes it back.
     */
    private static int old_volume = 0;

    /**
     * Static, so a recreated activity reuses the existing controllers instead of building new
     * ones.
     */
    private static AdController aidAdController = null;
    private static AdController aidTextAdController = null;

    private static AdGenerationHelper adGenerationHelper = null;

    /**
     * Last created instance; every static entry point dereferences it, so a call made before
     * onCreate would fail.
     */
    private static MainActivity activity;
    /**
     * Display size in pixels, captured once in onCreate and assigned nowhere else.
     */
    private static int windowWidht = 0;
    private static int windowHeight = 0;

    /**
     * Interstitial used by both the plain and the Button entry points, since the Button wrappers
     * delegate to the plain methods.
     */
    private static InterstitialAd mAdMobInterStatialView = null;
    private static InterstitialAd mAdMobInterStatialButtonView = null;
    private static LinearLayout mAdmobHeaderViewRoot = null;
    private static LinearLayout mAdmobFooterViewRoot = null;
    private static AdView mAdmobHeaderView = null;
    private static AdView mAdmobFooterView = null;
    /**
     * Set by onAdLoaded and cleared whenever a reload starts; isReadyAdmobInterstatial returns it
     * as is.
     */
    private static boolean m_isReadyAdMobInterStatial = false;
    private static boolean m_isReadyAdMobInterStatialButton = false;
    private static LinearLayout mAdmobRectViewRoot = null;
    /**
     * Replaced on every initAdmobNativeAd call; the lifecycle methods pass on to whichever
     * instance is current.
     */
    public static AdmobNativeHelper admobNativeHelper = null;


    private static Resources resource;


    /**
     * SkuDetails by sku, filled by the getAll...SkuDetails methods and read by the purchase
     * listeners to report title, description and price; a purchase made before details load skips
     * that report.
     */
    private static HashMap<String, SkuDetails> skuDetailsList = new HashMap<String, SkuDetails>();
    private static HashMap<String, SkuDetails> skuDetailsListSideStory = new HashMap<String, SkuDetails>();
    private static HashMap<String, SkuDetails> skuDetailsListBonusStory = new HashMap<String, SkuDetails>();

    /**
     * App indexing client and the page it reports; built in initGoogleApi and used through
     * getAction in onStart and onStop.
     */
    private GoogleApiClient mClient;
    private Uri mUrl;
    private String mTitle;
    private String mDescription;


    /**
     * Loading overlay inflated in onCreate and toggled by showNowLoading and hideNowLoading.
     */
    private static FrameLayout mNowLodingFrame = null;

    /**
     * Read by getTracker for APP_TRACKER, so it must be set in onCreate before the first tracking
     * call.
     */
    private static String GA_PROPERTY_ID;

    /**
     * Lets only one queued back-key runnable call goBack; the first one to run clears it.
     */
    private boolean is_req_back_key = false;

    // Adgeneration rect id
    private static final int AdgAdType_rect = 1;

    // Adgeneration inter id
    private static final int AdgAdType_inter_one = 2;
    private static final int AdgAdType_inter_two = 3;

    // Adgeneration banner id
    private static final int AdgAdType_header = 4;
    private static final int AdgAdType_footer = 5;


    public static final String onLaunchFromMessage = "onLaunchFromMessage";
    // AdColony
    private AdColonyHelper adColonyHelper = null;
    /**
     * Zone ids returned by the helper's init, looked up by request code in the show and state
     * methods.
     */
    private List<String> adColonyZoneIdList;
    // Maio
    private MaioHelper maioHelper = null;
    private List<String> maioZoneIdList;
    // Vungle
    private VungleHelper vungleHelper = null;
    // SMAAD
    private SmaADHelper smaADHelper = null;
    // CB
    ChartboostHelper mChartboostHelper = null;

    /**
     * Selects which Analytics tracker getTracker builds: the property id from resources for
     * APP_TRACKER, or one of two XML configurations.
     */
    public enum TrackerName {
        APP_TRACKER, // アプリトラッカー
        GLOBAL_TRACKER, // グローバルトラッカー
        ECOMMERCE_TRACKER, // ＥＣ用トラッカー
    }

    public static int GENERAL_TRACKER = 0;

    /**
     * Lazily filled cache holding one tracker per name, guarded by the synchronized getTracker.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Builds each tracker on first request and returns the cached one afterwards; synchronized so
     * concurrent first calls cannot build two trackers for one name. Every new tracker enables
     * advertising id collection.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker;
            if (trackerId == TrackerName.APP_TRACKER) {
                tracker = analytics.newTracker(GA_PROPERTY_ID);
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                tracker = analytics.newTracker(R.xml.global_tracker);
            } else {
                tracker = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            tracker.enableAdvertisingIdCollection(true); // AdID取得に対応する
            mTrackers.put(trackerId, tracker);
        }
        return mTrackers.get(trackerId);
    }

    /**
     * Sends a screen view hit. setScreenName stays on the shared tracker, so later event hits
     * carry this screen until another name is set.
     */
    public static void sendGAScreenTracking(String screenName) {
        Tracker t = activity.getTracker(TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true); // AdID取得に対応する
        t.setScreenName(screenName);
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Sets the screen name on the shared tracker, then sends one event hit with category, action,
     * label and integer value.
     */
    public static void sendGAEventTracking(String screenName, String category, String action, String label, int value) {
        Tracker t = activity.getTracker(TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true); // AdID取得に対応する
        t.setScreenName(screenName);
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
    }

    /**
     * Social hit; unlike the other two senders it leaves the tracker's current screen name as it
     * was.
     */
    public static void sendGASocialTracking(String network, String action, String target) {
        Tracker t = activity.getTracker(TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true); // AdID取得に対応する
        t.send(new HitBuilders.SocialBuilder()
                .setNetwork(network)
                .setAction(action)
                .setTarget(target)
                .build());
    }

    // ここからCocos Java

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: activity and the window size must be set before any view is built,
        // because the static builders read them, and the overlay layers stack in the order added,
        // each later addContentView drawing above the earlier ones.
        Log.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the game window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Both values go into static fields, for the billing helpers and for getTracker.
        base64EncodedPublicKey = getString(R.string.google_public_key);
        GA_PROPERTY_ID = getString(R.string.google_analytics_id);

        String is_test_mode = getString(R.string.adjust_is_test_mode);
        Log.i("Adjust::", "Adjust is_test_mode=" + is_test_mode);

        FileUtil.setContext(this);
        DebugUtil.init(this);
        resource = this.getResources();

        // Screen size in pixels; the width is the basis for scaling every web view requested from
        // native.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point screenSize = new Point();
        disp.getSize(screenSize);
        // Must come before the view setup below, which reads activity throughout.
        activity = this;
        windowWidht = screenSize.x;
        windowHeight = screenSize.y;

        // Short names for MATCH_PARENT and WRAP_CONTENT, used for every layer below.
        int mp = FrameLayout.LayoutParams.MATCH_PARENT;
        int cp = FrameLayout.LayoutParams.WRAP_CONTENT;
        LayoutInflater infrater = activity.getLayoutInflater();
        // First layer added, so every overlay added later draws above the loading frame; it starts
        // hidden.
        mNowLodingFrame = (FrameLayout) infrater.inflate(R.layout.now_loading, null);
        activity.addContentView(mNowLodingFrame, new LayoutParams(cp, cp));
        mNowLodingFrame.setVisibility(View.INVISIBLE);

        // Web View
        FrameLayout fl = new FrameLayout(activity);
        // Wrap-content holder for the local HTML web views requested from native.
        activity.addContentView(fl, new LayoutParams(cp, cp));

        mWebViewRoot = new LinearLayout(activity);
        mWebViewRoot.setBackgroundColor(Color.TRANSPARENT);
        mWebViewRoot.setOrientation(LinearLayout.VERTICAL);
        mWebViewRoot.setLayoutParams(new LayoutParams(cp, cp));
        fl.addView(mWebViewRoot);

        // Movie View
        FrameLayout moviefl = new FrameLayout(activity);
        // Full-screen layer for the opening movie, kept empty until playOpeningMovie inflates into
        // it.
        moviefl.setLayoutParams(new LayoutParams(mp, mp));
        activity.addContentView(moviefl, new LayoutParams(mp, mp));
        mVideoViewRoot = new LinearLayout(activity);
        mVideoViewRoot.setBackgroundColor(Color.TRANSPARENT);
        mVideoViewRoot.setOrientation(LinearLayout.VERTICAL);
        mVideoViewRoot.setLayoutParams(new LayoutParams(mp, mp));
        moviefl.addView(mVideoViewRoot);

        // Adgeneration
        adGenerationHelper = new AdGenerationHelper(this);

        // Admob
        createAdmobViews();

        // AID
        try {
            // Reads aid_media_code from the manifest meta-data; if the application has no
            // meta-data bundle the exception is caught below and the controller stays null, so
            // showAidExit does nothing.
            String aid_media_code = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("aid_media_code");
            Log.i(TAG, "aid_media_code = " + aid_media_code);
            // Built only once per process because the field is static.
            if (aidAdController == null){
                aidAdController = new AdController(aid_media_code, activity) {
                    @Override
                    protected void dialogQuitButtonWasClicked(Dialog dialog, View v) {
                        // The exit dialog's quit button ends the game through the native cocosEnd.
                        Log.i(TAG, "dialogQuitButtonWasClicked()");
                        cocosEnd();
                    }
                };
                aidAdController.setCreativeStyle(AdController.CreativeStyle.POPUP_IMAGE);
            }
        } catch (Exception ex) {
            Log.w(TAG, "secret2people::[AID]Exception in onCreate");
            ex.printStackTrace();
        }

        // AidAdWall
        try {
            // Unlike the controller above, a missing text media code leaves this controller null
            // instead of building one.
            String aid_text_media_code = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("aid_text_media_code");
            if (aidTextAdController == null && aid_text_media_code != null){
                aidTextAdController = new AdController(aid_text_media_code, activity);
                aidTextAdController.setCreativeStyle(AdController.CreativeStyle.PLAIN_TEXT);
            }
        } catch (Exception ex) {
            Log.w(TAG, "secret2people::[AID text]Exception in onCreate");
            ex.printStackTrace();
        }

        // iGWmoney
        IgawCommon.startApplication(this);

        // Shared billing spinner that the user cannot cancel, so it stays up until dismissProgress
        // runs.
        _progress = new ProgressDialog(this);
        _progress.setCancelable(false);
        _progress.setIndeterminate(true);
        _progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // The five ad containers are added as full-screen layers so initAdgRect can later find
        // them by id.
        View adgRect = View.inflate(this, R.layout.adg_rect, null);
        addContentView(adgRect, new RelativeLayout.LayoutParams(mp, mp));
        View adgInterstitialOne = View.inflate(this, R.layout.adg_interstitial_one, null);
        addContentView(adgInterstitialOne, new RelativeLayout.LayoutParams(mp, mp));
        View adgInterstitialTwo = View.inflate(this, R.layout.adg_interstitial_two, null);
        addContentView(adgInterstitialTwo, new RelativeLayout.LayoutParams(mp, mp));

        View adgHeader = View.inflate(this, R.layout.adg_header, null);
        addContentView(adgHeader, new RelativeLayout.LayoutParams(mp, mp));
        View adgFooter = View.inflate(this, R.layout.adg_footer, null);
        addContentView(adgFooter, new RelativeLayout.LayoutParams(mp, mp));

        View adgInterstitialOne_ = View.inflate(this, R.layout.adg_interstitial_one, null);
        adgInterstitialOne_.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        View adgInterstitialTwo_ = View.inflate(this, R.layout.adg_interstitial_two, null);
        adgInterstitialTwo_.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // findViewById finds these buttons only because the interstitial layouts were added to the
        // content view above; each button hides its own interstitial.
        Button adgInterOneClose = (Button) findViewById(R.id.adg_inter_one_close);
        adgInterOneClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdgRect(false, activity.getString(R.string.adg_inter_one_adid), AdgAdType_inter_one);
            }
        });

        Button adgInterTwoClose = (Button) findViewById(R.id.adg_inter_two_close);
        adgInterTwoClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdgRect(false, activity.getString(R.string.adg_inter_two_adid), AdgAdType_inter_two);
            }
        });

        // AMoAd
        setupAmoad();

        // チャートブースト
        initCB();

        // Google
        initGoogleApi();

        // SessionM
        SessionM.getInstance().setServerType(SessionM.SERVER_TYPE_JAPAN);

    }

    /**
     * Replaces the stored intent so onResume passes the newest launch intent to the notification
     * SDK rather than the one that first created the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * The indexing client is connected before its view action starts; onStop ends the action
     * before disconnecting, in reverse order.
     */
    @Override
    protected void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();

        mClient.connect();
        AppIndex.AppIndexApi.start(mClient, getAction());

        // チャートブースト開始
        if(mChartboostHelper != null){
            mChartboostHelper.start();
        }
        SessionM.getInstance().onActivityStart(this);
    }

    /**
     * Restarts every subsystem that onPause paused; the ad helpers are null-checked because they
     * exist only after their init call.
     */
    @Override
    protected void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();

        KonectNotificationsAPI.processIntent(getIntent());

        // AID
        if (aidAdController != null) {
            aidAdController.startPreloading();
        }
        if (aidTextAdController != null) {
            aidTextAdController.startPreloading();
        }

        // Adgeneration
        if (adGenerationHelper != null) {
            adGenerationHelper.resume();
        }

        // Movie
        resumeOpeningMovie();

        // Session start here pairs with endSession in onPause.
        IgawCommon.startSession(this);

        Adjust.onResume();

        // AdColony
        if (adColonyHelper != null) {
            adColonyHelper.resume();
        }
        // maio
        if (maioHelper != null) {
            maioHelper.resume();
        }
        // Vungle
        if (vungleHelper != null) {
            vungleHelper.resume();
        }
        // Chartboost
        if (mChartboostHelper != null) {
            mChartboostHelper.resume();
        }

        // Admob
        if (admobNativeHelper != null){
            admobNativeHelper.resume();
        }

        SessionM.getInstance().onActivityResume(this);
    }

    /**
     * Reverses onResume for the same subsystems and calls super last.
     */
    @Override
    protected void onPause() {
        Log.i(TAG, "onPause()");
        if (aidAdController != null) {
            aidAdController.stopPreloading();
        }
        if (aidTextAdController != null) {
            aidTextAdController.stopPreloading();
        }

        // Adgeneration
        if (adGenerationHelper != null)
            adGenerationHelper.pause();

        // Movie
        pauseOpeningMovie();

        IgawCommon.endSession();

        Adjust.onPause();

        // AdColony
        if (adColonyHelper != null) {
            adColonyHelper.pause();
        }
        // maio
        if (maioHelper != null) {
            maioHelper.pause();
        }
        // Vungle
        if (vungleHelper != null) {
            vungleHelper.pause();
        }
        // Chartboost
        if (mChartboostHelper != null) {
            mChartboostHelper.pause();
        }

        // Admob
        if (admobNativeHelper != null){
            admobNativeHelper.pause();
        }

        // Stops periodic icon reloads while in the background; the next setVisibleAmoadIcon(true)
        // creates the timer again.
        if(amoadUpdateTimer != null){
            amoadUpdateTimer.cancel();
            amoadUpdateTimer = null;
        }
        SessionM.getInstance().onActivityPause(this);

        super.onPause();
    }

    /**
     * Ends the indexing action, then disconnects the client that onStart connected.
     */
    @Override
    protected void onStop() {
        Log.i(TAG, "--> onStop()");
        AppIndex.AppIndexApi.end(mClient, getAction());
        mClient.disconnect();
        // チャートブースト停止
        if(mChartboostHelper != null){
            mChartboostHelper.stop();
        }
        SessionM.getInstance().onActivityStop(this);

        super.onStop();
    }

    /**
     * adGenerationHelper is created unconditionally in onCreate, so it is cleaned without a null
     * check.
     */
    @Override
    protected void onDestroy() {
        Log.i(TAG, "--> onDestroy()");

        // vungle
        if (vungleHelper != null) {
            vungleHelper.destroy();
        }
        // チャートブースト終了処理
        if(mChartboostHelper != null){
            mChartboostHelper.destroy();
        }
        if (mHelper != null)
            mHelper.dispose();
        // Nulling the field lets consume listeners that fire later see the helper as gone and end
        // their flow.
        mHelper = null;

        adGenerationHelper.clean();

        super.onDestroy();
    }

    /**
     * Routes by request code: each billing line gets a result only under its own code and only if
     * its helper exists, otherwise the chain falls through to the final else and the base class
     * handles it. A result the helper does not handle is passed to the base class too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");

        if (requestCode == RC_REQUEST && mHelper != null) {
            // Pass on the activity result to the helper for handling
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app
                // billing...
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
        else if (requestCode == RC_REQUEST_SIDESTORY && mHelperSideStory != null) {
            // Pass on the activity result to the helper for handling
            if (!mHelperSideStory.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app
                // billing...
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
        else if (requestCode == RC_REQUEST_BONUSSTORY && mHelperBonusStory != null) {
            if (!mHelperBonusStory.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
        else if (requestCode == RC_REVIEW_MAIL) {
            Log.i("------------", "----------RC_REVIEW_MAIL---- resultCode = " + resultCode);

            onSendMailResult(true);
        }
        else{

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Creates the GL surface with RGB565 colour, no alpha, a 16-bit depth buffer and an 8-bit
     * stencil buffer.
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Log.d(TAG, "onCreateView()");
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // top order color buffer, depth buffer, stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    /**
     * A back key release while the recommendation web view is shown becomes a goBack on the UI
     * thread. Several releases queued before the runnable runs still trigger one goBack, because
     * the first runnable clears the flag.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && RecmWebView.is_show) {
            is_req_back_key = true;
            Log.i("keydown", "KEYCODE_BACK=" + KeyEvent.KEYCODE_BACK + " event=" + event.getKeyCode());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("","onKeyDown: KEYCODE_BACK");
                    if(is_req_back_key) {
                        RecmWebView.goBack();
                        is_req_back_key = false;
                    }
                }
            });
            return true;
        }
        // WebView表示中はキー操作を止める
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (RecmWebView.is_show || RewardWebView.is_show) return true;
        } else {
            if (RewardWebView.is_show) return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shows assets/<load_file>.html at a position and size given in 320-wide design units. Width,
     * height and left are scaled by screenWidth/320; top is used unscaled as pixels. Example on a
     * 1080-pixel-wide screen: scale 3.375, so a 100x50 box at left 10 becomes 337x168 at left 33.
     */
    public static void ServiceRequestLocalLeft(String load_file,final float left,final float top,final float width,final float height,final int tag_id){
        Log.d(TAG,"ServiceRequestLocalLeft:"+tag_id);

        // The float arguments are truncated to ints before scaling, so 10.9 becomes 10.
        final String l_load_file = load_file;
        final int l_left = (int)left;
        final int l_top = (int)top;
        final int l_width = (int)width;
        final int l_height = (int)height;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final WebView v = new WebView(activity);
                v.setBackgroundColor(Color.TRANSPARENT);
                v.getSettings().setJavaScriptEnabled(true);
                v.setHorizontalScrollBarEnabled(false);
                v.setVerticalScrollBarEnabled(false);

                v.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        boolean ret = false;

                        Log.d(TAG, "shouldOverrideUrlLoading:" + url);

                        if(url.length() >= 9 && url.substring(0, 9).equals("native://")) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("native", "http")));
                            activity.startActivity(browserIntent);
                            ret = true;
                        }
                        else if(url.length() >= 10 && url.substring(0, 10).equals("natives://")) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("natives", "https")));
                            activity.startActivity(browserIntent);
                            ret = true;
                        }

                        return ret;
                    }
                });

                float scale =  ((float)windowWidht /WEB_VIEW_CONTENT_SIZE);
                int v_width = (int)((float)l_width *scale);
                int v_height = (int)((float)l_height *scale);
                int v_top = l_top;
                int v_left = (int)((float)l_left *scale);

                Log.d(TAG,"windowWidht:"+windowWidht);
                Log.d(TAG,"windowHeight:"+windowHeight);
                Log.d(TAG,"l_width:"+l_width);
                Log.d(TAG,"l_height:"+l_height);
                Log.d(TAG,"v_width:"+v_width);
                Log.d(TAG,"v_height:"+v_height);
                Log.d(TAG,"v_top:"+v_top);
                Log.d(TAG,"v_left:"+v_left);

                String url = "file:///android_asset/" + String.format("%s.html", l_load_file);
                Log.d(TAG,"load url:"+url);

                v.loadUrl(url);
                // Stored by tag so ServiceExist and ServiceRemove can find it.
                mWebViews.put(tag_id, v);

                // In the vertical layout, a bottom margin of minus the previous child's height
                // pulls the new child up to the previous child's top, so each view is placed by
                // its own margins from the same origin and the views overlap instead of stacking.
                // A previous view that has not been laid out yet has height 0 and is not
                // overlapped.
                View last_view = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount() - 1);
                if(last_view != null){
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)last_view.getLayoutParams();
                    llp.bottomMargin = last_view.getHeight() *-1;
                    last_view.setLayoutParams(llp);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v_width,v_height);
                lp.setMargins(v_left,v_top,0,0);

                v.setLayoutParams(lp);

                mWebViewRoot.addView(v);
            }
        });
    }

    /**
     * Same as the left variant, but top is measured from the vertical screen centre and scaled
     * too, and left gains a 10-unit offset. On a 1080x1920 screen (scale 3.375), left 0 and top 20
     * give v_left 33 and v_top 960 + 67.5 = 1027.
     */
    public static void ServiceRequestLocalCenter(String load_file,final float left,final float top,final float width,final float height,final int tag_id){
        Log.d(TAG, "ServiceRequestLocalCenter:" + tag_id);

        final String l_load_file = load_file;
        final int l_left = (int)left;
        final int l_top = (int)top;
        final int l_width = (int)width;
        final int l_height = (int)height;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final WebView v = new WebView(activity);

                v.setBackgroundColor(Color.TRANSPARENT);
                v.getSettings().setJavaScriptEnabled(true);
                v.setHorizontalScrollBarEnabled(false);
                v.setVerticalScrollBarEnabled(false);

                v.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.d(TAG, "shouldOverrideUrlLoading:" + url);
                        if(url.length() >= 6 && url.substring(0, 6).equals("native")) {
                            url = url.replaceFirst("native", "http");
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(browserIntent);
                        return true;
                    }
                });

                float scale =  ((float)windowWidht /WEB_VIEW_CONTENT_SIZE);
                int v_width = (int)((float)l_width *scale);
                int v_height = (int)((float)l_height *scale);
                int v_top = (int)( (((float)windowHeight/2f)+((float)l_top *scale)) );
                int v_left = (int)(((float)l_left *scale) + ((float)10 *scale));

                Log.d(TAG,"windowWidht:"+windowWidht);
                Log.d(TAG,"windowHeight:"+windowHeight);
                Log.d(TAG,"l_width:"+l_width);
                Log.d(TAG,"l_height:"+l_height);
                Log.d(TAG,"v_width:"+v_width);
                Log.d(TAG,"v_height:"+v_height);
                Log.d(TAG,"v_top:"+v_top);
                Log.d(TAG,"v_left:"+v_left);

                String url = "file:///android_asset/" + String.format("%s.html", l_load_file);
                Log.d(TAG,"load url:"+url);

                v.loadUrl(url);
                mWebViews.put(tag_id, v);

                View last_view = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount() - 1);
                if(last_view != null){
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)last_view.getLayoutParams();
                    llp.bottomMargin = last_view.getHeight() *-1;
                    last_view.setLayoutParams(llp);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(v_width,v_height);
                lp.setMargins(v_left,v_top,0,0);

                v.setLayoutParams(lp);

                mWebViewRoot.addView(v);
            }
        });
    }

    /**
     * Returns 1 or 0 for the native caller; it reflects only requests whose UI-thread runnable has
     * already run.
     */
    public static int ServiceExist(final int tag){
        Log.d(TAG, "ServiceExist:" + tag);

        boolean ret = mWebViews.containsKey(tag);
        return ret? 1:0;
    }

    /**
     * Removal runs on the UI thread; an unknown tag is ignored.
     */
    public static void ServiceRemove(final int tag){
        Log.d(TAG,"ServiceRemove:"+tag);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView v = mWebViews.get(tag);
                if(v != null) {
                    mWebViewRoot.removeView(v);
                    mWebViews.remove(tag);

                    // The new last child has no follower to overlap any more, so its negative
                    // bottom margin is reset to 0.
                    View last_view = mWebViewRoot.getChildAt(mWebViewRoot.getChildCount() - 1);
                    if (last_view != null) {
                        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) last_view.getLayoutParams();
                        llp.bottomMargin = 0;
                        last_view.setLayoutParams(llp);
                    }
                }
            }
        });
    }

    /**
     * Opens the on-demand text wall unless a dialog is already up or the controller was never
     * created.
     */
    public static void showAdWall() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((aidTextAdController != null) && (aidTextAdController.isDialogShown() == false)) {
                    aidTextAdController.showDialog(AdController.DialogType.ON_DEMAND);
                }
            }
        });
    }
    /**
     * Shows the exit dialog; its quit button ends the game through the cocosEnd override set up in
     * onCreate.
     */
    public static void showAidExit() {
        Log.i(TAG, "showAidExit()");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((aidAdController != null) && (aidAdController.isDialogShown() == false)) {
                    aidAdController.showDialog(AdController.DialogType.ON_EXIT);
                }
            }
        });
    }

    /**
     * These entry points do nothing, and isFirstShowAppliPromotionWallOnToday always returns
     * false.
     */
    public static void showAppliPromotionWall() {
    }

    public static void showAppliPromotionWallPopup() {

    }
    public static boolean isFirstShowAppliPromotionWallOnToday() {
        boolean ret = false;
        return ret;
    }

    /**
     * Uses the screen size class before API 13 (HONEYCOMB_MR2), where smallestScreenWidthDp is not
     * available, and a 600 dp smallest width from then on; a device whose smallest width is 533 dp
     * counts as a phone.
     */
    public static boolean isTablet(){
        Context context = activity.getApplicationContext();
        Resources r = context.getResources();
        Configuration configuration = r.getConfiguration();
        boolean isTablet = false;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2){
            isTablet = (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } else {
            isTablet = configuration.smallestScreenWidthDp >= 600;
        }
        Log.i(TAG, "  isTablet = " + isTablet);
        return isTablet;
    }


    /**
     * urlType is ignored; the URL opens in whatever app handles ACTION_VIEW for it.
     */
    public static void goURL(String urlName,int urlType){
        Log.d(TAG, "secret2people::goURL");

        final String lc_UrlName = urlName;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(lc_UrlName));
                activity.startActivity(browserIntent);
            }
        });
    }

    /**
     * Creates the public Pictures directory if it is missing, then writes data to saveFilePath, a
     * full path the caller supplies. Errors are logged and not reported back to native.
     */
    public static void saveStill(final byte[] data, final String saveFilePath){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                File savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File saveFile = new File(saveFilePath);
                if (!savePath.exists()){
                    savePath.mkdir();
                }
                try (FileOutputStream fos = new FileOutputStream(saveFile)) {
                    fos.write(data);
                }catch (Exception e){
                    Log.e("Debug", e.getMessage());
                }
            }
        });

    }

    /**
     * Unlike goURL, starts the activity on the calling thread.
     */
    public static void launchUrl(String path){
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
        activity.startActivity(i);
    }

    /**
     * Builds a full-screen layer holding a fixed-size box for the icon ad web view. The box is
     * sized from the real screen width over a 640-wide design: 1080/640 = 1.6875 times 114 gives
     * 192 pixels square. The web view is created once, added, and hidden until setVisibleAmoadIcon
     * shows it.
     */
    private static void setupAmoad() {
        AMoAdLogger.getInstance().setEnabled(true);
        AMoAdLogger.getInstance().setAMoAdLoggerListener(new AMoAdLoggerListener() {
            @Override
            public void onLog(int level, String tag, String msg, Throwable throwable) {
                Log.i("AMoAdLogger", tag + ": " + msg);
            }
        });


        AMoAdWeb.prepareAd(activity);
        LinearLayout fl = new LinearLayout(activity);
        activity.addContentView(fl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mAmoadViewRoot = new LinearLayout(activity);

        Point point = FileUtil.getRealSize(activity);
        float scale_rate = (float)point.x/640f;
        Log.i("----------", "point.x = " + point.x + ", scale_rate = " + scale_rate);
        mAmoadViewRoot.setLayoutParams(new LayoutParams((int)(amoadWebViewWidth *scale_rate), (int)(amoadWebViewHeight *scale_rate)));

        mAmoadViewRoot.setHorizontalScrollBarEnabled(false);
        mAmoadViewRoot.setVerticalScrollBarEnabled(false);
        fl.addView(mAmoadViewRoot);

        if(amoadWebView == null) {
            amoadWebView = new WebView(activity);
            amoadWebView.getSettings().setJavaScriptEnabled(true);
            amoadWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The ad SDK decides whether to take over each navigation; its result is
                    // returned unchanged.
                    final boolean ret = AMoAdWeb.shouldOverrideUrlLoading(view, url);
                    Log.i("amoad::", "url = " + url + " ret=" + ret);

                    return ret;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    amoad_load_counter++;
                    Log.i("amoad::", "onPageFinished: count( " + amoad_load_counter + " ) url=" + url);
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Log.i("amoad::", "onPageStarted: url=" + url);
                    super.onPageStarted(view, url, favicon);
                }

                // Logs, then leaves the default handling, which cancels the load.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    Log.e("amoad::", "onReceivedSslError: error=" + error.toString());
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Log.e("amoad::", "onReceivedError: url=" + failingUrl + " desc=" + description);
                }
            });
            
            // Overview mode plus a wide viewport fit the ad page into the small box.
            amoadWebView.getSettings().setLoadWithOverviewMode(true);
            amoadWebView.getSettings().setUseWideViewPort(true);
            amoadWebView.setBackgroundColor(Color.TRANSPARENT);
            amoadWebView.setHorizontalScrollBarEnabled(false);
            amoadWebView.setVerticalScrollBarEnabled(false);
        }

        mAmoadViewRoot.addView(amoadWebView);
        mAmoadViewRoot.setVisibility(View.INVISIBLE);
    }

    /**
     * Schedules at most one reload timer, and only after the first icon load. Every 30 s it counts
     * a tick; if the icon is visible it resets the count and reloads, so the count keeps climbing
     * only while the icon is hidden.
     */
    public static void createAmoadIconintervalTimer(){
        if(amoadUpdateTimer == null && !is_first_amoad_load) {
            amoadUpdateTimer = new Timer();
            amoadUpdateTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    amoad_load_wait_counter++;
                    // The counter goes up first so it measures ticks since the last reload; a
                    // visible icon uses up the tick and reloads.
                    if (amoadWebView != null && mAmoadViewRoot.getVisibility() == View.VISIBLE) {
                        amoad_load_wait_counter = 0;

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("load...", "loadUrl: " + activity.getString(R.string.amoad_icon_url));
                                // loadUrl has to run on the UI thread, hence the post from the
                                // timer's thread.
                                amoadWebView.loadUrl(activity.getString(R.string.amoad_icon_url));
                            }
                        });

                    }
                }
            }, AMOAD_UPDATE_INTERVAL, AMOAD_UPDATE_INTERVAL);
        }

    }

    /**
     * Detaches the web view, then either hides the box or reattaches it and shows it. x and y are
     * in 640-wide design units, scaled like the box; a negative coordinate keeps the previous
     * position. Example: x 20 and y 40 on a 1080-pixel-wide screen give margins 33 and 67.
     */
    public static void setVisibleAmoadIcon(boolean show, final int x, final int y) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("----------", "setVisibleAmoadIcon: point: x = " + x + ", y = " + y);
                Point point = FileUtil.getRealSize(activity);
                float scale_rate = (float)point.x/640f;

                mAmoadViewRoot.removeAllViews();

                if (!show) {
                    mAmoadViewRoot.setVisibility(View.INVISIBLE);
                } else {
                    // The first show loads the icon directly; after that the periodic timer may be
                    // created.
                    if (is_first_amoad_load) {
                        is_first_amoad_load = false;
                        amoadWebView.loadUrl(activity.getString(R.string.amoad_icon_url));
                    }

                    // After at least two hidden ticks (about one minute) the stale icon reloads at
                    // once, and the timer is dropped so the call below restarts it with a fresh 30
                    // s phase.
                    if (amoad_load_wait_counter >= AMOAD_UPDATE_WAIT_TIME && amoadUpdateTimer != null) {
                        amoad_load_wait_counter = 0;

                        amoadUpdateTimer.cancel();
                        amoadUpdateTimer = null;

                        amoadWebView.loadUrl(activity.getString(R.string.amoad_icon_url));
                    }

                    if (x >= 0 && y >= 0) {
                        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)mAmoadViewRoot.getLayoutParams();
                        margin.setMargins((int)((float)x * scale_rate), (int)((float)y * scale_rate), 0, 0);
                        mAmoadViewRoot.requestLayout();
                    }

                    mAmoadViewRoot.setVisibility(View.VISIBLE);
                    mAmoadViewRoot.addView(amoadWebView);

                    createAmoadIconintervalTimer();
                }
            }
        });
    }

    /**
     * Plays the bundled op raw resource full screen above the GL view. A non-zero i_isEnableSkip
     * lets a tap on the frame end the movie early; completion and skip both stop playback and
     * notify native through openingMovieEnd.
     */
    public static void playOpeningMovie(int i_isEnableSkip, final float volume){
        final boolean isEnableSkip = i_isEnableSkip != 0;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int mp = FrameLayout.LayoutParams.MATCH_PARENT;

                FrameLayout fl = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.movie_layout, null);
                fl.setLayoutParams(new LayoutParams(mp, mp));
                mVideoViewRoot.addView(fl);

                mVideoView = (VideoView)fl.findViewById(R.id.movie_videoView);

                String filepath = "android.resource://"+activity.getPackageName()+"/"+R.raw.op;
                Log.i(TAG, "filepath = " + filepath + " isEnableSkip: " + isEnableSkip);

                fl.setBackgroundColor(Color.TRANSPARENT);
                AudioManager manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                old_volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Scales the music stream for the movie's duration; the int cast truncates, so old
                // level 7 with volume 0.5 gives 3, and stopOpeningMovie later restores 7. Flag 0
                // shows no volume UI.
                manager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)((float)old_volume *volume), 0);

                // Places the video surface above the GL surface so it is visible.
                mVideoView.setZOrderMediaOverlay(true);
                mVideoView.setVideoPath(filepath);
                mVideoView.setOnPreparedListener(new OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mVideoView.start();
                    }
                });
                mVideoView.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopOpeningMovie();
                        activity.openingMovieEnd();
                    }
                });

                if(isEnableSkip) {
                    // The tap handler is attached only when skipping is enabled.
                    LinearLayout frame = (LinearLayout) fl.findViewById(R.id.movie_frame);
                    frame.setClickable(true);
                    frame.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(TAG, "  onClick");
                            stopOpeningMovie();
                            activity.openingMovieEnd();
                        }
                    });
                }
            }
        });
    }

    /**
     * Restores the saved volume first, so it runs even when no movie is present, then releases the
     * video view and clears the layer.
     */
    public static void stopOpeningMovie(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AudioManager manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                manager.setStreamVolume(AudioManager.STREAM_MUSIC, old_volume, 0);

                if(mVideoView != null){
                    mVideoView.setZOrderMediaOverlay(false);
                    mVideoView.stopPlayback();
                    mVideoView = null;
                }

                seekPoint = 0;

                // Clearing the layer removes the inflated movie frame, so the next
                // playOpeningMovie inflates a new one.
                mVideoViewRoot.removeAllViews();
            }
        });
    }

    /**
     * Called from onPause; records the position for resumeOpeningMovie.
     */
    public static void pauseOpeningMovie(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mVideoView != null){
                    // getCurrentPosition gives milliseconds, the unit seekTo takes back in
                    // resumeOpeningMovie.
                    seekPoint = mVideoView.getCurrentPosition();
                }
            }
        });
    }

    /**
     * Seeks to the saved position; playback is not restarted here.
     */
    public static void resumeOpeningMovie(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mVideoView != null){
                    mVideoView.seekTo(seekPoint);
                }
            }
        });
    }

    public static void showNowLoading(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNowLodingFrame.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void hideNowLoading(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNowLodingFrame.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Maps the type tag to its container and the helper method: the rectangle and both
     * interstitials use initRectangle, header and footer their banner variants. An unknown tag
     * does nothing.
     */
    static void initAdgRect(String location_id, int tag) {
        Log.i("Adgeneration", "initAdgRect() location_id = " + location_id);

        final String l_loacation_id = location_id;
        final int l_tag = tag;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adGenerationHelper != null) {
                    switch (l_tag) {
                        case AdgAdType_rect:
                            // Each container is found in the layouts added during onCreate; the
                            // location id comes from the caller.
                            RelativeLayout ad_container_rect = (RelativeLayout) activity.findViewById(R.id.adg_rect);
                            adGenerationHelper.initRectangle(l_loacation_id, ad_container_rect, AdgAdType_rect);
                            break;
                        case AdgAdType_inter_one:
                            RelativeLayout ad_container_one = (RelativeLayout) activity.findViewById(R.id.adg_inter_one);
                            adGenerationHelper.initRectangle(l_loacation_id, ad_container_one, AdgAdType_inter_one);
                            break;
                        case AdgAdType_inter_two:
                            RelativeLayout ad_container_two = (RelativeLayout) activity.findViewById(R.id.adg_inter_two);
                            adGenerationHelper.initRectangle(l_loacation_id, ad_container_two, AdgAdType_inter_two);
                            break;

                        case AdgAdType_header:
                            RelativeLayout ad_container_header = (RelativeLayout) activity.findViewById(R.id.adg_header);
                            adGenerationHelper.initBannerHeader(l_loacation_id, ad_container_header, AdgAdType_header);
                            break;
                        case AdgAdType_footer:
                            RelativeLayout ad_container_footer = (RelativeLayout) activity.findViewById(R.id.adg_footer);
                            adGenerationHelper.initBannerFooter(l_loacation_id, ad_container_footer, AdgAdType_footer);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Shows or hides the ad identified by tag; the close buttons built in onCreate call it with
     * false.
     */
    static void showAdgRect(final boolean isShow, String location_id, int tag) {
        final String l_location_id = location_id;
        final int l_tag = tag;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adGenerationHelper != null) {
                    adGenerationHelper.showRectangle(isShow, l_location_id, l_tag);
                }
            }
        });
    }

    /**
     * Schedules the notification pushTimeSec seconds from now, as epoch milliseconds: 3600 adds
     * 3,600,000 ms. The label identifies it for CancelLocalPush.
     */
    public static void RequestLocalPush(final int pushTimeSec, final String message, final String label) {
        // 現在時刻に秒数を加算
        long time = new Date().getTime();
        time += (long) (pushTimeSec * 1000);

        Log.i(TAG, "scheduleLocalNotification::" + new Date(time));

        LocalPushManager.getInstance(activity).setLocalPush(label, message, time);
    }

    public static void CancelLocalPush(String label) {
        LocalPushManager.getInstance(activity).resetLocalPush(label);
    }

    /**
     * Returns 0 if the package lookup fails.
     */
    public static int getVersionCode() {
        // バージョン情報
        PackageManager pm = activity.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * These show and hide wrappers post to the UI thread and call showAdgRect, which posts once
     * more.
     */
    public static void showAdgenerationHeader() {
        Log.i(TAG, "showAdgenerationHeader()");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAdgRect(true, activity.getString(R.string.adg_banner_header_adid), AdgAdType_header);
            }
        });
    }
    public static void hideAdgenerationHeader() {
        Log.i(TAG, "hideAdgenerationHeader()");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAdgRect(false, activity.getString(R.string.adg_banner_header_adid), AdgAdType_header);
            }
        });
    }

    public static void showAdgenerationFooter() {
        Log.i(TAG, "showAdgenerationFooter()");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAdgRect(true, activity.getString(R.string.adg_banner_footer_adid), AdgAdType_footer);
            }
        });
    }
    public static void hideAdgenerationFooter() {
        Log.i(TAG, "hideAdgenerationFooter()");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAdgRect(false, activity.getString(R.string.adg_banner_footer_adid), AdgAdType_footer);
            }
        });
    }

    /**
     * Prepares interstitial two, the one showAdgenerationInterstatial shows.
     */
    public static void initAdgenerationInterstatial() {
        Log.i(TAG, "initAdgenerationInterstatial()");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initAdgRect(activity.getString(R.string.adg_inter_two_adid), AdgAdType_inter_two);
            }
        });
    }

    public static void showAdgenerationInterstatial() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAdgRect(true, activity.getString(R.string.adg_inter_two_adid), AdgAdType_inter_two);
            }
        });
    }

    /**
     * Three full-screen transparent layers stacked in one frame: header banners align to the top
     * centre, footer and native rectangle ads to the bottom centre.
     */
    private static void createAdmobViews() {
        int mp = FrameLayout.LayoutParams.MATCH_PARENT;

        FrameLayout admobfl = new FrameLayout(activity);
        admobfl.setLayoutParams(new LayoutParams(mp, mp));
        activity.addContentView(admobfl, new LayoutParams(mp, mp));

        // Header
        mAdmobHeaderViewRoot = new LinearLayout(activity);
        mAdmobHeaderViewRoot.setBackgroundColor(Color.TRANSPARENT);
        mAdmobHeaderViewRoot.setOrientation(LinearLayout.VERTICAL);
        mAdmobHeaderViewRoot.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        mAdmobHeaderViewRoot.setLayoutParams(new LayoutParams(mp, mp));
        admobfl.addView(mAdmobHeaderViewRoot);

        // Footer
        mAdmobFooterViewRoot = new LinearLayout(activity);
        mAdmobFooterViewRoot.setBackgroundColor(Color.TRANSPARENT);
        mAdmobFooterViewRoot.setOrientation(LinearLayout.VERTICAL);
        mAdmobFooterViewRoot.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mAdmobFooterViewRoot.setLayoutParams(new LayoutParams(mp, mp));
        admobfl.addView(mAdmobFooterViewRoot);

        // Rect
        mAdmobRectViewRoot = new LinearLayout(activity);
        mAdmobRectViewRoot.setBackgroundColor(Color.TRANSPARENT);
        mAdmobRectViewRoot.setOrientation(LinearLayout.VERTICAL);
        mAdmobRectViewRoot.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mAdmobRectViewRoot.setLayoutParams(new LayoutParams(mp, mp));
        admobfl.addView(mAdmobRectViewRoot);


    }

    /**
     * The first call creates a standard banner with unitID and loads it; later calls only make the
     * existing banner visible, so a different unitID is ignored.
     */
    public static void showAdmobHeader(String unitID) {
        Log.i(TAG, "showAdmobHeader()");
        final String unit_id = unitID;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdmobHeaderView != null) {
                    mAdmobHeaderView.setVisibility(View.VISIBLE);
                } else {
                    mAdmobHeaderView = new AdView(activity);

                    mAdmobHeaderView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    // AdSize.BANNER is the standard 320x50 dp banner size.
                    mAdmobHeaderView.setAdSize(AdSize.BANNER);
                    mAdmobHeaderView.setAdUnitId(unit_id);

                    mAdmobHeaderView.setVisibility(View.VISIBLE);
                    mAdmobHeaderViewRoot.addView(mAdmobHeaderView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdmobHeaderView.loadAd(adRequest);
                }
            }
        });
    }

    /**
     * INVISIBLE keeps the banner's space and its loaded ad; showAdmobHeader makes it visible
     * again.
     */
    public static void hideAdmobHeader() {
        Log.i(TAG, "hideAdmobHeader()");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdmobHeaderView != null) {
                    mAdmobHeaderView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Same as the header, placed in the bottom-aligned layer.
     */
    public static void showAdmobFooter(String unitID) {
        Log.i(TAG, "showAdmobFooter()");
        final String unit_id = unitID;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdmobFooterView != null) {
                    mAdmobFooterView.setVisibility(View.VISIBLE);
                } else {
                    mAdmobFooterView = new AdView(activity);

                    mAdmobFooterView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    mAdmobFooterView.setAdSize(AdSize.BANNER);
                    mAdmobFooterView.setAdUnitId(unit_id);

                    mAdmobFooterView.setVisibility(View.VISIBLE);
                    mAdmobFooterViewRoot.addView(mAdmobFooterView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdmobFooterView.loadAd(adRequest);
                }
            }
        });
    }

    public static void hideAdmobFooter() {
        Log.i(TAG, "hideAdmobFooter()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdmobFooterView != null) {
                    mAdmobFooterView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * The Button variants share the plain methods' single interstitial, so readiness and loading
     * are common to both.
     */
    public static void initAdmobInterstatialButton(String unitID) {
        initAdmobInterstatial(unitID);
    }

    public static boolean isReadyAdmobInterstatialButton() {
        return isReadyAdmobInterstatial();
    }

    public static void forceReloadAdmobInterstatialButton() {
        forceReloadAdmobInterstatial();
    }

    public static void showAdmobInterstatialButton() {
        showAdmobInterstatial();
    }

    /**
     * Creates the interstitial on the first call, with the first unitID and its listener, then
     * requests an ad. The listener keeps it loaded: closing triggers a reload, a failed load
     * retries after 10 s through a one-shot timer, and a successful load sets the ready flag.
     */
    public static void initAdmobInterstatial(String unitID) {
        Log.i(TAG, "initAdmobInterstatial()");

        final String unit_id = unitID;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_isReadyAdMobInterStatial = false;

                // The listener and unit id are fixed by the first call; later calls with another
                // unitID only request a new ad for the existing unit.
                if (mAdMobInterStatialView == null) {
                    mAdMobInterStatialView = new InterstitialAd(activity);
                    mAdMobInterStatialView.setAdUnitId(unit_id);

                    mAdMobInterStatialView.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.i(TAG, "AdmobInterstatial: AdListener: onAdClosed()");
                            // Closing an ad requests the next one at once, so a later show can use
                            // a new ad once it loads.
                            forceReloadAdmobInterstatial();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            Log.i(TAG, "AdmobInterstatial: AdListener: onAdFailedToLoad()");
                            final Timer oneshot_timer = new Timer();
                            oneshot_timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // The timer cancels itself after its single run so its thread
                                    // ends.
                                    oneshot_timer.cancel();
                                    forceReloadAdmobInterstatial();
                                }
                            }, 10 * 1000);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.i(TAG, "AdmobInterstatial: AdListener: onAdLoaded()");

                            // From here isReadyAdmobInterstatial returns true until the next
                            // reload starts.
                            m_isReadyAdMobInterStatial = true;
                        }
                    });
                }

                AdRequest adRequest = new AdRequest.Builder().build();
                mAdMobInterStatialView.loadAd(adRequest);
                // Loading is asynchronous, so this normally reads false and readiness arrives
                // through onAdLoaded.
                m_isReadyAdMobInterStatial = mAdMobInterStatialView.isLoaded();

            }
        });
    }

    public static boolean isReadyAdmobInterstatial() {
        return m_isReadyAdMobInterStatial;
    }

    /**
     * Requires initAdmobInterstatial to have created the ad. The ready flag is cleared at once on
     * the caller's thread, so isReadyAdmobInterstatial reports false even before the UI-thread
     * reload runs.
     */
    public static void forceReloadAdmobInterstatial() {
        m_isReadyAdMobInterStatial = false;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdMobInterStatialView.loadAd(adRequest);

                m_isReadyAdMobInterStatial = mAdMobInterStatialView.isLoaded();
            }
        });
    }

    /**
     * Shows the ad only if it is loaded; otherwise nothing happens and native gets no callback.
     */
    public static void showAdmobInterstatial() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "showAdmobInterstatial() isLoaded=" + mAdMobInterStatialView.isLoaded());
                // Readiness is checked again on the UI thread right before showing.
                if (mAdMobInterStatialView.isLoaded()) {
                    mAdMobInterStatialView.show();
                }
            }
        });
    }


    /**
     * Each call builds a new helper bound to the rectangle layer from createAdmobViews.
     */
    public static void initAdmobNativeAd(final String unit_id){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                admobNativeHelper = new AdmobNativeHelper(activity);
                admobNativeHelper.init(unit_id, mAdmobRectViewRoot);
            }
        });
    }
    /**
     * The null check runs on the caller's thread before posting.
     */
    public static void showAdmobNativeAd(){
        if (admobNativeHelper != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    admobNativeHelper.show();
                }
            });
        }
    }
    public static void hideAdmobNativeAd(){
        if (admobNativeHelper != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    admobNativeHelper.hide();
                }
            });
        }
    }

    /**
     * Start of the main product line: shows the spinner, copies the ids, builds a fresh IabHelper
     * and starts setup. On success the inventory query continues in mGotInventoryListener; on
     * setup failure the spinner is dismissed and native receives nothing.
     */
    public static void getSkuDetailsList(final String[] list) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The spinner stays until a setup failure, a failed query, the consume callbacks
                // or the end of the details load dismisses it.
                showProgress("");
                // プロダクトIDを配列でセット
                skuList = new ArrayList<String>();
                // Copied into a new list each call, replacing the ids of any earlier request.
                for (int i = 0, length = list.length; i < length; i++) {
                    skuList.add(list[i]);
                }
                // 1. ライブラリー初期化
                mHelper = new IabHelper(activity, base64EncodedPublicKey);
                // デバッグ情報(異常系) OFF
                mHelper.enableDebugLogging(false);
                Log.d(TAG, "secret2people::" + "Starting setup.");
                // 2. セットアップ完了リスナー登録
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(IabResult result) {
                        Log.d(TAG, "secret2people::" + "Setup finished.");
                        if (!result.isSuccess()) {
                            // 接続失敗
                            dismissProgress();
                            return;
                        } else {
                            // 接続成功 プロダクトIDをセットしてリクエスト
                            mHelper.queryInventoryAsync(mGotInventoryListener);
                        }
                    }
                });

            }
        });
    }

    /**
     * Side story copy of getSkuDetailsList with its own list, helper and inventory listener; setup
     * failure again only dismisses the spinner.
     */
    public static void getSideStorySkuDetailsList(final String[] list) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress("");
                // プロダクトIDを配列でセット
                skuListSideStory = new ArrayList<String>();
                for (int i = 0, length = list.length; i < length; i++) {
                    skuListSideStory.add(list[i]);
                }
                // 1. ライブラリー初期化
                mHelperSideStory = new IabHelper(activity, base64EncodedPublicKey);
                // デバッグ情報(異常系) OFF
                mHelperSideStory.enableDebugLogging(false);
                Log.d(TAG, "secret2people::" + "Starting setup.");
                // 2. セットアップ完了リスナー登録
                mHelperSideStory.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(IabResult result) {
                        Log.d(TAG, "secret2people::" + "Setup finished.");
                        if (!result.isSuccess()) {
                            // 接続失敗
                            dismissProgress();
                            return;
                        } else {
                            // 接続成功 プロダクトIDをセットしてリクエスト
                            mHelperSideStory.queryInventoryAsync(mGotSideStoryInventoryListener);
                        }
                    }
                });

            }
        });
    }


    // 3. 全てのプロダクトIDの商品情報を取得してネイティブへ通知

    public static void getAllSkuDetails() {
        // Queries details for every id in skuList, fills four arrays in list order and caches each
        // SkuDetails for the purchase listener. The first id without details stops the loop, and
        // then native gets no callback at all; with every id found, native receives the arrays.
        // Example: for ids A, B, C where B is unknown, only A is cached and native is not called.
        Thread getProductsThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "secret2people::" + "getAllSkuDetails:start");
                boolean hasProductID = true;
                Inventory inv = null;
                int size;
                try {
                    // true asks the store for product details along with the owned purchases.
                    inv = mHelper.queryInventory(true, skuList);
                } catch (IabException e) {
                    Log.d(TAG, "secret2people::" + "getAllSkuDetails:IabException");
                    e.printStackTrace();
                    hasProductID = false;
                }

                if (inv != null && hasProductID) {

                    // 4. プロダクト情報を取得。プロダクトIDが一致するか判断
                    size = skuList.size();
                    Log.d(TAG, "secret2people::" + "getAllSkuDetails::" + size);
                    // ネイティブへ送る配列
                    String[] productIDs = new String[size];
                    String[] titles = new String[size];
                    String[] descs = new String[size];
                    String[] prices = new String[size];
                    // p always equals i here because the loop stops at the first missing id, so on
                    // success every array slot is filled.
                    int p = 0;
                    for (int i = 0; i < size; i++) {
                        // 同じプロダクトIDがある場合のみ配列へ突っ込む
                        if (!inv.hasDetails(skuList.get(i))) {
                            hasProductID = false;
                            break;
                        }
                        else {
                            SkuDetails item = inv.getSkuDetails(skuList.get(i));
                            // Cached under the sku the store returned, which the purchase listener
                            // later looks up.
                            skuDetailsList.put(item.getSku(), item);
                            prices[p] = item.getPrice();
                            productIDs[p] = item.getSku();
                            titles[p] = item.getTitle();
                            descs[p] = item.getDescription();
                            p++;
                            Log.d(TAG, "secret2people::" + "getAllSkuDetails::price:" + item.getPrice());
                            Log.d(TAG, "secret2people::" + "getAllSkuDetails::productID:" + item.getSku());
                            Log.d(TAG, "secret2people::" + "getAllSkuDetails::title:" + item.getTitle());
                            Log.d(TAG, "secret2people::" + "getAllSkuDetails::desc:" + item.getDescription());
                        }

                    }
                    // 配列登録に成功
                    if (hasProductID) {
                        dismissProgress();
                        onSuccessGetProductId(productIDs, titles, descs, prices);
                    }
                } else {
                    hasProductID = false;
                }
                if (!hasProductID) {
                    dismissProgress();
                }
            }
        });
        getProductsThread.run();
    }

    /**
     * Same as getAllSkuDetails for side stories, except that any failure also reports four null
     * arrays to native through onSuccessGetSideStoryProductId.
     */
    public static void getAllSideStorySkuDetails() {
        Thread getProductsThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "secret2people::" + "getAllSkuDetails:start");
                boolean hasProductID = true;
                Inventory inv = null;
                int size;
                try {
                    inv = mHelperSideStory.queryInventory(true, skuListSideStory);
                } catch (IabException e) {
                    Log.d(TAG, "secret2people::" + "getAllSkuDetails:IabException");
                    e.printStackTrace();
                    hasProductID = false;
                }

                if (inv != null && hasProductID) {
                    size = skuListSideStory.size();
                    Log.d(TAG, "secret2people::" + "getAllSkuDetails::" + size);
                    // ネイティブへ送る配列
                    String[] productIDs = new String[size];
                    String[] titles = new String[size];
                    String[] descs = new String[size];
                    String[] prices = new String[size];
                    int p = 0;
                    for (int i = 0; i < size; i++) {
                        // 同じプロダクトIDがある場合のみ配列へ突っ込む
                        if (!inv.hasDetails(skuListSideStory.get(i))) {
                            hasProductID = false;
                            break;
                        }
                        else {
                            SkuDetails item = inv.getSkuDetails(skuListSideStory.get(i));
                            skuDetailsListSideStory.put(item.getSku(), item);
                            prices[p] = item.getPrice();
                            productIDs[p] = item.getSku();
                            titles[p] = item.getTitle();
                            descs[p] = item.getDescription();
                            p++;
                            Log.d(TAG, "secret2people::" + "getAllSideStorySkuDetails::price:" + item.getPrice());
                            Log.d(TAG, "secret2people::" + "getAllSideStorySkuDetails::productID:" + item.getSku());
                            Log.d(TAG, "secret2people::" + "getAllSideStorySkuDetails::title:" + item.getTitle());
                            Log.d(TAG, "secret2people::" + "getAllSideStorySkuDetails::desc:" + item.getDescription());
                        }

                    }
                    // 配列登録に成功
                    if (hasProductID) {
                        dismissProgress();
                        onSuccessGetSideStoryProductId(productIDs, titles, descs, prices);
                    }
                } else {
                    hasProductID = false;
                }
                if (!hasProductID) {
                    dismissProgress();
                    onSuccessGetSideStoryProductId(null, null, null, null);
                }
            }
        });
        getProductsThread.run();
    }


    /**
     * Handles the result of purchaseProductId. A failed result ends the call with no native
     * callback. On success the matching sku from skuList is consumed and its payload checked: a
     * match reports the purchase to the analytics and attribution SDKs and tells native true, a
     * mismatch tells native false. A sku not in skuList is ignored.
     */
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (!result.isFailure()) {
                for (String sku  : skuList) {
                    if (purchase.getSku().equals(sku)){
                        // 成功
                        showProgress("","処理中...");
                        // Consumption starts before the payload check; mConsumeFinishedListener
                        // dismisses the spinner shown just above.
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);//購入済みにする
                        if (verifyDeveloperPayload(purchase)) {
                            Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
                            // チャートブーストPIT
                            try {
                                Log.d(TAG, "########## Send it to Chartboost PIT ###########");
                                // Details come from the cache filled by getAllSkuDetails; without
                                // them only the receipt report is skipped, and the rest of the
                                // flow still runs.
                                SkuDetails skuDetail = skuDetailsList.get(sku);
                                if (skuDetail != null && purchase != null) {
                                    String receipt_data = purchase.getOriginalJson();
                                    String receipt_signature;
                                    // An empty signature is replaced by a placeholder before the
                                    // receipt report.
                                    if (TextUtils.isEmpty(purchase.getSignature())) {
                                        receipt_signature = "test";
                                    } else {
                                        receipt_signature = purchase.getSignature();
                                    }
                                    if (TextUtils.isEmpty(receipt_signature)) {
                                        receipt_signature = "test";
                                    }

                                    if(skuDetail != null){
                                        // The price string is reported with a fixed JPY currency.
                                        CBAnalytics.trackInAppGooglePlayPurchaseEvent(
                                                skuDetail.getTitle(),
                                                skuDetail.getDescription(),
                                                skuDetail.getPrice(),
                                                "JPY",
                                                purchase.getSku(),
                                                receipt_data, receipt_signature);
                                    }
                                }

                            } catch (Exception e) {
                                Log.d(TAG, e.getMessage());
                            }
                            // Native is told after the receipt report, whose exceptions are caught
                            // so they cannot stop this call.
                            onFinishedPurchase(true, sku);
                            IgawAdbrix.buy(sku);
                            // Attribution revenue comes from AdjustPurchaseEvent's entry for the
                            // sku; a sku without an entry sends no event.
                            AdjustPurchaseEvent apEvent = AdjustPurchaseEvent.getPurchaseEvent(sku);
                            if(apEvent != null){
                                AdjustEvent event = new AdjustEvent(apEvent.getAdjustToken());
                                event.setRevenue(apEvent.getPrice(), "JPY");
                                Adjust.trackEvent(event);
                            }
                        } else {
                            // 約束不履行
                            // 購入プロセスを終了
                            onFinishedPurchase(false, sku);

                        }
                    }
                }
            }


        }
    };

    // PurchaseSideStory定義
    static IabHelper.OnIabPurchaseFinishedListener mSideStoryPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Side story counterpart: same steps with the side story helper, details cache and event
        // table, verifying through verifyDeveloperPayload.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (!result.isFailure()) {
                for (String sku  : skuListSideStory) {
                    if (purchase.getSku().equals(sku)){
                        // 成功
                        showProgress("","処理中...");
                        mHelperSideStory.consumeAsync(purchase, mSideStoryConsumeFinishedListener);//購入済みにする
                        if (verifyDeveloperPayload(purchase)) {
                            Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
                            // チャートブーストPIT
                            try {
                                Log.d(TAG, "########## Send it to Chartboost PIT ###########");
                                SkuDetails skuDetail = skuDetailsListSideStory.get(sku);
                                if (skuDetail != null && purchase != null) {
                                    String receipt_data = purchase.getOriginalJson();
                                    String receipt_signature;
                                    if (TextUtils.isEmpty(purchase.getSignature())) {
                                        receipt_signature = "test";
                                    } else {
                                        receipt_signature = purchase.getSignature();
                                    }
                                    if (TextUtils.isEmpty(receipt_signature)) {
                                        receipt_signature = "test";
                                    }

                                    if(skuDetail != null){
                                        CBAnalytics.trackInAppGooglePlayPurchaseEvent(
                                                skuDetail.getTitle(),
                                                skuDetail.getDescription(),
                                                skuDetail.getPrice(),
                                                "JPY",
                                                purchase.getSku(),
                                                receipt_data, receipt_signature);
                                    }
                                }

                            } catch (Exception e) {
                                Log.d(TAG, e.getMessage());
                            }
                            onFinishedSideStoryPurchase(true, sku);
                            IgawAdbrix.buy(sku);
                            Log.i(TAG, "OnIabPurchaseFinishedListener::");
                            AdjustPurchaseEvent apEvent = AdjustPurchaseEvent.getSideStoryPurchaseEvent(sku);
                            if(apEvent != null){
                                AdjustEvent event = new AdjustEvent(apEvent.getAdjustToken());
                                event.setRevenue(apEvent.getPrice(), "JPY");
                                Adjust.trackEvent(event);
                            }
                        } else {
                            // 約束不履行
                            // 購入プロセスを終了
                            onFinishedSideStoryPurchase(false, sku);

                        }
                    }
                }
            }
        }
    };


    // getSkuDetailsList通知
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs after setup's inventory query. Each owned purchase of a listed sku is collected for
        // consumption and checked: a valid payload tells native the purchase succeeded and reports
        // the receipt, an invalid one overwrites the stored payload and tells native false. Then
        // all collected purchases are consumed in one batch and getAllSkuDetails loads the product
        // list. On query failure only the spinner is dismissed.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "secret2people::" + "Query inventory finished.");

            if (result.isFailure()) {
                Log.d(TAG, "secret2people::" + "Query inventory finished. failure");
                dismissProgress();
            } else {
                List<Purchase> purchases = new ArrayList<Purchase>();
                Log.d(TAG, "secret2people::" + "Query inventory was successful.");
                // 未消費が入っている可能性
                for (String sku : skuList){
                    Log.d(TAG, "secret2people::" + "before request comsume:" + sku);
                    // Non-null means the store still lists this sku as owned, that is, bought but
                    // not yet consumed.
                    Purchase purchase = inventory.getPurchase(sku);
                    Log.d(TAG, "secret2people::" + "before request comsume:" + purchase);

                    if (purchase != null) {
                        // 該当のがある
                        Log.d(TAG, "secret2people::" + "We have purchase. Consuming it." + sku);
                        purchases.add(purchase);

                        if (verifyDeveloperPayload(purchase)) {
                            Log.d(TAG, "secret2people::" + "server_update::" + "valid payload");
                            // Leftover purchases are reported to native as successful here, so a
                            // purchase whose consume did not finish is delivered on the next list
                            // load.
                            onFinishedPurchase(true, sku);
                            Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
                            // チャートブーストPIT
                            try {
                                Log.d(TAG, "########## Send it to Chartboost PIT ###########");
                                // Here the details come straight from this inventory, not from the
                                // cache.
                                SkuDetails skuDetail = inventory.getSkuDetails(sku);
                                if (skuDetail != null && purchase != null) {
                                    String receipt_data = purchase.getOriginalJson();
                                    String receipt_signature;
                                    if (TextUtils.isEmpty(purchase.getSignature())) {
                                        receipt_signature = "test";
                                    } else {
                                        receipt_signature = purchase.getSignature();
                                    }
                                    if (TextUtils.isEmpty(receipt_signature)) {
                                        receipt_signature = "test";
                                    }
                                    if(skuDetail != null){
                                        CBAnalytics.trackInAppGooglePlayPurchaseEvent(
                                                skuDetail.getTitle(),
                                                skuDetail.getDescription(),
                                                skuDetail.getPrice(),
                                                "JPY",
                                                purchase.getSku(),
                                                receipt_data, receipt_signature);
                                    }
                                }
                            } catch (Exception e) {
                                Log.d(TAG, e.getMessage());
                            }
                        } else {
                            // 約束不履行
                            // ローカルのペイロードを消して購入プロセスを終了
                            Log.d(TAG, "secret2people::" + "server_update::" + "invalid payload");
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
                            SharedPreferences.Editor edit = pref.edit();
                            // Overwrites the stored payload for this sku; createPayload writes a
                            // new one on the next purchase.
                            edit.putString(sku + "payload", "");
                            edit.commit();
                            onFinishedPurchase(false, sku);
                        }

                    }

                }

                // mConsumeMultiFinishedListener dismisses the spinner once the batch completes.
                showProgress("","処理中...");
                mHelper.consumeAsync(purchases, mConsumeMultiFinishedListener);//購入済み消費
                // 5. 必要な情報を取得
                getAllSkuDetails();
            }
        }

    };


    // PurchaseSideStory定義
    static IabHelper.QueryInventoryFinishedListener mGotSideStoryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Side story counterpart; unlike the main listener, a query failure also reports four null
        // arrays to native.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "secret2people::" + "Query inventory finished.");

            if (result.isFailure()) {
                Log.d(TAG, "secret2people::" + "Query inventory finished. failure");
                dismissProgress();
                onSuccessGetSideStoryProductId(null, null, null, null);
            } else {
                List<Purchase> purchases = new ArrayList<Purchase>();
                Log.d(TAG, "secret2people::" + "Query inventory was successful.");
                // 未消費が入っている可能性
                for (String sku : skuListSideStory){
                    Log.d(TAG, "secret2people::" + "before request comsume:" + sku);
                    Purchase purchase = inventory.getPurchase(sku);
                    Log.d(TAG, "secret2people::" + "before request comsume:" + purchase);

                    if (purchase != null) {
                        // 該当のがある
                        Log.d(TAG, "secret2people::" + "We have purchase. Consuming it." + sku);
                        purchases.add(purchase);

                        if (verifyDeveloperSideStoryPayload(purchase)) {
                            Log.d(TAG, "secret2people::" + "server_update::" + "valid payload");
                            onFinishedSideStoryPurchase(true, sku);
                            Log.d(TAG, "secret2people::" + "onFinishedSideStoryPurchase::");
                            Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
                            // チャートブーストPIT
                            try {
                                Log.d(TAG, "########## Send it to Chartboost PIT ###########");
                                SkuDetails skuDetail = inventory.getSkuDetails(sku);
                                if (skuDetail != null && purchase != null) {
                                    String receipt_data = purchase.getOriginalJson();
                                    String receipt_signature;
                                    if (TextUtils.isEmpty(purchase.getSignature())) {
                                        receipt_signature = "test";
                                    } else {
                                        receipt_signature = purchase.getSignature();
                                    }
                                    if (TextUtils.isEmpty(receipt_signature)) {
                                        receipt_signature = "test";
                                    }
                                    if(skuDetail != null){
                                        CBAnalytics.trackInAppGooglePlayPurchaseEvent(
                                                skuDetail.getTitle(),
                                                skuDetail.getDescription(),
                                                skuDetail.getPrice(),
                                                "JPY",
                                                purchase.getSku(),
                                                receipt_data, receipt_signature);
                                    }
                                }
                            } catch (Exception e) {
                                Log.d(TAG, e.getMessage());
                            }
                        } else {
                            // 約束不履行
                            // ローカルのペイロードを消して購入プロセスを終了
                            Log.d(TAG, "secret2people::" + "server_update::" + "invalid payload");
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
                            SharedPreferences.Editor edit = pref.edit();
                            edit.putString(sku + "payload", "");
                            edit.commit();
                            onFinishedSideStoryPurchase(false, sku);
                        }

                    }

                }

                showProgress("","処理中...");
                mHelperSideStory.consumeAsync(purchases, mSideStoryConsumeMultiFinishedListener);//購入済み消費
                // 5. 必要な情報を取得
                getAllSideStorySkuDetails();
            }
        }

    };



    // 7. 購入済みリストを調べる
    // 購入済みがあれば消費する== チート対策、アイテムを消費可能にする
    /* 8. コンシューム （購入済みを消費）
    consumeAsyncでは消費に成功した場合のみ購入済みアイテムリストから削除されます。IabResultで成功判定を行います。 */

    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Ends the single-item consume flow by dismissing the spinner; success, failure and a
        // helper nulled by onDestroy differ only in the log line.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "secret2people::" + "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (result.isFailure() || mHelper ==
                    null) {
                Log.d(TAG, "secret2people::" + "End consumption flow. failure");
                dismissProgress();
                return;
            }
            Log.d(TAG, "secret2people::" + "End consumption flow.");
            dismissProgress();
        }
    };

    // PurchaseSideStory定義
    static IabHelper.OnConsumeFinishedListener mSideStoryConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "secret2people::" + "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (result.isFailure() || mHelperSideStory ==
                    null) {
                Log.d(TAG, "secret2people::" + "End consumption flow. failure");
                dismissProgress();
                return;
            }
            Log.d(TAG, "secret2people::" + "End consumption flow.");
            dismissProgress();
        }
    };

// コンシューム(複数)

    static IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
        // Stops at the first failed result; on every path the spinner is dismissed exactly once,
        // also when results is empty.
        public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
            Log.d(TAG, "secret2people::" + "Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());

            // if we were disposed of in the meantime, quit.
            for (IabResult result : results) {
                if (result.isFailure() || mHelper ==
                        null) {
                    Log.d(TAG, "secret2people::" + "End consumption flow. failure");
                    dismissProgress();
                    return;
                }
            }
            Log.d(TAG, "secret2people::" + "End consumption flow.");

            dismissProgress();
        }
    };

    static IabHelper.OnConsumeMultiFinishedListener mSideStoryConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
        public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
            Log.d(TAG, "secret2people::" + "Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());

            // if we were disposed of in the meantime, quit.
            for (IabResult result : results) {
                if (result.isFailure() || mHelperSideStory ==
                        null) {
                    Log.d(TAG, "secret2people::" + "End consumption flow. failure");
                    dismissProgress();
                    return;
                }
            }
            Log.d(TAG, "secret2people::" + "End consumption flow.");

            dismissProgress();
        }
    };



    // BonusStory getSkuDetailsList通知
    static IabHelper.QueryInventoryFinishedListener mGotBonusStoryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Bonus story counterpart of mGotInventoryListener, verifying through
        // verifyDeveloperBonusStoryPayload; as in the main line, a query failure only dismisses
        // the spinner.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "secret2people::" + "Query inventory finished.");

            if (result.isFailure()) {
                Log.d(TAG, "secret2people::" + "Query inventory finished. failure");
                dismissProgress();
            } else {
                List<Purchase> purchases = new ArrayList<Purchase>();
                Log.d(TAG, "secret2people::" + "Query inventory was successful.");
                // 未消費が入っている可能性
                for (String sku : skuListBonusStory){
                    Log.d(TAG, "secret2people::" + "before request comsume:" + sku);
                    Purchase purchase = inventory.getPurchase(sku);
                    Log.d(TAG, "secret2people::" + "before request comsume:" + purchase);

                    if (purchase != null) {
                        // 該当のがある
                        Log.d(TAG, "secret2people::" + "We have purchase. Consuming it." + sku);
                        purchases.add(purchase);
                        if (verifyDeveloperBonusStoryPayload(purchase)) {
                            Log.d(TAG, "secret2people::" + "server_update::" + "valid payload");
                            onFinishedBonusStoryPurchase(true, sku);
                            Log.d(TAG, "secret2people::" + "onFinishedBonusStoryPurchase::");
                            Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
                            try {
                                Log.d(TAG, "########## Send it to Chartboost PIT ###########");
                                SkuDetails skuDetail = inventory.getSkuDetails(sku);
                                if (skuDetail != null && purchase != null) {
                                    String receipt_data = purchase.getOriginalJson();
                                    String receipt_signature;
                                    if (TextUtils.isEmpty(purchase.getSignature())) {
                                        receipt_signature = "test";
                                    } else {
                                        receipt_signature = purchase.getSignature();
                                    }
                                    if (TextUtils.isEmpty(receipt_signature)) {
                                        receipt_signature = "test";
                                    }
                                    if(skuDetail != null){
                                        CBAnalytics.trackInAppGooglePlayPurchaseEvent(
                                                skuDetail.getTitle(),
                                                skuDetail.getDescription(),
                                                skuDetail.getPrice(),
                                                "JPY",
                                                purchase.getSku(),
                                                receipt_data, receipt_signature);
                                    }
                                }
                            } catch (Exception e) {
                                Log.d(TAG, e.getMessage());
                            }
                        } else {
                            // 約束不履行
                            // ローカルのペイロードを消して購入プロセスを終了
                            Log.d(TAG, "secret2people::" + "server_update::" + "invalid payload");
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
                            SharedPreferences.Editor edit = pref.edit();
                            edit.putString(sku + "payload", "");
                            edit.commit();
                            onFinishedBonusStoryPurchase(false, sku);
                        }

                    }

                }

                showProgress("","処理中...");
                mHelperBonusStory.consumeAsync(purchases, mBonusStoryConsumeMultiFinishedListener);//購入済み消費
                // 5. 必要な情報を取得
                getAllBonusStorySkuDetails();
            }
        }

    };

    /**
     * Bonus story single-item consume; dismisses the spinner in every case.
     */
    static IabHelper.OnConsumeFinishedListener mBonusStoryConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "secret2people::" + "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (result.isFailure() || mHelperBonusStory ==
                    null) {
                Log.d(TAG, "secret2people::" + "End consumption flow. failure");
                dismissProgress();
                return;
            }
            Log.d(TAG, "secret2people::" + "End consumption flow.");
            dismissProgress();
        }
    };

    /**
     * Bonus story batch consume, with the same early stop as the main batch listener.
     */
    static IabHelper.OnConsumeMultiFinishedListener mBonusStoryConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
        public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
            Log.d(TAG, "secret2people::" + "Consumption finished. Purchase: " + purchases.toString() + ", result: " + results.toString());

            // if we were disposed of in the meantime, quit.
            for (IabResult result : results) {
                if (result.isFailure() || mHelperBonusStory ==
                        null) {
                    Log.d(TAG, "secret2people::" + "End consumption flow. failure");
                    dismissProgress();
                    return;
                }
            }
            Log.d(TAG, "secret2people::" + "End consumption flow.");
            dismissProgress();
        }
    };





    /**
     * Bonus story purchase result: same flow as the main listener with the bonus helper, details
     * cache and event table, verifying through verifyDeveloperPayload.
     */
    static IabHelper.OnIabPurchaseFinishedListener mBonusStoryPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (!result.isFailure()) {
                Log.d("secret2people::", "[Bonus]onIabPurchaseFinished. result.isFailure()=" + result.isFailure());
                for (String sku  : skuListBonusStory) {
                    if (purchase.getSku().equals(sku)){
                        // 成功
                        showProgress("","処理中...");
                        mHelperBonusStory.consumeAsync(purchase, mBonusStoryConsumeFinishedListener);//購入済みにする
                        if (verifyDeveloperPayload(purchase)) {
                            Log.d(TAG, " ####### Its in the inventory consuming the item !!!!");
                            // チャートブーストPIT
                            try {
                                Log.d(TAG, "########## Send it to Chartboost PIT ###########");
                                SkuDetails skuDetail = skuDetailsListBonusStory.get(sku);
                                if (skuDetail != null && purchase != null) {
                                    String receipt_data = purchase.getOriginalJson();
                                    String receipt_signature;
                                    if (TextUtils.isEmpty(purchase.getSignature())) {
                                        receipt_signature = "test";
                                    } else {
                                        receipt_signature = purchase.getSignature();
                                    }
                                    if (TextUtils.isEmpty(receipt_signature)) {
                                        receipt_signature = "test";
                                    }
                                    if(skuDetail != null){
                                        CBAnalytics.trackInAppGooglePlayPurchaseEvent(
                                                skuDetail.getTitle(),
                                                skuDetail.getDescription(),
                                                skuDetail.getPrice(),
                                                "JPY",
                                                purchase.getSku(),
                                                receipt_data, receipt_signature);
                                    }
                                }

                            } catch (Exception e) {
                                Log.d(TAG, e.getMessage());
                            }
                            onFinishedBonusStoryPurchase(true, sku);
                            IgawAdbrix.buy(sku);
                            Log.i(TAG, "OnIabPurchaseFinishedListener::");
                            AdjustPurchaseEvent apEvent = AdjustPurchaseEvent.getBonusStoryPurchaseEvent(sku);
                            if(apEvent != null){
                                AdjustEvent event = new AdjustEvent(apEvent.getAdjustToken());
                                event.setRevenue(apEvent.getPrice(), "JPY");
                                Adjust.trackEvent(event);
                            }
                        } else {
                            // 約束不履行
                            // 購入プロセスを終了
                            onFinishedBonusStoryPurchase(false, sku);

                        }
                    }
                }
            }


        }
    };








    // BonusStory
    public static void getBonusStorySkuDetailsList(final String[] list) {
        // Bonus story setup; unlike the other two lines it turns on the helper's debug logging.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress("");
                // プロダクトIDを配列でセット
                skuListBonusStory = new ArrayList<String>();
                for (int i = 0, length = list.length; i < length; i++) {
                    skuListBonusStory.add(list[i]);
                }
                // 1. ライブラリー初期化
                mHelperBonusStory = new IabHelper(activity, base64EncodedPublicKey);
                // デバッグ情報(異常系) ON
                mHelperBonusStory.enableDebugLogging(true);
                Log.d(TAG, "secret2people::" + "Starting setup.");
                // 2. セットアップ完了リスナー登録
                mHelperBonusStory.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(IabResult result) {
                        Log.d(TAG, "secret2people::" + "Setup finished.");
                        if (!result.isSuccess()) {
                            // 接続失敗
                            dismissProgress();
                            return;
                        } else {
                            // 接続成功 プロダクトIDをセットしてリクエスト
                            mHelperBonusStory.queryInventoryAsync(mGotBonusStoryInventoryListener);
                        }
                    }
                });
            }
        });
    }

    /**
     * Bonus story details load; any failure reports four null arrays to native, as the side story
     * version does.
     */
    public static void getAllBonusStorySkuDetails() {
        Thread getProductsThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "secret2people::" + "getAllSkuDetails:start");
                boolean hasProductID = true;
                Inventory inv = null;
                int size    ;
                try {
                    inv = mHelperBonusStory.queryInventory(true, skuListBonusStory);
                } catch (IabException e) {
                    Log.d(TAG, "secret2people::" + "getAllSkuDetails:IabException");
                    e.printStackTrace();
                    hasProductID = false;
                }

                if (inv != null && hasProductID) {
                    size = skuListBonusStory.size();
                    Log.d(TAG, "secret2people::" + "getAllSkuDetails::" + size);
                    // ネイティブへ送る配列
                    String[] productIDs = new String[size];
                    String[] titles = new String[size];
                    String[] descs = new String[size];
                    String[] prices = new String[size];
                    int p = 0;
                    for (int i = 0; i < size; i++) {
                        // 同じプロダクトIDがある場合のみ配列へ突っ込む
                        if (!inv.hasDetails(skuListBonusStory.get(i))) {
                            hasProductID = false;
                            break;
                        }
                        else {
                            SkuDetails item = inv.getSkuDetails(skuListBonusStory.get(i));
                            skuDetailsListBonusStory.put(item.getSku(), item);
                            prices[p] = item.getPrice();
                            productIDs[p] = item.getSku();
                            titles[p] = item.getTitle();
                            descs[p] = item.getDescription();
                            p++;
                            Log.d(TAG, "secret2people::" + "getAllBonusStorySkuDetails::price:" + item.getPrice());
                            Log.d(TAG, "secret2people::" + "getAllBonusStorySkuDetails::productID:" + item.getSku());
                            Log.d(TAG, "secret2people::" + "getAllBonusStorySkuDetails::title:" + item.getTitle());
                            Log.d(TAG, "secret2people::" + "getAllBonusStorySkuDetails::desc:" + item.getDescription());
                        }

                    }
                    // 配列登録に成功
                    if (hasProductID) {
                        dismissProgress();
                        onSuccessGetBonusStoryProductId(productIDs, titles, descs, prices);
                    }
                } else {
                    hasProductID = false;
                }
                if (!hasProductID) {
                    dismissProgress();
                    onSuccessGetBonusStoryProductId(null, null, null, null);
                }
            }
        });
        getProductsThread.run();
    }

    /**
     * 購入フローを開始
     *
     * @param productId 処理対象のプロダクトID
     */
    public static void purchaseProductId(final String productId) {
        // Starts the store purchase flow with a fresh payload, then tells native at once that a
        // purchase began; the outcome arrives later through onActivityResult and
        // mPurchaseFinishedListener. Requires getSkuDetailsList to have created mHelper.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHelper.launchPurchaseFlow(activity, productId, RC_REQUEST,
                        mPurchaseFinishedListener, createPayload(productId));
                onPurchase(productId);
            }
        });

    }


    // Purchase SideStory
    public static void purchaseSideStoryProductId(final String productId) {
        // Side story purchase; its result comes back under RC_REQUEST_SIDESTORY.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHelperSideStory.launchPurchaseFlow(activity, productId, RC_REQUEST_SIDESTORY,
                        mSideStoryPurchaseFinishedListener, createPayload(productId));

                onSideStoryPurchase(productId);
            }
        });

    }

    // Purchase BonusStory
    public static void purchaseBonusStoryProductId(final String productId) {
        // Bonus story purchase; its result comes back under RC_REQUEST_BONUSSTORY.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHelperBonusStory.launchPurchaseFlow(activity, productId, RC_REQUEST_BONUSSTORY,
                        mBonusStoryPurchaseFinishedListener, createPayload(productId));

                onBonusStoryPurchase(productId);
            }
        });

    }



    /**
     * ペイロード生成
     * @param productId プロダクトID
     * @return ペイロード
     */
    static String createPayload(String productId){
        // Hashes the current local time string with MD5 and Base64-encodes the digest; if hashing
        // or encoding fails, the raw time string is used. The value is saved with a synchronous
        // commit before it is returned, so it is stored before the purchase flow starts, and each
        // call overwrites the previous payload for that product.
        final Date date = new Date();
        final DateFormat df = new SimpleDateFormat("yyyy-MM-dd(EE)HH:mm:ss.SSSzz");
        final String time = df.format(date);
        String payload = time;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            final byte[] src = digest.digest(time.getBytes());
            // Base64 of the 16-byte digest yields 24 characters: five full 3-byte groups give 20,
            // and the last byte gives 4 more with == padding.
            final byte[] dst = Base64.encodeBase64(src);
            payload = new String(dst, "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Primitive型として保存
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        final SharedPreferences.Editor edit = pref.edit();
        // Key is the product id plus the literal suffix payload, e.g. item01payload for item01.
        edit.putString( productId + "payload", payload);
        edit.commit();
        return payload;
    }

    /**
     * 保存済みペイロードとの照合
     */
    static boolean verifyDeveloperPayload(Purchase p) {
        // Compares the purchase's developer payload with the one createPayload stored for its sku;
        // only the most recently launched purchase for that sku can match.
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        final String lc_payload = pref.getString(p.getSku()+ "payload", "");
        final String payload = p.getDeveloperPayload();
        return payload.equals(lc_payload);
    }

    // PurchaseSideStory
    static boolean verifyDeveloperSideStoryPayload(Purchase p) {
        // Same check and key scheme as verifyDeveloperPayload, used by the side story inventory
        // listener.
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        final String lc_payload = pref.getString(p.getSku()+ "payload", "");
        final String payload = p.getDeveloperPayload();
        return payload.equals(lc_payload);
    }

    // PurchaseBonusStory
    static boolean verifyDeveloperBonusStoryPayload(Purchase p) {
        // Same check again, used by the bonus story inventory listener.
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        final String lc_payload = pref.getString(p.getSku()+ "payload", "");
        final String payload = p.getDeveloperPayload();
        return payload.equals(lc_payload);
    }

    /**
     * Posts to the UI thread, which calls the two-argument overload, which posts once more; the
     * default message is Japanese for loading.
     */
    protected static void showProgress(final String title) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showProgress(title, "ロード中...");
            }
        });
    }

    /**
     * Reuses the one dialog, so a second call only changes its title and message.
     */
    protected static void showProgress(final String lc_title, final String lc_message) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                _progress.setTitle(lc_title);
                _progress.setMessage(lc_message);
                _progress.show();
            }
        });

    }

    /**
     * Cancels the shared dialog if it is showing; a call while nothing is shown does nothing.
     */
    protected static void dismissProgress() {
        if (_progress.isShowing()) {
            _progress.cancel();
        }
    }

    /**
     * Opens a mail app on a mailto: address with subject and body; no result comes back.
     */
    public static void sendMail(String address, String subject, String text) {

        final String lc_address = address;
        final String lc_subject = subject;
        final String lc_text = text;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent();

                intent.setAction(Intent.ACTION_SENDTO);

                // ACTION_SENDTO with a mailto: URI limits the choice to mail apps.
                intent.setData(Uri.parse("mailto:" + lc_address));
                intent.putExtra(Intent.EXTRA_SUBJECT, lc_subject);
                intent.putExtra(Intent.EXTRA_TEXT, lc_text);

                activity.startActivity(intent);
            }
        });
    }

    /**
     * Same intent, started for a result, so onActivityResult reports it to native under
     * RC_REVIEW_MAIL.
     */
    public static void sendMailForReview(String address, String subject, String text) {

        final String lc_address = address;
        final String lc_subject = subject;
        final String lc_text = text;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + lc_address));
                intent.putExtra(Intent.EXTRA_SUBJECT, lc_subject);
                intent.putExtra(Intent.EXTRA_TEXT, lc_text);

                activity.startActivityForResult(intent, RC_REVIEW_MAIL);

            }
        });
    }


    // 初期化系
    public static void initMovieAd(final int init_target, final int movie_type)
    {
        // Requests the overlay permission on every call, then, only for AD_MOVIE_INIT_DIRECT,
        // creates the helper chosen by movie_type and binds its finish callback to the matching
        // native method. Calling again replaces that helper. For the Chartboost type the helper
        // already exists from onCreate, so only caching starts.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                KonectNotificationsAPI.requestOverlayPermission(
                        activity,
                        true
                );
                // Any other init_target leaves every helper as it is; only the permission request
                // happens.
                if(init_target == BaseHelper.AD_MOVIE_INIT_DIRECT) {
                    if (movie_type == BaseHelper.AD_MOVIE_TYPE_Adcolony) {
                        // Adcolony
                        activity.adColonyHelper = new AdColonyHelper();
                        activity.adColonyZoneIdList = activity.adColonyHelper.init(activity, new MovieAdFinishListener() {
                            @Override
                            public void onAdFinished(boolean isShown, int req_code) {
                                MainActivity.onAdColonyAdFinished(isShown, req_code);
                            }

                            @Override
                            public void onCloseEndCard() {
                                // なにもやらない
                            }
                        });
                        // Logs the zone ids the helper returned; show and state lookups index them
                        // by request code.
                        for(int i = 0; i < activity.adColonyZoneIdList.size(); ++i) {
                            Log.w("initMovieAd", "adColonyZoneIdList[" + i + "]: " + activity.adColonyZoneIdList.get(i));
                        }

                    } else if (movie_type == BaseHelper.AD_MOVIE_TYPE_Maio) {
                        // Maio
                        activity.maioHelper = new MaioHelper();
                        activity.maioZoneIdList = activity.maioHelper.init(activity, new MovieAdFinishListener() {
                            @Override
                            public void onAdFinished(boolean isShown, int req_code) {
                                MainActivity.onMaioAdFinished(isShown, req_code);
                            }

                            @Override
                            public void onCloseEndCard() {
                                // なにもやらない
                            }
                        });
                        for(int i = 0; i < activity.maioZoneIdList.size(); ++i) {
                            Log.w("initMovieAd", "maioZoneIdList[" + i + "]: " + activity.maioZoneIdList.get(i));
                        }
                    } else if (movie_type == BaseHelper.AD_MOVIE_TYPE_Vungle) {
                        // Vungle
                        activity.vungleHelper = new VungleHelper();
                        activity.vungleHelper.init(activity, new MovieAdFinishListener() {
                            @Override
                            public void onAdFinished(boolean isShown, int req_code) {
                                MainActivity.onVungleAdFinished(isShown, req_code);
                            }

                            @Override
                            public void onCloseEndCard() {
                            }
                        });
                    } else if (movie_type == BaseHelper.AD_MOVIE_TYPE_Smaad) {
                        // SMAAD
                        activity.smaADHelper = new SmaADHelper();
                        activity.smaADHelper.init(activity, new MovieAdFinishListener() {
                            @Override
                            public void onAdFinished(boolean isShown, int req_code) {
                                MainActivity.onSmaadAdFinished(isShown, req_code);
                            }

                            @Override
                            public void onCloseEndCard() {
                                MainActivity.onSmaadCloseEndCard();
                            }
                        });
                    } else if (movie_type == BaseHelper.AD_MOVIE_TYPE_Chartboost) {
                        // Chartboost
                        cacheCBMovie();
                    }
				}
            }
        });
    }

    /**
     * Returns -1 when the helper was never created, otherwise the helper's state for the zone that
     * req_code selects with priority 0.
     */
    public static int getAdColonyState(final int req_code) {
        int ret;
        do{
            if (activity.adColonyHelper == null){
                ret = -1;
                break;
            };
            // getZoneIdByReqCode picks the zone id for req_code from the list returned by the
            // helper's init.
            ret = activity.adColonyHelper.getState(BaseHelper.getZoneIdByReqCode(activity.adColonyZoneIdList, req_code, 0));
        }while(false);
        return ret;
    }

    /**
     * Reports false until initMovieAd has created the helper.
     */
    public static boolean isReadyAdColony(final int req_code){
        boolean ret;
        do{
            if (activity.adColonyHelper == null){
                ret = false;
                break;
            };
            ret = activity.adColonyHelper.isReady(BaseHelper.getZoneIdByReqCode(activity.adColonyZoneIdList, req_code, 0));
        }while(false);
        return ret;
    };

    /**
     * Without a helper native still gets a finished callback with isShown false instead of
     * nothing.
     */
    public static void showAdColony(final int req_code) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.adColonyHelper == null){
                    onAdColonyAdFinished(false, req_code);
                } else {
                    activity.adColonyHelper.show(BaseHelper.getZoneIdByReqCode(activity.adColonyZoneIdList, req_code, 0), req_code);
                }
            }
        });
    }

    /**
     * Combines the high and low priority zones into one code: both ready gives 0, neither 1, only
     * low 2, only high 3; -1 without a helper.
     */
    public static int getMaioState(final int req_code) {
        int ret;
        do {
            if (activity.maioHelper == null) {
                ret = -1;
                break;
            }
            // Both zone states are read even when the high one is ready, because the result
            // encodes the pair.
            int state_movie_high = activity.maioHelper.getState(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_HIGH));
            boolean isReadyHighPriority = (state_movie_high == BaseHelper.STATE_READY);
            int state_movie_low = activity.maioHelper.getState(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_LOW));
            // 高優先・低優先ゾーンの状態を組み合わせて返す
            if (state_movie_low == BaseHelper.STATE_READY) {
                ret = isReadyHighPriority ? 0 : 2;
            } else {
                ret = isReadyHighPriority ? 3 : 1;
            }
        } while (false);
        return ret;
    };

    /**
     * The non-short-circuit | queries both zones; the result is true if either is ready.
     */
    public static boolean isReadyMaio(final int req_code){
        boolean ret;
        do{
            if (activity.maioHelper == null){
                ret = false;
                break;
            };
            ret = activity.maioHelper.isReady(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_HIGH)) |
                activity.maioHelper.isReady(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_LOW));
        } while (false);
        return ret;
    };

    /**
     * Prefers the high priority zone, falls back to low, and otherwise tells native the ad was not
     * shown.
     */
    public static void showMaio(final int req_code) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.maioHelper == null){
                    onMaioAdFinished(false, req_code);
                } else {
                    if(activity.maioHelper.isReady(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_HIGH))){
                        activity.maioHelper.show(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_HIGH), req_code);
                    } else if(activity.maioHelper.isReady(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_LOW))){
                        activity.maioHelper.show(BaseHelper.getZoneIdByReqCode(activity.maioZoneIdList, req_code, BaseHelper.MOVIE_PRIORITY_LOW), req_code);
                    }
                    else {
                        onMaioAdFinished(false, req_code);
                    }
                }
            }
        });
    }

    /**
     * The Vungle helper has no zones, so its state and readiness take no request code.
     */
    public static int getVungleState() {
        int ret;
        do {
            if (activity.vungleHelper == null) {
                ret = -1;
                break;
            }
            ret = activity.vungleHelper.getState();
        } while (false);
        return ret;
    };

    public static boolean isReadyVungle(){
        boolean ret;
        do{
            if (activity.vungleHelper == null){
                ret = false;
                break;
            };
            ret = activity.vungleHelper.isReady();
        } while (false);
        return ret;
    };

    public static void showVungle(final int req_code) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.vungleHelper == null){
                    onVungleAdFinished(false, req_code);
                } else {
                    activity.vungleHelper.show(req_code);
                }
            }
        });
    }

    /**
     * req_code is accepted but not used by the SMAAD state and readiness checks.
     */
    public static int getSmaadState(final int req_code) {
        int ret;
        do {
            if (activity.smaADHelper == null) {
                ret = -1;
                break;
            }
            ret = activity.smaADHelper.getState();
        } while (false);
        return ret;
    };

    public static boolean isReadySmaad(final int req_code){
        boolean ret;
        do{
            if (activity.smaADHelper == null){
                ret = false;
                break;
            };
            ret = activity.smaADHelper.isReady();
        } while (false);
        return ret;
    };

    public static void showSmaad(final int req_code) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.smaADHelper == null){
                    onSmaadAdFinished(false, req_code);
                } else {
                    activity.smaADHelper.show(req_code);
                }
            }
        });
    }

    /**
     * Loading is left to RecmWebView; dispatchKeyEvent reads its is_show flag to steer the back
     * key.
     */
    public static void showRecmWebView(final String url){
        RecmWebView.loadurl(activity, url);
    }

    // CB
    public void initCB() {
        // CB Init
        mChartboostHelper = new ChartboostHelper();
        // Created in onCreate so the lifecycle methods find it; both callbacks go straight to
        // native.
        mChartboostHelper.init(activity, new MovieAdFinishListener() {
            @Override
            public void onAdFinished(boolean isShown, int req_code) {
                MainActivity.onCBAdFinished(isShown, req_code);
            }

            @Override
            public void onCloseEndCard() {
                MainActivity.onCBCloseEndCard();
            }
        });
    }
    /**
     * Chartboost locations come from string resources: the reward movie for the movie methods, the
     * startup interstitial, and the admob_location entry for the story-end methods. Each state
     * method returns -1 without a helper.
     */
    public static int getCBMovieState(final int req_code) {
        int ret;
        do{
            if (activity.mChartboostHelper == null){
                ret = -1;
                break;
            };
            ret = activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_reward_movie));
        }while(false);
        return ret;
    }
    public static boolean isReadyCBMovie(final int req_code){
        boolean ret;
        do{
            if (activity.mChartboostHelper == null){
                ret = false;
                break;
            };
            ret = activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_reward_movie));
        } while (false);
        return ret;
    };
    /**
     * A movie that is not ready is reported to native as not shown; the interstitial show methods
     * below simply do nothing in that case.
     */
    public static void showCBMovie(final int req_code) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.mChartboostHelper == null){
                    onCBAdFinished(false, req_code);
                } else {
                    // Readiness is checked on the UI thread right before showing.
                    if(activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_reward_movie))){
                        activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_reward_movie), req_code);
                    }
                    else {
                        onCBAdFinished(false, req_code);
                    }
                }
            }
        });
    }
    static int getCBInterstitialState(){
        int ret;
        do{
            if (activity.mChartboostHelper == null){
                ret = -1;
                break;
            };
            ret = activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_startup_interstitial));
        }while(false);
        return ret;
    }
    public static boolean isReadyCBInterstitial(){
        boolean ret;
        do{
            if (activity.mChartboostHelper == null){
                ret = false;
                break;
            };
            ret = activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_startup_interstitial));
        } while (false);
        return ret;
    };
    public static void showCBInterstitial() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.mChartboostHelper != null) {
                    if(activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_startup_interstitial))){
                        // Interstitials pass 0 as the request code.
                        activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_startup_interstitial),0);
                    }
                }
            }
        });
    }
    public static int getCBStoryEndInterstitialMovieState(){
        int ret;
        do{
            if (activity.mChartboostHelper == null){
                ret = -1;
                break;
            };
            ret = activity.mChartboostHelper.getState(activity.getString(R.string.chartboost_location_admob_location));
        }while(false);
        return ret;
    }
    public static boolean isReadyCBStoryEndInterstitial(){
        boolean ret;
        do{
            if (activity.mChartboostHelper == null){
                ret = false;
                break;
            };
            ret = activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_admob_location));
        } while (false);
        return ret;
    };
    public static void showCBStoryEndInterstitial() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.mChartboostHelper != null) {
                    if(activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_admob_location))){
                        activity.mChartboostHelper.show(activity.getString(R.string.chartboost_location_admob_location),0);
                    }
                }
            }
        });
    }
    
    // キャッシュ開始
    public static void cacheCBMovie() {
        // Asks the helper to prefetch the reward movie location.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.mChartboostHelper != null) {
                    activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_reward_movie));
                }
            }
        });
    }
    // キャッシュ開始
    public static void cacheCBInterstitial() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.mChartboostHelper != null) {
                    activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_startup_interstitial));
                }
            }
        });
    }
    // キャッシュ開始
    public static void cacheCBStoryEndInterstitial() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.mChartboostHelper != null) {
                    activity.mChartboostHelper.cacheAd(activity.getString(R.string.chartboost_location_admob_location));
                }
            }
        });
    }

    // Google
    public void initGoogleApi() {
        // Builds the indexing client and reads the indexed page's URL, title and description from
        // resources; onStart connects it.
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        mUrl = Uri.parse(activity.getString(R.string.appindexing_api_url));
        mTitle = activity.getString(R.string.appindexing_api_title);
        mDescription = activity.getString(R.string.appindexing_api_description);
    }

    /**
     * Describes a completed view of that page; a new one is built for each start and end call.
     */
    public Action getAction() {
        Thing object = new Thing.Builder().setName(mTitle).setDescription(mDescription).setUrl(mUrl).build();
        return new Action.Builder(Action.TYPE_VIEW).setObject(object).setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
    }

    // SessionM

    public static void showRakutenRdCenter() {
        // Opens the SessionM portal screen on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SessionM.getInstance().presentActivity(SessionM.ActivityType.PORTAL);
            }
        });
    }

    /**
     * Runs on the caller's thread and returns the SessionM user's unclaimed achievement count.
     */
    public static int getRakutenRdNotGetMissionCount() {
        User user = SessionM.getInstance().getUser();
        int unclaimedAchievementCount = user.getUnclaimedAchievementCount();
        return unclaimedAchievementCount;
    }

    /**
     * Logs the mission string as a SessionM action on the UI thread.
     */
    public static void sendRakutenRdMission(final String mission) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SessionM.getInstance().logAction(mission);
            }
        });
    }

    /**
     * Installed means the package manager resolves the name; a NameNotFoundException means false.
     */
    public static boolean isInstallApp(String package_name){
        PackageManager packageManager  = activity.getPackageManager();
        boolean is_installed = false;
        try {
            // Flag 0 asks for no extra information; only whether the call throws matters.
            packageManager.getApplicationInfo(package_name, 0);
            Log.i(TAG, "[" + package_name + "] is found");
            is_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "[" + package_name + "] is not found");
        }

        return is_installed;
    }

    /**
     * Any exception while launching is caught and logged, and native is not told.
     */
    public static void openInstallApp(final String package_name){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = activity.getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(package_name);
                try {
                    activity.startActivity(intent);
                } catch (Exception e){
                    Log.i(TAG, "[" + package_name + "] is not found");
                }
            }
        });
    }

    /**
     * Loading is left to RewardWebView; while it is showing, dispatchKeyEvent swallows every key.
     */
    public static void showRewardWebView(final String url){
        RewardWebView.loadurl(activity, url);
    }
}
