package com.vector;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;
import com.cyletor.games.buddyfitness.MainActivity;
import com.vector.gms.GmsHelper;
import com.vector.plugin.VectorNativeUnityHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        for (Class<?> owner : new Class<?>[] {VectorNative.class, GmsHelper.class}) {
            java.lang.reflect.Field helper = owner.getDeclaredField(owner == GmsHelper.class ? "instance" : "customIapHelper");
            helper.setAccessible(true);
            helper.set(null, null);
        }
        BillingClient.clearPurchases();
        VectorNativeUnityHelper.callBack = (code, info) -> replies.add(code + " " + info);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Sends a request and lets the main thread run what it posted. */
    protected String request(int code, String extraInfo) {
        String returned = VectorNative.invokePlat(code, extraInfo);
        shadowOf(getMainLooper()).idle();
        return returned;
    }
}
