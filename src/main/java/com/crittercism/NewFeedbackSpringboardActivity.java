package com.crittercism;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.crittercism.app.Crittercism;

import crittercism.android.StringTable;
import crittercism.android.SpringboardWebClient;
import crittercism.android.SpringboardFetcher;
import crittercism.android.DialogDismissListener;
import crittercism.android.UrlConfig;

/**
 * Web view displaying the forum springboard.
 */
public class NewFeedbackSpringboardActivity extends Activity {

    // These are used to generate the location of the Springboard page
    private final static String baseUrl = UrlConfig.getBaseUrl();
    /**
     * The page URL is springboardUrl + appId + "?platform=android". That is baseUrl, then
     * "/mobile/springboard/", then the app id and the query.
     */
    private final static String springboardUrl = baseUrl + "/mobile/springboard/";

    private String appId = null;
    private String prefsName = "com.crittercism.prefs.springboard";

    private WebView webView = null;
    private Exception loadError = null;

    private boolean feedbackSubmitted = false;

    private AlertDialog dialog = null;
    private ProgressDialog progressDialog = null;

    /**
     * These static accessors give helper classes access to this activity's private state.
     */
    public static String getAppId(NewFeedbackSpringboardActivity activity) {
        return activity.appId;
    }

    public static void setDialog(NewFeedbackSpringboardActivity activity, AlertDialog dialog) {
        activity.dialog = dialog;
    }

    public static AlertDialog getDialog(NewFeedbackSpringboardActivity activity) {
       return activity.dialog;
    }

    public static ProgressDialog getProgressDialog(NewFeedbackSpringboardActivity activity) {
        return activity.progressDialog;
    }

    public static Exception getLoadError(NewFeedbackSpringboardActivity activity) {
        return activity.loadError;
    }

    /**
     * Activity callback for onActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled child result marks feedback as submitted and finishes. onResume, which
        // follows this callback, then skips loading the page.
        if (resultCode == RESULT_CANCELED) {
            feedbackSubmitted = true;
            this.finish();
        }
        return;
    }

    /**
     * Activity callback for onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Back key handler for web view.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the web view can go back.  If it can, regard key
        // event as going back within the web view.  Otherwise we process the event normally.
        boolean ret = true;
       
        // Back steps through the web view's history first and leaves the activity only when there
        // is none. The key is consumed when the web view goes back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * Activity callback for onPause().
     */
    @Override
    protected void onPause() {
       
        // Cleared on pause so a later resume loads the page again.
        if (feedbackSubmitted) {
            // reset flag
            feedbackSubmitted = false;
        }

        // clean up any current dialog
        if (dialog != null) {
           // Dialogs are closed on pause so none stays attached to the window after the activity
           // leaves the screen.
           dialog.dismiss();
        }

        // clean up any progress/error dialog
        if (progressDialog != null) {
           if (progressDialog.isShowing()) {
               progressDialog.hide();
           }
           progressDialog.dismiss();
        }

        // save our memory vars into prefs
        try {
           // Failures here are swallowed so super.onPause is always reached.
           SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
           if (prefs != null) {
               SharedPreferences.Editor editor = prefs.edit();
               if (editor != null) {
                   // onResume reads this saved appId before falling back to Crittercism's own id.
                   editor.putString(prefsName + "_appId", appId);
                   editor.commit();
               }
           }
        } catch (Exception e) {
        }

        // call super
        super.onPause();      
    }

    /**
     * Activity callback for onResume().
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        if (feedbackSubmitted) {
            // the activity is finishing, so there is nothing to load
            webView = null;
        } else {
            // load the webview, in place of the one an earlier resume made
            if (webView != null) {
                // The previous web view is destroyed before it is replaced, so each resume leaves
                // just one.
                webView.destroy();
            }
            webView = new WebView(this);
    
            // first check preferences for app id
            try {
               // retrieve saved preferences
               SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
               if (prefs !=  null) {
                   // Crittercism's app id is the fallback when nothing is saved. A failure reading
                   // prefs leaves appId null and records loadError.
                   appId = prefs.getString(prefsName + "_appId", Crittercism.getInstance().getAppId());
               } 
            } catch (Exception e) {
               appId = null;
               loadError = e;
            }
            
            // check if we have an app id from preferences
            if (appId != null) {
               // We have an app id, init the webview
    
               // Use our own web view client
               webView.setWebViewClient(new SpringboardWebClient(this));
   
               // JavaScript is turned on before loadUrl so the page runs with it from the start.
               webView.getSettings().setJavaScriptEnabled(true);
          
               // Now load up the springboard page
               webView.loadUrl(springboardUrl + appId + "?platform=android");
        
               setContentView(webView);
               // Kept in progressDialog so onPause can dismiss it.
               progressDialog = ProgressDialog.show(this, "", StringTable.getString(29), true);
    
           } else {
               // No app id found.  Start a background thread and display an error dialog.
               new Thread(new SpringboardFetcher(this)).start();
    
               // Generate a dialog builder and set its attributes
               AlertDialog.Builder builder = new AlertDialog.Builder(this);
               // With no app id the page URL cannot be built, so a fetch is started and this error
               // dialog is shown instead.
               builder.setMessage("An error occurred while loading the Forum Springboard page.  Please contact support@vendor.example to notify us.")
                      .setNeutralButton("OK", new DialogDismissListener(this));
    
               // Generate the dialog from the builder and display it
               dialog = builder.create();
               dialog.show();
          }
       }
    }
}
