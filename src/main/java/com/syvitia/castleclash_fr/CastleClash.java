/*
 * Main Android activity of a Cocos2d-x game. It loads the native "game" library, shows a
 * four-second logo while a worker thread runs InvokeHelper.DoInit, and connects payment, WebView,
 * Tapjoy, Supersonic, GCM push and Google account tokens to the game through the static
 * InvokeHelper bridge. Device facts such as time zone, country, serial and Android id are gathered
 * once in onCreate into static fields, which RegisterGCM later passes to ServerUtilities.register.
 * Token requests run fetchToken → AsyncTask → getAndUseAuthTokenBlocking, and loop back through
 * onActivityResult when the user must first grant consent. A further group of routines checks the
 * game's library file against the installed package and the process memory map and kills the
 * process when a check fails; they share mStrSoFile, mSoSize and the IsEixt stop flag.
 */
package com.syvitia.castleclash_fr;

import android.Manifest;
import android.NetTool;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.CrashHandler;
import com.IGGSDKPaymentUtil;
import com.InvokeHelper;
import com.NavigationBar;
import com.VoiceRecordHelper;
import com.WebViewHelper;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.syvitia.sdk.IGGSDK;
import com.syvitia.sdk.invite.InviteManager;
import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Implements the Supersonic offerwall and Tapjoy placement, balance and video listener interfaces,
 * so those SDKs call back into this same activity. Per-activity state lives in instance fields,
 * while state read by helper classes or by the check thread lives in static fields.
 */
