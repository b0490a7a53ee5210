/*
 * Bridges a game engine and Android platform services in both directions through static state. The
 * host activity calls initNative first and forwards its lifecycle and activity-result events,
 * which are passed on to GmsHelper and, once it exists, the purchase helper. The game calls
 * invokePlat with an integer request code and a string payload (plain text or JSON) and gets a
 * string back at once. Results going the other way are posted by invokeGameInMainLooper, which
 * hands a code and payload either to a registered Unity callback or to nativeInvokeGame, on the GL
 * thread when a GLSurfaceView was given and on the UI thread otherwise.
 */
package com.vector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.widget.Toast;

import com.vector.gms.GmsHelper;
import com.vector.iap.CustomIapHelper;
import com.vector.plugin.BasePlatform;
import com.vector.plugin.Utility;
import com.vector.plugin.VectorNativeUnityHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class VectorNative {
    
    /**
     * Set by initNative and passed as the Context by most invokePlat cases, and used by invokeGame
     * when there is no GL view, so initNative must run before any of them.
     */
    private static Activity mActivity;
    private static GLSurfaceView mGlView;
    /**
     * Created lazily by request 100 and kept for the process; requests 112, 113 and 131 and the
     * onDestroy and onActivityResult forwards do nothing while it is still null.
     */
    private static CustomIapHelper customIapHelper;

    public static void initNative( Activity activity, GLSurfaceView glView ) {
        mActivity = activity;
        mGlView = glView;
    }
    public static Activity getActivity() {
        return mActivity;
    }
    public static void onStart() {
        GmsHelper.onStart(mActivity);
    }
    public static void onStop() {
        GmsHelper.onStop();
    }
    public static void onDestroy() {
        if(customIapHelper != null) {
            customIapHelper.onDestroy();
        }
    }
    public static void onResume() { }
    public static void onPause() { }
    public static void onWindowFocusChanged(boolean value) { }
    /**
     * Forwards the result to the purchase helper when one exists, then to GmsHelper in every case.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(customIapHelper != null) {
            customIapHelper.onActivityResult(requestCode, resultCode, data);
        }
        GmsHelper.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Called from invokeGameInMainLooper's runnable when no Unity callback is registered.
     */
    public static native String nativeInvokeGame(int method, String extraInfo);

    /**
     * Dispatches a request from the game by code and answers synchronously: value-returning cases
     * return their string, cases that break out of the switch return "VectorNative", and unknown
     * codes return "". Results of asynchronous work such as sign-in or cloud saves come back later
     * through invokeGameInMainLooper.
     */
    public static String invokePlat(int method, String extraInfo) {
        switch (method) {
            case 100:
                //初始化
                if(customIapHelper == null) {
                    customIapHelper = new CustomIapHelper();
                }
                // extraInfo holds up to three comma-separated groups of pipe-separated ids, passed
                // in order to SetProductList, and a missing or empty group becomes null. For
                // example "a|b,,c" gives [a, b], null and [c], while "a|b" gives [a, b], null,
                // null because there is only one group.
                String[] sep = extraInfo.split(",");
                if(sep != null) {
                    customIapHelper.SetProductList(
                            sep.length >= 1 && sep[0].length() >= 1? sep[0].split("\\|") : null,
                            sep.length >= 2 && sep[1].length() >= 1? sep[1].split("\\|") : null,
                            sep.length >= 3 && sep[2].length() >= 1? sep[2].split("\\|") : null);
                }
                // Runs on every request 100, so a repeated init sets the product list again and
                // calls InitIap again on the same helper.
                customIapHelper.InitIap( mActivity );

                break;

            case 101:
                return Utility.readAppMetaValue(mActivity, extraInfo);

            case 102:
                try {
                    JSONObject json = new JSONObject(extraInfo);
                    long score = json.getLong("score");
                    String category = json.getString("category");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 103:
                try {
                    JSONObject json = new JSONObject(extraInfo);
                    String iden = json.getString("indentifier");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 104:
                BasePlatform.moreGame(mActivity);
                break;
            case 105:
                // The toast only appears when extraInfo parses and has both timeScope and
                // category; otherwise the stack trace is printed and nothing is shown.
                try {
                    JSONObject json = new JSONObject(extraInfo);
                    int timeScope = json.getInt("timeScope");
                    String category = json.getString("category");
                    Toast.makeText(mActivity, "Leaderboards are being maintained!", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // requests that need no platform work
            case 121:
            case 125:
            case 126:
                break;
            case 106:
                // The comparison ignores case, so "TRUE" also asks first; any other value skips
                // the dialog and opens the rating link directly.
                if(extraInfo.equalsIgnoreCase("true")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle("Rate Us");
                    builder.setMessage("Give us some encouragement?Thank you!");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The Yes button and the direct path both read the link from the
                            // VN_ShareLink metadata at the moment of use.
                            BasePlatform.rate(mActivity, Utility.readAppMetaValue(mActivity, "VN_ShareLink") );
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
                else  {
                    BasePlatform.rate(mActivity, Utility.readAppMetaValue(mActivity, "VN_ShareLink") );
                }

                break;
            case 107:
            case 108:
                try {
                    JSONObject json = new JSONObject(extraInfo);
                    String text = json.getString("text");
                    String imgPath = json.getString("imgPath");
                    // Cases 107 and 108 share one parser; a payload missing either text or imgPath
                    // throws before anything is shared.
                    if(107 == method)
                        BasePlatform.share(mActivity, text, imgPath);
                    else if(108 == method)
                        BasePlatform.twShare(mActivity, text, imgPath);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 109:
                BasePlatform.fbLike(mActivity, Utility.readAppMetaValue(mActivity, "VN_META_FBLIKE"));
                break;
            case 110:
                BasePlatform.twFollow(mActivity, Utility.readAppMetaValue(mActivity, "VN_META_TWFOLLOW") );
                break;
            case 111:
                return Utility.getIemiKey(mActivity);
            case 122:
                try {
                    JSONObject json = new JSONObject(extraInfo);
                    String emailAddress = json.getString("address");
                    String subject = json.getString("title");
                    String body = json.getString("body");
                    BasePlatform.mailUS(mActivity, emailAddress, subject, body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 123:
                try {
                    JSONObject json = new JSONObject(extraInfo);
                    String key = json.getString("key");
                    String text = json.getString("content");
                    // Keys must be spelled exactly as read here; a missing or non-numeric delayTim
                    // or badgeNum aborts the scheduling with only a printed stack trace.
                    int delayTime = json.getInt("delayTim");
                    int badgeNum = json.getInt("badgeNum");
                    BasePlatform.scheduleNewNotification(mActivity, key, text, delayTime, badgeNum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 124:
                BasePlatform.removeSingleNotification(mActivity, extraInfo);
                break;
            case 116:
                // Integer.parseInt is not inside a try, so a non-numeric payload throws
                // NumberFormatException out of invokePlat to its caller.
                BasePlatform.Vibrate(mActivity, Integer.parseInt(extraInfo));
                break;
            case 112:
                if(customIapHelper != null)
                    customIapHelper.buy(extraInfo);
                break;
            case 113:
                if(customIapHelper != null)
                    customIapHelper.restore();
                break;
            case 131:
                if(customIapHelper != null)
                    customIapHelper.GetAllInfos();
                break;
            case 114:
                // Request 115 reads the same key and falls back to "false" when it has not been
                // written.
                Utility.writePlatConfig(mActivity, "vn_noads", "true");
                return "";
            case 115:
                return Utility.readPlatConfig(mActivity, "vn_noads", "false");
            case 129:
                BasePlatform.otherGame(mActivity, extraInfo);
                break;
            case 118:
                return Utility.readAppMetaValue(mActivity, "VN_ShareLink");
            case 127:
                return "false";
            case 119:
                return Utility.getLanguage();

            case 128:
                // Requests 132 and 133 return without effect until this has created the GmsHelper
                // instance.
                GmsHelper.initGms(mActivity);
                break;
            case 132:
                GmsHelper.RequestServiceData();
                break;
            case 133:
                GmsHelper.UploadServiceData(extraInfo);
                break;

            default:
                return "";
        }
        // Reached by every case that breaks; unknown codes return "" instead.
        return "VectorNative";
    }

    /**
     * Chooses the thread for a call into the game: the GL thread via queueEvent when a
     * GLSurfaceView was given, otherwise the activity's UI thread. A null runnable is ignored;
     * without a GL view mActivity must already be set.
     */
    static void invokeGame(final Runnable run) {
        if(mGlView == null) {
            if(run != null) {
                mActivity.runOnUiThread(run);
            }
        }
        else {
            if(run != null)
                mGlView.queueEvent(run);
        }
    }

    /**
     * The Unity callback is checked when the runnable runs, not when it is queued, so a callback
     * registered in between still receives the call.
     */
    public static void invokeGameInMainLooper(final int method, final String extraInfo){
        Runnable run = new Runnable() {
            public void run() {
                if(VectorNativeUnityHelper.callBack != null) {
                    VectorNativeUnityHelper.callBack.invokeGame(method, extraInfo);
                }
                else
                    nativeInvokeGame(method, extraInfo);
            }
        };
        invokeGame(run);
    }
}
