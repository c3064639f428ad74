/*
 * Takes the user through a web sign-in inside a WebView and returns the portal session id to the
 * caller as the activity result. onCreate sets up the WebView and resumeConnect loads the portal's
 * kill_session page. Each finished page then drives onPageFinished through the flags
 * portalRedirected, loginPageReached, turkiyeGovVisited and finishing. The first portal page leads
 * to the portal start URL. A sign-in page shows one-time warnings and fills the mobile-signature
 * form from preferences. A portal page after sign-in ends the activity with the jsessionid cookie,
 * or with no result if that cookie is missing.
 */
package com.selrano.portal.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.net.util.ServiceResponses;

import com.selrano.portal.R;
import com.selrano.portal.ui.connect.EdevletLoginDialog;
import com.selrano.portal.ui.connect.GeneralWarningDialog;
import com.selrano.portal.views.action.ActionBinding;
import com.selrano.portal.views.action.ActionEvent;
import com.selrano.portal.views.callbacks.SignCallback;
import com.selrano.portal.views.settings.PrefKeys;
import com.selrano.portal.views.settings.SettingsManager;
import com.selrano.portal.views.util.TextUtils;

import java.util.Locale;

public class EDevletLoginActivity extends BaseActivity<EDevletLoginActivity, EDevletLoginPresenter>
{
	/**
	 * Filled from preferences by loadConfigs right before they are written into the sign-in form.
	 */
	private String gsmNumber,tcKimlikNo,gsmType;
    private WebView webView;  
    private Handler handler5=new Handler();
    /**
     * Makes the jump to the portal start page happen once. Later portal pages fall through to the
     * session check, and only after loginPageReached.
     */
    private boolean portalRedirected=false;
    /**
     * finishing makes onPageFinished ignore pages that finish loading while the activity closes.
     * loginPageReached becomes true once a sign-in service page has loaded.
     */
    boolean finishing=false,loginPageReached;
    /**
     * Makes the warning dialogs in fetchConfigs appear only on the first sign-in page finished in
     * this activity.
     */
    boolean turkiyeGovVisited=false;
	
