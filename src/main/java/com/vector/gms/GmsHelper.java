/*
 * Connects the game to Google Play Games: sign-in with player lookup, and loading and saving one
 * cloud snapshot. initGms creates a single shared instance holding the activity and sign-in
 * client, and the snapshot methods do nothing until it exists. Outcomes go back to the game
 * asynchronously through VectorNative.invokeGameInMainLooper: code 3 with player JSON or "", code
 * 6 with a load result, code 7 with "true" or "false".
 */
package com.vector.gms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.vector.VectorNative;

import org.json.JSONObject;

import java.io.IOException;

public class GmsHelper {
    /**
     * Snapshot name shared by load and save, so both work on the same cloud save.
     */
    static final String GAME_SAVE_DATA = "AutoSaveGoodOne";

    final private int RC_SIGN_IN = 900101;
    private static final String TAG = "GmsHelper";
    /**
     * Created only by initGms and never replaced, so the activity and sign-in client from the
     * first successful call are reused by later calls.
     */
    private static GmsHelper instance;
    private Activity mActivity;
    private GamesSignInClient gamesSignInClient;

    private GmsHelper() {    }

    public static void onStart(Activity activity) {
    }
    public static void onStop() {    }
    public static void onActivityResult(int requestCode, int result, Intent data) {

    }

    /**
     * When Play services are unavailable the game gets code 3 with "" and no instance is made, so
     * later snapshot requests stay no-ops. Otherwise each call, not just the first, checks
     * authentication again and either reports the player or falls back to the sign-in dialog.
     */
    public static void initGms(Activity activity) {
        if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
            if (instance == null) {
                instance = new GmsHelper();
                instance.mActivity = activity;
                PlayGamesSdk.initialize(activity);
                Log.d(TAG, "初始化");
                instance.gamesSignInClient = PlayGames.getGamesSignInClient(activity);

            }

            instance.gamesSignInClient.isAuthenticated().addOnCompleteListener(authTask -> {
                if(authTask.isSuccessful() && authTask.getResult().isAuthenticated()) {
                    Log.d(TAG, "登录成功");

                    // Sent as {"id": ..., "name": ...}, or "" when the player can't be fetched;
                    // quote escapes quotes and backslashes in the player's values.
                    PlayGames.getPlayersClient(instance.mActivity).getCurrentPlayer().addOnCompleteListener(playerTask -> VectorNative.invokeGameInMainLooper(3, !playerTask.isSuccessful() ? "" :
                            "{\"id\":" + JSONObject.quote(playerTask.getResult().getPlayerId()) + ", \"name\": " + JSONObject.quote(playerTask.getResult().getDisplayName()) + "}"));

                }
                else {
                    Log.d(TAG, "登录失败，手动请求授权");
                    instance.ShowLogin();
                }
            });
        }
        else {
            VectorNative.invokeGameInMainLooper(3, "");
        }
    }

    /**
     * Asks the player whether to sign in again, on the UI thread because it builds a dialog. OK
     * starts an interactive signIn whose success sends the same player JSON as initGms and whose
     * failure sends code 3 with ""; NO sends code 3 with "" directly.
     */
    void ShowLogin() {
        instance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(instance.mActivity);
                builder.setMessage("Authorization failed, Reconnect Google Play?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Log.d(TAG, "重新授权");
                                instance.gamesSignInClient.signIn().addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
                                    @Override
                                    public void onComplete(Task<AuthenticationResult> authTask) {
                                        if(authTask.isSuccessful() && authTask.getResult().isAuthenticated()) {
                                            Log.d(TAG, "授权登录成功");

                                            //获取 用户ID
                                            PlayGames.getPlayersClient(instance.mActivity).getCurrentPlayer().addOnCompleteListener(playerTask -> VectorNative.invokeGameInMainLooper(3, !playerTask.isSuccessful() ? "" :
                                                    "{\"id\":" + JSONObject.quote(playerTask.getResult().getPlayerId()) + ", \"name\": " + JSONObject.quote(playerTask.getResult().getDisplayName()) + "}"));

                                        }
                                        else {
                                            Log.d(TAG, "授权登录失败");
                                            VectorNative.invokeGameInMainLooper(3, "");
                                        }
                                    }
                                });
                            }
                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Log.d(TAG, "授权登录取消");
                                VectorNative.invokeGameInMainLooper(3, "");
                            }
                        });
                builder.show();
            }
        });
    }

    /**
     * Opens the save named GAME_SAVE_DATA, creating it if absent and resolving conflicts in favour
     * of the most recently modified version, then reports the contents with code 6. A failed open
     * is reported by the failure listener as {"status":false}; the continuation still runs
     * afterwards, but task.getResult() then throws, so its task fails without a second message.
     */
    public static void RequestServiceData() {
        if(instance == null)
            return ;

        PlayGames.getSnapshotsClient(instance.mActivity)
                .open(GAME_SAVE_DATA, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "Error while opening Snapshot.", e);
                        VectorNative.invokeGameInMainLooper(6, "{\"status\":false}");
                    }
                })
                .continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                    @Override
                    public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                        // Read the byte content of the saved game.
                        Snapshot snap = task.getResult().getData();
                        try {
                            // The bytes are decoded with the platform default charset and placed
                            // between the quotes unchanged; an empty save is sent with status true
                            // and data "", and a read error as {"status":false}.
                            byte[] result = snap.getSnapshotContents().readFully();
                            if(result != null && result.length > 0) {
                                Log.d(TAG, "静默拉取 - 成功 data");
                                VectorNative.invokeGameInMainLooper(6, "{\"status\":true, \"data\": \"" + new String(result)+ "\"}");
                                return result;
                            }
                            else {
                                Log.d(TAG, "静默拉取 - 成功 empty");
                                VectorNative.invokeGameInMainLooper(6, "{\"status\":true, \"data\": \"\"}");
                                return result;
                            }
                        } catch (IOException e) {
                            Log.e(TAG, "Error while reading Snapshot.", e);
                            Log.d(TAG, "拉取失败");
                            VectorNative.invokeGameInMainLooper(6, "{\"status\":false}");
                            return null;
                        }
                    }
                }).addOnCompleteListener(new OnCompleteListener<byte[]>() {
                    @Override
                    public void onComplete(Task<byte[]> task) {
                    }
                });
    }

    /**
     * Overwrites the same snapshot with data encoded in the platform default charset, matching the
     * decoding in RequestServiceData, and commits it with the description "Archive". A failed open
     * sends code 7 with "false"; on success "true" is sent right after commitAndClose is called,
     * without waiting for its task.
     */
    public static void UploadServiceData(String data) {
        if(instance == null)
            return ;

        SnapshotsClient snapshotsClient = PlayGames.getSnapshotsClient(instance.mActivity);
        snapshotsClient.open(GAME_SAVE_DATA, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
        .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "Error while opening Snapshot.", e);
                Log.d(TAG, "上传失败");
                VectorNative.invokeGameInMainLooper(7, "false");
            }
        }).
        addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
            @Override
            public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict) {
                Snapshot snapshot = dataOrConflict.getData();
                // Modify snapshot here
                snapshot.getSnapshotContents().writeBytes(data.getBytes());
                SnapshotMetadataChange metadataChange =
                        new SnapshotMetadataChange.Builder()
                                .setDescription("Archive")
                                .build();
                snapshotsClient.commitAndClose(snapshot, metadataChange);
                Log.d(TAG, "上传成功");
                VectorNative.invokeGameInMainLooper(7, "true");
            }
        });
    }

}
