package com.welmebex.house;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/**
 * Runs the app under Robolectric, its host here: App and the manifest's launcher activity, against
 * the stand-in backend. -Dsteps="click:TEXT;type:ID=VALUE;push:TITLE|MESSAGE;relaunch;back"
 * (type:et_code=@sms types the code that the backend texted; push hands a custom message
 * to the app's push receiver as the push service would) drives it as a user would;
 * after each step it prints the screen, its dialog and toast, and it writes target/screenshots/*.png.
 * Not part of the test run (its name matches no test pattern): see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {
    private Activity current;
    private int shot;
    private int toasts;

    @Test
    public void launch() throws Exception {
        relaunch();
        show("launch");
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            if (step.equals("relaunch")) {
                relaunch();
            } else if (step.equals("back")) {
                current.onBackPressed();
            } else if (step.startsWith("click:")) {
                click(current, step.substring(6));
            } else if (step.startsWith("push:")) {
                String[] titleMessage = step.substring(5).split("\\|", 2);
                push(titleMessage[0], titleMessage.length > 1 ? titleMessage[1] : "");
            } else if (step.startsWith("type:")) {
                String[] idValue = step.substring(5).split("=", 2);
                int id = current.getResources().getIdentifier(idValue[0], "id", current.getPackageName());
                View view = dialog() != null ? dialog().findViewById(id) : null;
                if (idValue[1].equals("@sms")) {
                    idValue[1] = sentCode(((EditText) current.findViewById(R.id.et_phone)).getText().toString());
                }
                ((EditText) (view != null ? view : current.findViewById(id))).setText(idValue[1]);
            }
            for (int i = 0; i < 3; i++) settle();
            for (Activity next = nextActivity(); next != null; next = nextActivity()) current = next;
            show(step);
        }
    }

    /** The last code the backend, here or in another process, texted to phone. */
    private static String sentCode(String phone) throws IOException {
        String code = null;
        for (String line : Files.readAllLines(BackendServer.SMS_OUTBOX)) {
            if (line.startsWith(phone + " ")) code = line.substring(phone.length() + 1);
        }
        return code;
    }

    private void relaunch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        current = launch(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main);
        for (int i = 0; i < 3; i++) settle();
        for (Activity next = nextActivity(); next != null; next = nextActivity()) current = next;
    }

    private void show(String step) throws Exception {
        System.out.println("=== after " + step + ": " + current.getClass().getSimpleName() + (current.isFinishing() ? " (finished)" : ""));
        System.out.println("    texts: " + texts(current.getWindow().getDecorView()));
        Dialog dialog = dialog();
        if (dialog != null) System.out.println("    dialog: " + texts(dialog.getWindow().getDecorView()));
        if (ShadowToast.shownToastCount() > toasts) System.out.println("    toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        View decor = current.getWindow().getDecorView();
        if (decor.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", shot++, current.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    screenshot: " + file);
    }
}