	/**
	 * Reads the stored ID number, phone number and phone type, then fills the mobile-signature
	 * form through JavaScript. That needs evaluateJavascript, which exists from API 19 (KITKAT)
	 * on. The script sets tridField and gsmField and checks the gsmtype radio whose value equals
	 * the stored type.
	 */
	private void loadConfigs() 
	{
		gsmType="1";
		tcKimlikNo=PrefKeys.mobileTck.getValue(SettingsManager.prefs);
		gsmNumber=PrefKeys.mobileTelno.getValue(SettingsManager.prefs);
        gsmType = PrefKeys.mobileGsmType.getValue(SettingsManager.prefs);
		// Drops one leading zero, so "0123" becomes "123"; a blank number is left as it is.
		if(!TextUtils.isBlank(gsmNumber) && gsmNumber.startsWith("0"))
			gsmNumber=gsmNumber.substring(1);
		Log.e("fillFormParams", "fillFormParams");
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
	    {
	    	String post="javascript:(function(){document.getElementById('tridField').value = '"+tcKimlikNo+"';document.getElementById('gsmField').value = '"+gsmNumber+"';" +
			"var gsmtypes = document.getElementsByName('gsmtype');var ar_inputflds = gsmtypes.length;for (var i = 0; i < ar_inputflds; i++) {" +
			"\tif (gsmtypes[i].value == "+gsmType+")" +
			"\t\tgsmtypes[i].checked = true;" +
			"\telse" +
			"\t\tgsmtypes[i].checked = false;}})()";
		    webView.evaluateJavascript(post, new ValueCallback<String>() 
		    {
		        @Override
		        public void onReceiveValue(String s) 
		        {
		            Log.e("evaluateJavascript", s);
		        }
		    });
		    if(!TextUtils.isBlank(tcKimlikNo))
		    {
		    	// Scrolls the page to its bottom only when an ID number was filled in.
		    	webView.pageDown(true);
		    }
	    }
	}
	private void resumeConnect()
	{
		// Starts the flow at the portal's kill_session page; the loading dialog stays up until a
		// sign-in page finishes.
		webView.loadUrl(ServiceResponses.fixUrlScheme("login_portal_url", getString(R.string.login_portal_url))+"kill_session.uyap");
		showLoading("yükleniyor");
	}
	/**
	 * Shows the first warning unless its preference holds "1". buildDrawerItems runs after that
	 * dialog's callback, or at once, so the two warnings never overlap.
	 */
	private void fetchConfigs() 
	{
		String isOk=PrefKeys.edevletWarningLogin.getValue(SettingsManager.prefs);
		if(TextUtils.isBlank(isOk) || !isOk.equals("1"))
		{
			GeneralWarningDialog.createWarningDialog(this, "E-Devlet Kapısı giriş ekranından mobil imzanız ile gerekli bilgileri girip giriş yaptıkdan sonra uygulama otomatik olarak selrano portala bağlanacaktır.", PrefKeys.edevletWarningLogin, new SignCallback() 
			{
				@Override
				public void onResult(boolean success)
				{
					buildDrawerItems();
				}
			}).show();
		}
		else
			buildDrawerItems();
	}
	/**
	 * Shows the second warning, about the pencil menu icon, only on API 19+, where that menu
	 * exists.
	 */
	private void buildDrawerItems()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
		{
			String isOk2=PrefKeys.edevletWarningLoginManuel.getValue(SettingsManager.prefs);
			if(TextUtils.isBlank(isOk2) || !isOk2.equals("1"))
			{
				GeneralWarningDialog.createWarningDialog(this, "Üstte bulunan kalem resmine tıklayıp açılan pencereden mobil imza için gerekli bilgilerinizi girerseniz, web sitesinde bu bilgiler ilgili alanlara otomatik olarak doldurulacaktır.", PrefKeys.edevletWarningLoginManuel, new SignCallback() 
				{
					@Override
					public void onResult(boolean success)
					{

					}
				}).show();
			}
		}
	}
	@Override
	public void onBackPressed()
	{
		// Set before finish so that pages finishing while the activity closes are ignored in
		// onPageFinished.
		finishing=true;
		finish();
	}
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
        setContentView(R.layout.edevlet_login_view);
		final Toolbar navToolbar=getActionBarToolbar();
		navToolbar.setNavigationIcon(R.drawable.ic_action_cancel_dark);
		navToolbar.setNavigationOnClickListener(new View.OnClickListener() 
		{
		    @Override
		    public void onClick(View view)
		    {
		        finish();
		    }
		});
        final String titleStr = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        handler5.post(new Runnable(){
            @Override
            public void run()
            {
                if (getIntent().hasExtra(Intent.EXTRA_TITLE))
                    navToolbar.setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
                // This second setTitle always wins: the title extra if one was given, or else the
                // activity title.
                navToolbar.setTitle((titleStr != null ? titleStr : getTitle()));
            }
        });
	    webView=(WebView)this.findViewById(R.id.web_view);
	    webView.setWebChromeClient(new WebChromeClient());
	    webView.getSettings().setLoadWithOverviewMode(true);
	    webView.getSettings().setUseWideViewPort(true);
	    webView.getSettings().setDomStorageEnabled(true);
	    // JavaScript must be on for the form-filling script in loadConfigs to run.
	    webView.getSettings().setJavaScriptEnabled(true);  
	    webView.setWebViewClient(new WebViewClient() 
	    {  
	        @Override  
	        public void onPageStarted(WebView view, String url, Bitmap favicon)
	        {
	            super.onPageStarted(view, url, favicon);  
	        }  
	        @Override  
	        public void onPageFinished(WebView view, String url) 
	        {  
	        	Log.e("onPageFinished",url);
	        	if(finishing)
	        		return;
	        	// Branch order matters. The first portal page to finish (kill_session) takes this
	        	// branch, and the same base URL is only read for a session once loginPageReached
	        	// is set.
	        	if(!portalRedirected && (url.toString().startsWith(ServiceResponses.fixUrlScheme("login_portal_url", getString(R.string.login_portal_url)))))
	        	{
	        		portalRedirected=true;
	        		webView.loadUrl(ServiceResponses.fixUrlScheme("login_portal_url", getString(R.string.login_portal_url))+"portal_baslangic.uyap?param=user&value=a&login_type=tm");
	        	}
	        	else if(loginPageReached && (url.toString().startsWith(ServiceResponses.fixUrlScheme("login_portal_url", getString(R.string.login_portal_url)))))
	        	{
	        		// A null session ends the activity without calling setResult, so the caller
	        		// gets the default cancelled result.
	        		String session=getCookieValue(url,"jsessionid");
	        		if(session==null)
	        		{
		        		finishing=true;
		        		EDevletLoginActivity.this.finish();
	        		}
	        		else
	        		{
	        			storeSessionId(session);
	        		}
	        	}
	        	else if(url.toString().startsWith(ServiceResponses.fixUrlScheme("login_signin_url", getString(R.string.login_signin_url))))
	        	{
	    			if(!turkiyeGovVisited)
	    			{
	        			turkiyeGovVisited=true;
	        			fetchConfigs();
	    			}
	    			dismissLoading();
		        	loginPageReached=true;
	        		// Only the mobile-signature sign-in page gets its fields filled; other sign-in
	        		// pages just mark loginPageReached.
	        		if(url.toString().startsWith(ServiceResponses.fixUrlScheme("login_signin_url", getString(R.string.login_signin_url))+"Giris/Mobil-Imza?oauthClientId"))
		        	{
		    			loadConfigs();
		        	}
	        	}
	        }  
	        @Override  
	        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
	        {  
	        	Log.e("onReceivedError",errorCode+"-"+description);
	        }
	        @Override  
	        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
	        {  
	            // The default handler cancels the failed load; the dialog offers only cancel,
	            // which closes the activity.
	            super.onReceivedSslError(view, handler, error);
	            AlertDialog.Builder builder = new AlertDialog.Builder(EDevletLoginActivity.this);  
	            builder.setMessage(R.string.notification_error_ssl_cert_invalid);  
	            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
	            {  
	                @Override  
	                public void onClick(DialogInterface dialog, int which) 
	                {  
	                    finishing=true;
	                    EDevletLoginActivity.this.finish();
	                }  
	            });  
	            final AlertDialog dialog = builder.create();  
	            dialog.show();  
	        } 
	        @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url)
	        {  
	            // Loads every link in this same WebView so that onPageFinished sees each step of
	            // the flow.
	            view.loadUrl(url);  
	            return true;  
	        }
	        @TargetApi(23)
	        @Override
	        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr)
	        {
	            // Redirect to deprecated method, so you can use it in all SDK versions
	            onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
	        }
	    });
		dismissLoading();
	    resumeConnect();
	}
    @Override
    protected void onMenuPrepared(Menu menu) 
    {
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
	{
        // The menu, with its form-data entry, exists only on API 19+, matching loadConfigs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
       		getMenuInflater().inflate(R.menu.edevletloginmenu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
	{
        if (item.getItemId() == android.R.id.home)
        {
        	finishing=true;
        	finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
	@Override
	@ActionBinding(ids = R.id.action_about)
	public void showAbout(ActionEvent event) 
	{
		// The dialog collects the mobile-signature details; when it reports back and the sign-in
		// page is already open, the form is filled again with the new values.
		new EdevletLoginDialog().createDialog(this,new SignCallback() 
		{
			@Override
			public void onResult(boolean success)
			{
				if(loginPageReached)
					loadConfigs();
			}
		}).show();
	}
    /**
     * Hands the id back as the result intent's data Uri; finishing is set first so late page loads
     * are ignored.
     */
    private void storeSessionId(String sessionId)
    {
    	finishing=true;
    	Intent intent=new Intent();
    	intent.setData(Uri.parse(sessionId));
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
	@Override
	protected EDevletLoginPresenter createPresenter() 
	{
		return new EDevletLoginPresenter(this);
	}
	/**
	 * Splits the WebView cookie string on ";" and returns the text after the first "=" of the
	 * first part whose lowercase form contains key. For " JSESSIONID=abc" that gives "abc". key
	 * must be lowercase to match, and a match on the value also counts.
	 */
	public String getCookieValue(String url,String key) 
	{
        String cookies = CookieManager.getInstance().getCookie(url);
        if(cookies != null) 
        {
            String[] temp=cookies.split(";");
            for (String ar1 : temp ) 
            {
                if(ar1.toLowerCase(Locale.ENGLISH).contains(key))
                {
                    String[] temp1=ar1.split("=", 2);
                    return temp1[1];
                }
            }
        }
        return null;
    }
	@Override
	protected int getNavId()
	{
		return 5;
	}
}
