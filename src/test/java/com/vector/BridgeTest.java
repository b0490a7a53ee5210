/*
 * Each test gets fresh statics, a new activity and an empty replies list, so tests do not see each
 * other's state.
 */
package com.vector;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.games.PlayersClient;
import com.cyletor.games.buddyfitness.MainActivity;
import com.vector.gms.GmsHelper;
import com.vector.plugin.VectorNativeUnityHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android does and plays the game's side of the bridge: requests go through
 * VectorNative.invokePlat, and replies are kept as "code info".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTest {
    protected MainActivity activity;
    protected final List<String> replies = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        // The bridge's statics outlive a test.
        clear(VectorNative.class, "customIapHelper");
        clear(GmsHelper.class, "instance");
        BillingClient.clearPurchases();
        PlayersClient.failure = null;
        // The callback is set before the activity is built, so any reply during start-up is also
        // recorded.
        VectorNativeUnityHelper.callBack = (code, info) -> replies.add(code + " " + info);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void clear(Class<?> owner, String staticField) throws Exception {
        Field field = owner.getDeclaredField(staticField);
        field.setAccessible(true);
        // A null receiver works because the field is static; a final field would make set throw
        // IllegalAccessException.
        field.set(null, null);
    }

    /** Sends a request and lets the main thread run what it posted. */
    protected String request(int code, String extraInfo) {
        String returned = VectorNative.invokePlat(code, extraInfo);
        // Replies the request posted appear in replies only after this idle; the returned string
        // is the direct answer.
        shadowOf(getMainLooper()).idle();
        return returned;
    }
}
