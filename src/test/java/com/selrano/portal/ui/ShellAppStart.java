package com.selrano.portal.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selrano.portal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.client.WebClient;
import app.net.util.ServiceResponses;
import server.portal.PortalData;
import server.portal.PortalServer;
import server.portal.SignInService;

/**
 * The app's start, run by the README's start command (not part of the test run): starts the
 * replacement portal server on a free port of this machine (the app's portal URLs are moved onto
 * it), starts the app from its launcher, signs in on the sign-in page as the data set's user,
 * lets the first update mirror the user's units and files and leaves what the home screen the
 * sign-in lands on (open files, nav id 0) shows under target/app-start/: its texts (home.txt) and
 * a picture (home.png). The sign-in page is left there too (signin.html).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellAppStart {

    @Test
    public void startTheApp() throws Exception {
        PortalServer server = new PortalServer(PortalData.load(Paths.get(PortalServer.DEFAULT_DATA)));
        server.start(0);
        ServiceResponses.portalBase = "http://localhost:" + server.getPort();
        // The replacement server needs no spacing between the update's requests.
        WebClient.minIntervalMs = 0;
        try {
            HomePresenter.session = null;
            HomePresenter.user = null;
            File out = new File("target/app-start");
            out.mkdirs();

            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, main).setup().get();

            ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
            EDevletLoginActivity login = Robolectric.buildActivity(EDevletLoginActivity.class, request.intent).setup().get();
            HostBrowser browser = new HostBrowser((WebView) login.findViewById(R.id.web_view));
            browser.pump();
            Files.write(new File(out, "signin.html").toPath(), browser.pageHtml.getBytes(StandardCharsets.UTF_8));

            String tc = server.getData().first("user").get("tc");
            browser.submit(SignInService.SIGN_IN_PATH + "?oauthClientId=selrano-portal",
                    ShellLoginTest.form(tc, "5001112233"));
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            shadowOf(home).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
            String name = ShellLoginTest.waitForUser(home);
            AcikDosyalarMenuDosyaTurleriActivity files = ShellLoginTest.openFilesAfterFirstSync(home);

            // Robolectric's ViewAnimator shadow counts the shown child on without wrapping past the
            // last one and leaves its visibility as added (gone); the platform wraps and shows it.
            ViewFlipper flipper = (ViewFlipper) files.findViewById(R.id.denemeflip);
            flipper.getChildAt(flipper.getDisplayedChild() % flipper.getChildCount()).setVisibility(View.VISIBLE);
            writePng(files.getWindow().getDecorView(), new File(out, "home.png"));
            StringBuilder texts = new StringBuilder();
            collectTexts(files.getWindow().getDecorView(), texts);
            Files.write(new File(out, "home.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
            System.out.println("Signed in as " + name + "; units " + ShellLoginTest.unitsOnShelves(files)
                    + "; home screen written to " + out.getAbsolutePath());
        } finally {
            ServiceResponses.portalBase = null;
            server.stop();
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    private static void writePng(View root, File file) throws IOException {
        int width = 720, height = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        // The shelves' pager adds its pages in the first layout pass; the second lays them out.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
