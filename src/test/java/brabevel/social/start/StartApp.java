/*
 * Runs the app inside Robolectric and captures its first screen. It starts the backend, resolves
 * the launcher activity from the package's manifest and drives it through its lifecycle, then
 * walks the decor view's tree and renders it into a bitmap. The qualifiers fix a 360x640 dp screen
 * at xhdpi, which is 720x1280 pixels; native graphics mode draws real pixels into the bitmap.
 */
package brabevel.social.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import brabevel.social.testsupport.BackendServerProcess;
import brabevel.social.testsupport.TestAccounts;

/**
 * The app's start here, not a test: Robolectric is the host. It starts the replacement backend, launches
 * the manifest's launcher activity with its Application, prints the texts on the screen and writes a PNG
 * of it to target/screenshots/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServerProcess.start();
        // These URLs are the system properties that start() has just set from the server's first
        // output lines.
        System.out.println("backend: " + System.getProperty("brabevel.api.url")
                + " chat: " + System.getProperty("brabevel.socket.url")
                + " places: " + System.getProperty("brabevel.places.url"));
        Application app = RuntimeEnvironment.getApplication();
        // Limiting the launcher intent to this package resolves the activity the manifest marks as
        // MAIN and LAUNCHER, so no activity class is named here.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo found = app.getPackageManager().resolveActivity(launcher, 0);
        // The intent is made explicit so the activity receives the same intent it would get when
        // launched normally.
        launcher.setClassName(app, found.activityInfo.name);
        // setup() drives create, start, post-create, resume and visible, so the window is laid out
        // before it is printed and drawn.
        Activity activity = Robolectric.buildActivity(
                Class.forName(found.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        TestAccounts.waitUntil(() -> true);
        System.out.println("application: " + app.getClass().getName() + ", screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, 720x1280 with these qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // basedir is read from the system properties when it is set; otherwise the path is
        // relative to the current directory, and mkdirs creates target/screenshots when it is
        // missing.
        File out = new File(System.getProperty("basedir", "."), "target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false for any view under an invisible parent, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
