package com.zalvora.store;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvora.store.server.ShopServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, on the JVM: the shop server stand-in, then the launcher (TempAct) or the activity
 * or appbaiyang:// link named as the argument, by intent. The host's part: every activity the app starts is created
 * on top of the stack, every finished one is taken off, the main looper runs for a while (-Dstart.seconds, 8).
 * Prints the stack and each screen's visible texts, and writes each screen to target/screens/.
 * Run: mvn -q test-compile exec:exec@start [-Dstart=AppMain | -Dstart=appbaiyang://type=2&value=101]
 */
public final class Start {

    public static void main(String[] args) {
        // the phone runs in Robolectric's own class loader: the argument goes there as a property
        System.setProperty("start.target", args.length > 0 ? args[0] : "");
        boolean ok = true;
        for (Failure f : JUnitCore.runClasses(Phone.class).getFailures()) {
            System.out.println(f.getTrace());
            ok = false;
        }
        System.exit(ok ? 0 : 1);
    }

    /** The phone: Robolectric's Android with native graphics. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Phone {
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private final File screens = new File("target/screens");
        private int shots;
        /** Activities that finished while they were created (a trampoline): nothing was shown. */
        private final List<Activity> passedThrough = new ArrayList<>();

        @Test
        public void run() throws Exception {
            ShopServer.start();
            screens.mkdirs();
            launch(firstIntent(System.getProperty("start.target", "")));
            long end = System.currentTimeMillis() + 1000L * Long.getLong("start.seconds", 8);
            while (System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                host();
            }
            shoot(top());
            System.out.println("== activity stack (top first)");
            for (int i = stack.size() - 1; i >= 0; i--) {
                System.out.println("   " + stack.get(i).get().getClass().getName());
            }
        }

        private Activity top() {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        }

        /** The activity or link named on the command line, else the launcher. */
        private Intent firstIntent(String name) {
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            if (name.contains("://")) {
                return new Intent(Intent.ACTION_VIEW, Uri.parse(name));
            }
            if (name.isEmpty()) {
                return pm.getLaunchIntentForPackage(pkg);
            }
            try {
                for (ActivityInfo a : pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
                    if (a.name.equals(name) || a.name.endsWith("." + name)) {
                        return new Intent().setComponent(new ComponentName(pkg, a.name));
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalArgumentException("no activity " + name + " in the manifest");
        }

        /** Creates the activity the intent names (or resolves to) on top of the stack. */
        @SuppressWarnings("unchecked")
        private void launch(Intent intent) throws Exception {
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                if (info == null) {
                    System.out.println("== nothing handles " + intent);
                    return;
                }
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                intent.setComponent(component);
            }
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            if (cls.getName().startsWith("android.") || intent.hasCategory(Intent.CATEGORY_HOME)) {
                System.out.println("== to the phone's home screen");
                return;
            }
            Activity below = top();
            if (below != null) {
                if (!below.isFinishing()) {
                    stack.get(stack.size() - 1).pause();
                }
                shoot(below);
                if (!below.isFinishing()) {
                    stack.get(stack.size() - 1).stop();
                }
            }
            System.out.println("== start " + intent);
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            if (top().isFinishing()) {
                passedThrough.add(top());
            }
        }

        /** Starts what the app asked for and takes finished activities off the stack. */
        private void host() throws Exception {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                launch(next);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    if (wasTop) {
                        shoot(c.get());
                    }
                    stack.remove(i);
                    c.pause().stop().destroy();
                    if (wasTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                }
            }
        }

        /** Writes the screen to target/screens/NN-Name.png and prints its visible texts. */
        private void shoot(Activity activity) throws Exception {
            if (activity == null || passedThrough.contains(activity)) {
                return;
            }
            View root = activity.getWindow().getDecorView();
            String name = String.format("%02d-%s", ++shots, activity.getClass().getSimpleName());
            System.out.println("== screen " + name);
            printTexts(root);
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }

        private static void printTexts(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
                System.out.println("   " + ((TextView) view).getText().toString().replace('\n', ' '));
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
