/*
 * Starts the app under Robolectric from the launcher activity declared in the manifest, after
 * printing the server's address and the seeded password for R1001. It then prints every visible
 * text on the first screen, depth-first. Finally it draws the window into a PNG file and prints
 * that file's path.
 */
package com.al.retailerclub;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not part of the test suite): the server replacement on 127.0.0.1, the app pointed at
 * it, and the manifest's launcher activity started the way Android starts it, under ALRCapp and its
 * real Dagger component. Prints what the screen shows and saves a picture of it.
 * Run with: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ClubTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Server replacement: " + server.baseUrl() + " (API " + server.baseUrl() + "api/)");
        System.out.println("Sign in as a seeded retailer: SAP code R1001, password "
                + server.user("R1001").get("password").getAsString());

        // The intent is limited to this app's package and resolved through the package manager. It
        // is then made explicit with the resolved class, so the activity is started with the
        // launcher intent Android would send.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // Loads the resolved activity class by name. The cast is unchecked because the manifest
        // gives only a name.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity screen = Robolectric.buildActivity(type, launcher).setup().get();
        await(() -> true);

        System.out.println("Launched " + info.activityInfo.name + " in " + screen.getApplication().getClass().getName());
        System.out.println("Title: " + screen.getTitle());
        System.out.println("Visible texts:");
        print(screen.getWindow().getDecorView());

        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Bitmap.createBitmap throws if either
        // side is zero, so setup must have laid the view out.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The system property screen.png chooses the file, defaulting to target/launch-screen.png.
        // The path is made absolute so the printed location is unambiguous.
        File png = new File(System.getProperty("screen.png", "target/launch-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png);
    }

    /**
     * Walks the view tree depth-first. A view that is not VISIBLE is skipped together with all its
     * children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            // A TextView with text prints that text. An empty one prints its hint in brackets, so
            // an empty field with hint "Password" prints "  [Password]". With neither, nothing is
            // printed.
            String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "[" + t.getHint() + "]";
            if (!text.isEmpty()) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
