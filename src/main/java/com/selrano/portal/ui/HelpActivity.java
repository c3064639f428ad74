/*
 * Shows a web page in a WebView: the help page by default, or the privacy policy when the starting
 * Intent asks for it. onCreate reads the extras and configures the WebView, then loadConfigs picks
 * the URL from string resources and loads it. Both the toolbar navigation icon and the home menu
 * item finish the activity.
 */
package com.selrano.portal.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.selrano.portal.R;

public class HelpActivity extends BaseActivity<HelpActivity,HelpPresenter> {

    private Handler handler8 = new Handler();


    public static String currentScreenExtraKey = "KEY_CURRENT_SCREEEN";
    public static String gizlilikPolitikasiExtraKey = "KEY_GIZLILIK_POLITIKASI";

    /**
     * A value of 1 makes loadConfigs load privacy_url. Any other value, including the default 0
     * when the extra is missing, loads help_url.
     */
    public int screenMode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_view);


        final Toolbar navToolbar = getActionBarToolbar();

        navToolbar.setNavigationIcon(R.drawable.ic_up21);
        navToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });




        final String extraTitle = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        int screenId = getIntent().getIntExtra(currentScreenExtraKey,0);
        // Must be read before loadConfigs runs, because that method decides the URL from it.
        screenMode = getIntent().getIntExtra(gizlilikPolitikasiExtraKey,0);

        // Uses the same deferred title rule as GuncellemeDetayActivity: EXTRA_TITLE when present,
        // otherwise the activity title.
        handler8.post(new Runnable() {
            @Override
            public void run() {
                if (getIntent().hasExtra(Intent.EXTRA_TITLE)) {
                    navToolbar.setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
                }

                navToolbar.setTitle(extraTitle == null ? getTitle() : extraTitle);
            }
        });

        webView = (WebView)findViewById(R.id.web_view);
        // The transparent background lets the layout show around the page. Overview mode combined
        // with a wide viewport zooms the page out to fit the screen width.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // Called last, after webView is assigned and screenMode is set.
        loadConfigs();
    }

    private void loadConfigs(){

        String url = getString(R.string.help_url);

        // Mode 1 shows the privacy policy instead of the help page
        if(screenMode == 1){
            url = getString(R.string.privacy_url);
        }


        webView.loadUrl(url);


    }

    private WebView webView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.yardimmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        if(itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onMenuPrepared(Menu menu) {
    }

    @Override
    protected HelpPresenter createPresenter() {
        return new HelpPresenter(this);
    }


    @Override
    protected int getNavId() {
        return 5;
    }
}
