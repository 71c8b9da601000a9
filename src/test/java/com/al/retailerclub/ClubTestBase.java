package com.al.retailerclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.al.retailerclub.model.User;
import com.al.retailerclub.server.RestAPI;
import com.al.retailerclub.utils.PrefUtil;

import io.paperdb.Paper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.ClubServer;

/**
 * Runs the app under Robolectric against one server replacement on 127.0.0.1, reset before each
 * test together with the app's stored data; the app's settings point at it before any app class is
 * loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ClubTestBase {
    protected static final ClubServer server = start();

    private static ClubServer start() {
        try {
            ClubServer s = new ClubServer(0);
            System.setProperty("api.url", s.baseUrl() + "api/");
            System.setProperty("media.url", s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetServer() throws ClassNotFoundException {
        server.reset();
        Paper.book().destroy();
        onDeviceCallbacks();
    }

    /**
     * Retrofit delivers callbacks on the main looper when it finds itself on Android's VM, as on a
     * device; it looks once, when its Platform class loads.
     */
    static void onDeviceCallbacks() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Signs in as the app does: the server's user with the credentials, and the logged-in flag. */
    protected User signIn(String sap, String password) throws IOException {
        User user = RestAPI.Service.service(sap, password).getUser(new User()).execute().body();
        user.setUserName(sap);
        user.setPassword(password);
        Paper.book().write("LoginUser", user);
        new PrefUtil(RuntimeEnvironment.getApplication()).setIsLoggedIn(true);
        return user;
    }

    protected <T extends Activity> T launch(Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        return c.get();
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper run, as the device would, until the condition holds (at most 10 s). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Row pos of a list, created and bound by the list's own adapter. */
    protected static View row(Activity a, int listId, int pos) {
        RecyclerView list = a.findViewById(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        return holder.itemView;
    }

    protected static int count(Activity a, int listId) {
        RecyclerView list = a.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