public class CastleClash extends Cocos2dxActivity implements OfferwallListener,
        TJGetCurrencyBalanceListener, TJPlacementListener,
        TJPlacementVideoListener {

    /**
     * Created in onCreate on the main thread, so Runnables posted to it run on the UI thread's
     * looper.
     */
    public Handler handler;
    /**
     * Obtained in onCreate. onResume and onPause forward lifecycle events to it, and submitAdxInfo
     * initialises its offerwall.
     */
    public Supersonic mMediationAgent;

    /**
     * Device type code sent with every push-server registration in RegisterGCM.
     */
    public final static int DEVICE_TYPE = 3;
    /**
     * Filled in onCreate from InvokeHelper and locale data. tz holds the raw UTC offset in hours
     * as text, and gmailNmae holds the account chosen in the account picker.
     */
    public static String serialId, tz, country, uuid, language,
            advertisingId, androidId, wifiAddress, gmailNmae;

    /**
     * Request codes routed in onActivityResult: 1000 repeats the token request after consent,
     * 31767 reports an invite result, and 900916 reads the picked account name.
     */
    public static final int MY_ACTIVITYS_AUTH_REQUEST_CODE = 1000;
    public static final int INVITE_OLD_FRIEND_REQUEST_CODE = 31767;
    public static final int REQUEST_CODE_PICK_ACCOUNT = 900916;

    public static CastleClash Instance = null;
    /**
     * When this is non-null as onCreate runs, that earlier activity is finished and the new one
     * skips all of its setup.
     */
    public static CastleClash GameInstance = null;
    private static final String USERINFO_SCOPE = "https://www.googleapis.com/auth/userinfo.profile";
    private static final String G_PLUS_SCOPE = "oauth2:https://www.googleapis.com/auth/plus.me";
    /**
     * "oauth2:" followed by space-separated scope URLs is the form GoogleAuthUtil.getToken takes
     * when one token must cover several scopes, here two.
     */
    private static final String SCOPES = G_PLUS_SCOPE + " " + USERINFO_SCOPE;
    /**
     * Set by fetchToken on the caller's thread and read by getAndUseAuthTokenBlocking on a worker
     * thread, so it must be set before the task starts.
     */
    private String email;

    protected static final String TAG = "~~~ CC Activity Tag ~~~";

    // Af Key
    public static final String APPSFLYER_KEY = "";
    public static String IGG_PAY_URL = "https://pay.castleclash.example/android/cc_fr_callback.php";

    private static final String ChartboostAppId = "";
    private static final String ChartboostAppSignature = "";

    private static final String FLURRY_API_KEY = "";
    private static String SUPERSONIC_APP_KEY = "";
    private static final String TAPJOY_SDK_KEY = "";

    // Dex check
    private static String mStrSoFile = "";
    /**
     * Entries that CheckFunc compares one by one against values InvokeHelper.AccountFuc computes
     * over the library file.
     */
    private static Vector<FuncPrt> mFuncPrts = new Vector<FuncPrt>();
    private static int mFuncPrtCode = 0;
    /**
     * Stop flag polled by the check thread after each half-second sleep. Once it is true, the loop
     * exits within about 500 ms.
     */
    public static boolean IsEixt = false;
    /**
     * Non-null once CheckThread has started its thread, so at most one check thread runs per
     * process.
     */
    private static Thread mCheckThread = null;
    private static boolean Inited = false;
    /**
     * Byte size of the library file at mStrSoFile, written by the check thread and by mapfile.
     * RestSoList treats any other mapped file with exactly this size as a copy.
     */
    private static long mSoSize = 0;

    /**
     * Extra argument passed to InvokeHelper.AccountFuc together with each function name in
     * CheckFunc.
     */
    private static int mRandNum;
    /**
     * Pending push-server registration started by RegisterGCM, cleared again in onPostExecute.
     */
    AsyncTask<String, Void, Void> mRegisterTask;

    static {
        // Runs when the class is first initialised, before any activity instance exists. An
        // UnsatisfiedLinkError here stops the class from initialising at all.
        System.loadLibrary("game");
    }

    /**
     * Callback for IGGSDK initialisation; its finish() does nothing.
     */
    public class InitFinish implements IGGSDK.IGGSDKinitFinishListener {
        @Override
        public void finish() {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second onCreate while an earlier instance is recorded finishes that instance and
        // returns without any of the setup below.
        if (GameInstance != null) {
            GameInstance.finish();
            GameInstance = null;
        } else {
            // Helper classes reach this activity through static fields, which are set here before
            // any of the helper calls further down.
            InvokeHelper.GameInstance = this;
            VoiceRecordHelper.ctxInstance = this;
            NavigationBar.GameInstance = this;
            // Runtime permissions exist only from API 23 on. The loop requests both permissions
            // together as soon as one is missing, and break keeps it to a single request dialog.
            if (Build.VERSION.SDK_INT >= 23) {
                int REQUEST_CODE_CONTACT = 101;
                String[] permissions = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
                // 验证是否许可权限
                for (String str : permissions) {
                    if (this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                        // 申请权限
                        this.requestPermissions(permissions, REQUEST_CODE_CONTACT);
                        break;
                    }
                }
            }

            // When the launch intent carries the push message key, the opened status is reported
            // with an HTTP GET built from the qid and status extras. The request runs on its own
            // thread because Android forbids network I/O on the main thread, and any failure is
            // only printed.
            Intent i = getIntent();
            if (i != null) {
                if (i.getExtras() != null && i.getExtras().containsKey("")) {
                    final String qid = i.getExtras().getString("");
                    final String status = i.getExtras().getString("status");
                    final String setMsgOpenedUrl = "http://push.castleclash.example/api/set_msg_opened.php?qid=" + qid + "&q_status=" + status;
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                NetTool.executeHttpGet(setMsgOpenedUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }

            // Locks landscape, keeps the screen on while visible and enables hardware acceleration
            // for the window.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

            NavigationBar.checkDeviceHasNavigationBar(this, "onCreate");

            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(getApplicationContext());
            // getRawOffset is in milliseconds and excludes daylight saving. Dividing by 3,600,000
            // gives hours as a float: +1 h gives "1.0", and -3 h 30 m (-12,600,000 ms) gives
            // "-3.5".
            tz = String.valueOf(TimeZone.getDefault().getRawOffset() / (1000.0f * 60.0f * 60.0f));
            country = Locale.getDefault().getCountry();

            InvokeHelper.AFSendTracking();

            handler = new Handler();

            mMediationAgent = SupersonicFactory.getInstance();

            // Collected once per activity creation and later read by RegisterGCM when it registers
            // with the push server.
            serialId = InvokeHelper.getMobileSerialId();
            wifiAddress = InvokeHelper.getMacAddress();
            androidId = InvokeHelper.GetAndroidId();
            language = InvokeHelper.getLanguage();
            InvokeHelper.getAdvertisingID();

            // Builds a full-screen black layer with the logo centred without cropping.
            // addContentView puts it over the Cocos2d-x content, so the game view stays
            // underneath.
            ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams imgLp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            final ImageView imgIgg = new ImageView(this);
            imgIgg.setLayoutParams(imgLp);
            imgIgg.setImageResource(R.drawable.igglogo);
            imgIgg.setBackgroundColor(Color.BLACK);
            imgIgg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            RelativeLayout layout = new RelativeLayout(this);
            layout.addView(imgIgg);
            addContentView(layout, vl);

            // Alpha stays at 1.0: the logo is simply shown for the duration
            logoAnimation = new AlphaAnimation(1.0f, 1.0f);
            logoAnimation.setDuration(4000); // duration - four seconds

            // The animation serves as a 4000 ms timer. Its start launches InvokeHelper.DoInit on a
            // worker thread so the UI thread is not blocked, and its end hides the logo to reveal
            // the game.
            logoAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    new Thread() {
                        @Override
                        public void run() {
                            InvokeHelper.DoInit();
                        }
                    }.start();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    imgIgg.setVisibility(View.GONE);
                }
            });
            // Attaching and starting the animation is what leads to onAnimationStart, and so to
            // DoInit. Without these two calls the logo would stay up and DoInit would not run.
            imgIgg.setAnimation(logoAnimation);
            logoAnimation.start();

            WebViewHelper.Init(this);
            // The Tapjoy connection is asynchronous; placement setup continues in onConnectSuccess
            // once it succeeds.
            initTapjoyPlacement();

            IGGSDKPaymentUtil.initSDK(this);

            // Logs only whether a payment key is present, never the key itself.
            Log.d(TAG, "Payment key loaded: " + (IGGSDK.sharedInstance().getPaymentKey() != null));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Paired with Tapjoy.onActivityStop in onStop so the SDK tracks when the activity is
        // visible.
        Tapjoy.onActivityStart(this);

        NavigationBar.checkDeviceHasNavigationBar(this, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Tapjoy.onActivityStop(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // checks the orientation of the screen
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if RegisterGCM registered the receiver, because unregistering a
        // receiver that is not registered throws IllegalArgumentException. Resetting the flag
        // keeps the flag and the registration in step.
        if (mReceiverRegistered) {
            unregisterReceiver(mHandleMessageReceiver);
            mReceiverRegistered = false;
        }
        // The payment manager is released only when it exists and reports itself available.
        if (IGGSDKPaymentUtil.paymentManager != null && IGGSDKPaymentUtil.paymentManager.isAvailable()) {
            IGGSDKPaymentUtil.paymentManager.finalize();
        }
    }

    /*
     * GCM push
     */

    public boolean IsRegisterGCM() {
        // Returns GCMRegistrar's locally stored server-registration flag; no network call is made.
        return GCMRegistrar.isRegisteredOnServer(this);
    }

    /**
     * Works in two stages. With no GCM registration id yet, the numeric id is stored and GCM
     * registration starts. Once an id exists but the server flag is unset, an AsyncTask sends the
     * id and device data to the app server, and unregisters from GCM if that fails. When both are
     * done, only the receiver step runs.
     */
    public void RegisterGCM(final String iggID) {
        // The receiver is registered once per activity; the same flag lets onDestroy know whether
        // to unregister it.
        if (!mReceiverRegistered) {
            registerReceiver(mHandleMessageReceiver, new IntentFilter(
                    "com.google.android.gcm.demo.app.DISPLAY_MESSAGE"));
            mReceiverRegistered = true;
        }
        try {
            final String regId = GCMRegistrar.getRegistrationId(this);
            System.out.println("regId = " + regId);
            if (regId.equals("")) {
                // Integer.valueOf("12345") gives 12345. A non-numeric id throws
                // NumberFormatException, caught below before GCM registration starts. The id is
                // kept statically so UnRegisterGCM can send it later.
                ServerUtilities.Register_IGG_ID = Integer.valueOf(iggID);
                GCMRegistrar.register(this, "");

            } else {
                if (!GCMRegistrar.isRegisteredOnServer(this)) {
                    mRegisterTask = new AsyncTask<String, Void, Void>() {
                        @Override
                        protected Void doInBackground(String... params) {
                            int m_iggID = Integer.parseInt(params[0]);
                            System.out
                                    .println("-----------iggid=" + params[0]);
                            boolean registered = ServerUtilities.register(
                                    CastleClash.this, m_iggID, DEVICE_TYPE, regId, tz,
                                    country, serialId, advertisingId, language);
                            // Registration with the app server failed, so
                            // unregister the device from GCM.
                            if (!registered) {
                                GCMRegistrar.unregister(CastleClash.this);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            mRegisterTask = null;
                        }
                    };
                    // doInBackground reads only params[0]; the two nulls are ignored.
                    mRegisterTask.execute(new String[] { iggID, null, null });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the id stored in Register_IGG_ID during the first registration. An empty registration
     * id means the device has none, and then nothing is sent.
     */
    public void UnRegisterGCM() {
        String regId = GCMRegistrar.getRegistrationId(this);
        if (!regId.equals("")) {
            ServerUtilities.unregister(this, ServerUtilities.Register_IGG_ID,
                    regId);
        }
    }

    private boolean mReceiverRegistered = false;

    /**
     * Receives the display-message broadcast registered in RegisterGCM and prints its "message"
     * extra.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String newMessage = intent.getExtras().getString("message");
            System.out.println(newMessage);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Supersonic is told about resume and pause here so it follows the activity lifecycle.
        mMediationAgent.onResume(this);
        NavigationBar.checkDeviceHasNavigationBar(this, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMediationAgent.onPause(this);
    }

    /*
     * The back key is consumed while the WebView can go back;
     * otherwise it is handled by the default implementation.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && WebViewHelper.CanGoBack()) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void setTheme(int resid) {

        // When getMobileVersionInt returns 2300600 or less, the platform no-title theme replaces
        // whatever theme was requested.
        if (InvokeHelper.getMobileVersionInt() <= 2300600) {
            super.setTheme(android.R.style.Theme_NoTitleBar);
        } else {
            super.setTheme(resid);
        }
    }

    private Animation logoAnimation;
    private TJPlacement directPlayPlacement;

    /**
     * Opens the invite flow with the French locale. Unlike inviteOldFriends, it passes no request
     * code.
     */
    public void inviteFriends(String title, String content,
                              String gameid) {
        Locale locale = Locale.FRANCE;
        InviteManager.invite(CastleClash.this, locale, title,
                content, gameid);
    }

    /**
     * Passes INVITE_OLD_FRIEND_REQUEST_CODE, so onActivityResult can report success to the game
     * through InvokeHelper.onInviteFriendCallBack(true).
     */
    public void inviteOldFriends(String title, String content,
                                 String gameid) {
        System.out.println("inviteOldFriends");
        System.out.println(INVITE_OLD_FRIEND_REQUEST_CODE);
        Locale locale = Locale.FRANCE;
        InviteManager.invite(CastleClash.this, locale, title,
                content, INVITE_OLD_FRIEND_REQUEST_CODE, gameid);
    }

    public void fetchToken(String gmail) {
        // Stored before the task starts, because the worker thread builds the Account from this
        // field.
        email = gmail;
        getAndUseAuthTokenInAsyncTask();
    }

    /**
     * Holds the last token obtained, shared statically across instances.
     */
    private static String mToken;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // When the consent screen launched from UserRecoverableAuthException returns OK, the token
        // request is repeated; a cancelled screen leads to no retry.
        if (requestCode == MY_ACTIVITYS_AUTH_REQUEST_CODE
                && resultCode == RESULT_OK) {
            getAndUseAuthTokenInAsyncTask();
        }

        // Pass on the activity result to the helper for handling
        if (!IGGSDKPaymentUtil.paymentManager.isAvailable()) {
            Log.d("onActivityResult", "onActivityResult");
            super.onActivityResult(requestCode, resultCode, data);
        } else if (!IGGSDKPaymentUtil.paymentManager.getIABHelper()
                .handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        }

        // These checks are independent ifs, so every result has already passed through the billing
        // dispatch above before these request-code branches run.
        if (requestCode == INVITE_OLD_FRIEND_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                System.out.println("invite 2");
                InvokeHelper.onInviteFriendCallBack(true);
            } else {
                System.out.println("invite failed");
            }
        }

        if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
            if (resultCode == RESULT_OK) {
                // On success, the picker's result Intent carries the account name under
                // KEY_ACCOUNT_NAME. It is kept in gmailNmae and handed to the game; a cancel shows
                // a toast, and other result codes are ignored.
                gmailNmae = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                InvokeHelper.GMailAccountName(gmailNmae);
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "User Cannel", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Blocks on network I/O, and GoogleAuthUtil.getToken rejects calls made on the main thread, so
     * it runs only from getAndUseAuthTokenInAsyncTask. A token goes to InvokeHelper.GMailToken.
     * Errors go to AccountOpError, except the consent case, which launches the consent activity
     * and resumes through onActivityResult.
     */
    void getAndUseAuthTokenBlocking() {
        try {
            Account account = new Account(email, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
            mToken = GoogleAuthUtil.getToken(getApplicationContext(), account, SCOPES);
            if (mToken != null)
                InvokeHelper.GMailToken(mToken);

        } catch (GooglePlayServicesAvailabilityException playEx) {
            // GooglePlayServicesAvailabilityException extends UserRecoverableAuthException, which
            // extends GoogleAuthException. The catches must therefore run from most to least
            // specific; any other order would not compile.
            InvokeHelper.AccountOpError(playEx.getMessage());
        } catch (UserRecoverableAuthException userAuthEx) {
            startActivityForResult(userAuthEx.getIntent(), MY_ACTIVITYS_AUTH_REQUEST_CODE);
        } catch (IOException transientEx) {
            InvokeHelper.AccountOpError(transientEx.getLocalizedMessage());
        } catch (GoogleAuthException authEx) {
            InvokeHelper.AccountOpError(authEx.getLocalizedMessage());
        }
    }

    /**
     * Runs the blocking fetch on an AsyncTask worker. Nothing comes back to the UI thread; results
     * reach the game only through InvokeHelper callbacks.
     */
    void getAndUseAuthTokenInAsyncTask() {
        AsyncTask<Object, Void, Void> task = new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object... params) {
                getAndUseAuthTokenBlocking();
                return null;
            }
        };
        // The single null argument is ignored by doInBackground.
        task.execute((Void) null);
    }

    /**
     * Builds the library path from the app data directory plus a cat-decoded suffix, records the
     * file's size, and then repeats RestSoList until IsEixt is set. Between runs it waits 30–60 s:
     * a random value of 0.5 gives 30+15=45, doubled to 90 sleeps of 500 ms, which is 45 s.
     */
    private void CheckThread() {
        if (mCheckThread == null) {

            mStrSoFile = getContext().getFilesDir().getParentFile().getAbsolutePath() + cat("") ;

            mCheckThread = new Thread() {
                public void run() {

                    try {
                        FileInputStream in = new FileInputStream(new File(
                                CastleClash.mStrSoFile));
                        FileChannel channel = in.getChannel();

                        // If the file cannot be opened, mSoSize keeps its earlier value (0 on a
                        // first run), and the loop below still starts.
                        CastleClash.mSoSize = channel.size();
                        // 关闭文件通道
                        channel.close();
                        // 关闭输入流
                        in.close();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    while (!IsEixt) {
                        RestSoList();
                        int nMin = 30;
                        int nTime = nMin
                                + (int) Math.round(30 * Math.random());
                        nTime *= 2;
                        // Sleeping in 500 ms slices instead of one long sleep lets the thread
                        // notice IsEixt within half a second.
                        while ((!IsEixt) && nTime > 0) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            nTime--;
                        }
                    }
                }
            };
            mCheckThread.start();
        }
    }

    /**
     * Compares a CRC32 over the local library file with the CRC the APK's zip directory records
     * for the matching entry. It returns true, meaning modified, unless the two match, and also
     * returns true on any IOException.
     */
    private boolean CCRC() {

        boolean beMod = true;
        try {
            long mapFileCRC = mapfile();
            ZipFile zf = new ZipFile(getApplicationContext()
                    .getPackageCodePath());
            ZipEntry ze = zf.getEntry(cat("") );
            long zeGetCRC = ze.getCrc();

            if (zeGetCRC == mapFileCRC) {
                beMod = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            beMod = true;
        }
        return beMod;

    }

    /**
     * Maps the whole file read-only and feeds each byte to CRC32, setting mSoSize as a side
     * effect. CRC32.update(int) uses only the low eight bits, so sign-extended negative bytes give
     * the same checksum.
     */
    private static long mapfile() throws FileNotFoundException, IOException {
        FileInputStream in = new FileInputStream(new File(mStrSoFile));
        FileChannel channel = in.getChannel();

        CRC32 crc = new CRC32();

        mSoSize = channel.size();

        MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0,
                mSoSize);

        for (int p = 0; p < mSoSize; p++) {

            int c = buffer.get(p);
            crc.update(c);
        }

        // 关闭文件通道
        channel.close();
        // 关闭输入流
        in.close();
        return crc.getValue();
    }

    /**
     * XORs each character with its index plus 5, so index 0 uses 5, index 1 uses 6, and so on. 'a'
     * (97) at index 0 becomes 97^5 = 100, 'd'. XOR is its own inverse, so applying cat twice
     * returns the input.
     */
    private static String cat(String text) {
        char[] array = text.toCharArray();
        for (int i = 0; i < array.length; i++) {
            array[i] ^= i + 5;
        }
        return new String(array);
    }

    /**
     * Kills the whole process from a new thread, so the caller returns at once without waiting.
     */
    public static void KillGame() {
        new Thread() {
            public void run() {
                try {
                    Process.killProcess(Process.myPid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Runs two scored checks and kills the process when either score exceeds 1. The first counts
     * large files in the app's lib directory. The second scans the memory map for another file
     * under /data/data with exactly mSoSize bytes at a different path.
     */
    public static void RestSoList() {
        int nSoCount = 0;
        try {
            File dir = new File(getContext().getFilesDir().getParentFile()
                    .getAbsolutePath() + "/lib/");
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    File fi = new File(dir, children[i]);
                    // Each file over 3771776 bytes adds 1, and a file over 37717760 adds 3 in
                    // total. Two large files (score 2) or one over the higher limit (score 3)
                    // exceed 1, while a single moderate file (score 1) does not.
                    if (fi.length() > 3771776) {
                        nSoCount++;

                        if (fi.length() > 3771776 * 10) {
                            nSoCount += 2;
                        }
                    }
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        if (nSoCount > 1) {
            KillGame();
        } else {
            // Reset so the memory-map check is scored on its own, independent of the directory
            // count.
            nSoCount = 0;
            /*
             * 获取selfSo列表
             */
            try {

                // /proc/<pid>/maps lists each memory mapping of this process, with the backing
                // file path at the end of the line. If the file is missing, this check ends
                // quietly.
                File file = new File("/proc/" + Process.myPid() + "/" + "maps");
                if (!file.exists()) {
                    return;
                }
                File srcSoFile = new File(mStrSoFile);

                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(file)));
                String lineString = "";
                while ((lineString = bufferedReader.readLine()) != null) {
                    String TempString = lineString.trim();

                    if (TempString.contains("/data/data")
                            && TempString.contains("")) {
                        // Mappings marked deleted refer to files already removed from disk and are
                        // skipped. The substring from "/data/data" drops the address, permission
                        // and inode columns before the path.
                        if (!TempString.contains("deleted")) {

                            int index = TempString.indexOf("/data/data");
                            String path = TempString.substring(index);
                            File fi = new File(path);
                            // A mapped file with the library's non-zero size but a different path
                            // (compared case-insensitively) scores 2 and ends the scan, which then
                            // leads to KillGame. For example, with mSoSize 5,000,000, another
                            // mapped 5,000,000-byte file triggers this.
                            if (fi.length() > 0 && fi.length() == mSoSize) {

                                if (!srcSoFile.getPath().equalsIgnoreCase(
                                        fi.getPath())) {

                                    nSoCount += 2;
                                    break;
                                }
                            }
                        }
                    }
                }

                bufferedReader.close();

            } catch (FileNotFoundException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }
            if (nSoCount > 1)
                KillGame();
        }
    }

    /**
     * Each entry's stored Prt must equal the value AccountFuc returns for its FuncName, the
     * library path and mRandNum. Every mismatch calls KillGame; an empty list checks nothing.
     */
    public static void CheckFunc() {
        Enumeration<FuncPrt> enu = mFuncPrts.elements();

        while (enu.hasMoreElements()) {
            FuncPrt funcPrt = enu.nextElement();
            int cc = InvokeHelper.AccountFuc(mStrSoFile, funcPrt.FuncName,
                    mRandNum);
            if (funcPrt.Prt != cc)
                KillGame();
        }
    }

    // Supersonic Begin
    public void submitAdxInfo(final String iggId) {

        System.out.println("submit adx info ");
        System.out.println("iggid is " + iggId);
        // Payment status is checked for the id first. The listener and custom params are set
        // before initOfferwall so callbacks reach this activity and the params are part of
        // initialisation, and the id serves as the offerwall user id.
        IGGSDKPaymentUtil.checkSDKPaymentStatus(iggId);

		 mMediationAgent.setOfferwallListener(this);
         Map<String, String> owParams = new HashMap<String, String>();
         owParams.put("userType","gamer");
         owParams.put("" ,InvokeHelper.getMacIp());
         SupersonicConfig.getConfigObj().setOfferwallCustomParams(owParams);
         mMediationAgent.initOfferwall(this, SUPERSONIC_APP_KEY, iggId);
    }

    /**
     * Called after the Offerwall has been successfully initialized.
     */

    @Override
    public void onOfferwallInitSuccess() {
        // Offerwall callbacks here only log and change no game state.
        Log.d(OFFERWALL_TAG, "onOfferwallInitSuccess");
    }

    /**
     * Invoked when the initialization process has failed.
     *
     * @param supersonicError
     *            - an object which represents the reason of initialization
     *            failure.
     */

    @Override
    public void onOfferwallInitFail(SupersonicError supersonicError) {
        Log.d(OFFERWALL_TAG, "onOfferwallInitFail " + supersonicError);
    }

    /**
     * Called each time the Offerwall is being shown.
     */
    @Override
    public void onOfferwallOpened() {

        Log.d(OFFERWALL_TAG, "onOfferwallOpened");
    }

    /**
     * Invoked when the OfferWall fails to show.
     *
     * @param supersonicError
     *            - the reason for the failure represented by
     *            SupersonicError object
     */
    @Override
    public void onOfferwallShowFail(SupersonicError supersonicError) {

        Log.d(OFFERWALL_TAG, "onOfferwallShowFail " + supersonicError);
    }

    /**
     * Invoked when the user completed the task in the Offerwall.
     *
     * @param credits
     *            - the number of credits the user has earned.
     * @param totalCredits
     *            - the total number of credits ever earned.
     * @param totalCreditsFlag
     *            - whether the exact amount of credits could not be determined.
     *
     * @return always false; the credits are not rewarded here.
     */
    @Override
    public boolean onOfferwallAdCredited(int credits, int totalCredits,
                                         boolean totalCreditsFlag) {

        Log.d(OFFERWALL_TAG, "onOfferwallAdCredited" + " credits:" + credits + " totalCredits:" + totalCredits + " totalCreditsFlag:" + totalCreditsFlag);

        return false;
    }

    /**
     * Invoked when the user's credit balance info could not be retrieved.
     *
     * @param supersonicError
     *            - the reason for the failure represented by
     *            SupersonicError object.
     */

    @Override
    public void onGetOfferwallCreditsFail(SupersonicError supersonicError) {
        Log.d(OFFERWALL_TAG, "onGetOfferwallCreditsFail " + supersonicError);
    }

    /**
     * Called each time the Offerwall is being closed.
     */
    @Override
    public void onOfferwallClosed() {
        Log.d(OFFERWALL_TAG, "onOfferwallClosed");
    }

// Supersonic End

    public final String OFFERWALL_TAG = "Supersonic offerwall";

    /**
     * earnedCurrency is set by the earned-currency listener and cleared on the next balance
     * response.
     */
    private TJPlacement offerwallPlacement;
    private TJPlacement examplePlacement;
    private boolean earnedCurrency = false;

    public final String TAPJOY_SDK_PLACEMENT_NAME = "cc_vn_placement_plus";
    public final String TAPJOY_SDK_VIDEO_PLACEMENT_NAME = "cc_vn_video_EXP";

    /**
     * Connects with SDK logging enabled. The connect listener forwards to this activity's
     * onConnectSuccess or onConnectFail, so placements are created only after a successful
     * connection.
     */
    public void initTapjoyPlacement() {
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
        Tapjoy.connect(this, TAPJOY_SDK_KEY, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                // Debug mode is switched on only after a successful connection.
                Tapjoy.setDebugEnabled(true);
                CastleClash.this.onConnectSuccess();
            }

            @Override
            public void onConnectFailure() {
                CastleClash.this.onConnectFail();
            }
        });
    }

    // Tapjoy SDK
    public void onConnectSuccess() {
        // Create playable placement.
        directPlayPlacement = Tapjoy.getPlacement("video_unit", this);
        // Request and content callbacks for this placement go to the activity, passed as its
        // listener, while video events go to this anonymous listener. A completed video asks for
        // the currency balance, which arrives in onGetCurrencyBalanceResponse.
        directPlayPlacement.setVideoListener(new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement placement) {
                Log.i(TAG, "Video has started has started for: " + placement.getName());
            }

            @Override
            public void onVideoError(TJPlacement placement, String message) {
                Log.i(TAG, "Video error: " + message + " for " + placement.getName());
            }

            @Override
            public void onVideoComplete(TJPlacement placement) {
                Log.i(TAG, "Video has completed for: " + placement.getName());
                Tapjoy.getCurrencyBalance(CastleClash.this);
            }
        });
        // requestContent returns at once; the outcome arrives in onRequestSuccess or
        // onRequestFailure.
        directPlayPlacement.requestContent();

        // Tapjoy Currency Listener
        Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
            @Override
            public void onEarnedCurrency(String currencyName, int amount) {
                // Records only that some currency was earned; amount and name are not kept.
                earnedCurrency = true;
            }
        });
    }

    public void onConnectFail() {
        Log.e(TAG, "Tapjoy connect call failed");
    }

    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
        Log.i(TAG, "currencyName: " + currencyName);
        Log.i(TAG, "balance: " + balance);

        // The flag is cleared once a balance has arrived, and the balance itself is only logged.
        if (earnedCurrency) {
            earnedCurrency = false;
        }
    }

    @Override
    public void onGetCurrencyBalanceResponseFailure(String error) {
    }

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        Log.i(TAG, "Tapjoy on request success, contentAvailable: " + placement.isContentAvailable());
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
        Log.i(TAG, "Tapjoy send event " + placement.getName() + " failed with error: " + error.message);
    }

    @Override
    public void onContentReady(TJPlacement placement) {

    }

    @Override
    public void onContentShow(TJPlacement placement) {

    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        Log.i(TAG, "Tapjoy direct play content did disappear");

        // Refresh currency balance when the content did disappear.
        Tapjoy.getCurrencyBalance(this);

        // After content closes, a new placement is built with the same video listener and its
        // content is requested again, so another video can be shown; the balance refresh above
        // reports any currency earned.
        directPlayPlacement = Tapjoy.getPlacement("video_unit", this);
        directPlayPlacement.setVideoListener(new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement placement) {
                Log.i(TAG, "Video has started has started for: " + placement.getName());
            }

            @Override
            public void onVideoError(TJPlacement placement, String errorMessage) {
                Log.i(TAG, "Video error: " + errorMessage + " for " + placement.getName());
            }

            @Override
            public void onVideoComplete(TJPlacement placement) {
                Log.i(TAG, "Video has completed for: " + placement.getName());
                Tapjoy.getCurrencyBalance(CastleClash.this);
            }
        });

        directPlayPlacement.requestContent();
    }


    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {

    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {

    }

    /**
     * These activity-level video callbacks mirror the anonymous listeners: start and error only
     * log, and completion asks Tapjoy for the balance.
     */
    @Override
    public void onVideoStart(TJPlacement placement) {
        Log.i(TAG, "Video has started has started for: " + placement.getName());

    }

    @Override
    public void onVideoError(TJPlacement placement, String errorMessage) {
        Log.i(TAG, "Video error: " + errorMessage + " for " + placement.getName());

    }

    @Override
    public void onVideoComplete(TJPlacement placement) {
        Log.i(TAG, "Video has completed for: " + placement.getName());

        // Refresh currency balance after a video has been watched.
        Tapjoy.getCurrencyBalance(this);
    }
}
