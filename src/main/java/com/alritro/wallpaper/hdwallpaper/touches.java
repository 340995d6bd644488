/*
 * Shows a page of eight images, each with labels from the "libby" preferences, that open store
 * pages for package ids also read from preferences. The page also offers a share menu item and a
 * close button. onCreate sets "piping" to seconded, which shivraj's onResume reads when the user
 * comes back. It also loads an ad for lincoln if the groupFourFirst limits in the "unified" JSON
 * allow it. Store links go through openStorePage, which prefers an activity of the package stored
 * under "mature" and otherwise opens a web link.
 */
package com.alritro.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class touches extends Activity {
    /**
     * These prefixes and packageName use the same preference keys as in shivraj, so both screens
     * build identical store links.
     */
    String marketPrefix;
    String webPrefix;
    String urlPrefix;
    SharedPreferences prefs;
    /**
     * MIME type given to the share intent.
     */
    String rival;
    SharedPreferences.Editor editor;
    String sual;
    String suketu;
    /**
     * AdManager key for the ad this screen loads.
     */
    String lincoln;
    String packageName;
    /**
     * Written to "piping" on entry. On return, shivraj finishes unless this value matches one of
     * its reload markers.
     */
    String seconded;

    String emptyString;

    /**
     * Public with a single View argument, the form Android requires for a handler named in a
     * layout's android:onClick. No code in this class calls it.
     */
    public void exits(View v){this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aston);
        ((Button)findViewById(R.id.coupon)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // getting preferences
        prefs=getSharedPreferences("libby",MODE_PRIVATE);
        emptyString = "";
        seconded = prefs.getString("seconded",emptyString);
        lincoln = prefs.getString("lincoln",emptyString);
        marketPrefix = prefs.getString("hanover","");
        webPrefix = prefs.getString("retain","");
        urlPrefix = prefs.getString("hurting","");
        sual = prefs.getString("sual","");
        packageName = prefs.getString("mature","");
        rival=prefs.getString("rival","");
        suketu=prefs.getString("suketu","");
        getSharedPreferences("libby",MODE_PRIVATE).edit().putString("piping", seconded).apply();
        (( TextView) findViewById(R.id.acxiom)).setText(prefs.getString("flush", ""));
        ( (TextView) findViewById(R.id.sanwariya)).setText(prefs.getString("sharper", ""));
        // Each of the eight slots has its own title text, the shared "poverty" caption and an
        // image that opens a store page.
        ImageView myimage1 = (ImageView) findViewById(R.id.initiation);
        (( TextView) findViewById(R.id.parsons)).setText(prefs.getString("poverty", ""));
        // The package id is read when the image is clicked, not in onCreate, so the click uses the
        // preference value current at that moment.
        myimage1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStorePage(touches.this, prefs.getString("hyperlink", emptyString));
            }
        });
        (( TextView) findViewById(R.id.vantage)).setText(prefs.getString("reveals", ""));
        ImageView myimage2 = (ImageView) findViewById(R.id.dispersed);
        (( TextView) findViewById(R.id.denim)).setText(prefs.getString("poverty", ""));
        myimage2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStorePage(touches.this, prefs.getString("fish", emptyString));
            }
        });
        (( TextView) findViewById(R.id.touring)).setText(prefs.getString("appendix", ""));
        ImageView myimage3 = (ImageView) findViewById(R.id.ruined);
        (( TextView) findViewById(R.id.selvannmbi)).setText(prefs.getString("poverty", ""));
        myimage3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStorePage(touches.this, prefs.getString("subtitles", emptyString));
            }
        });
        (( TextView) findViewById(R.id.rocking)).setText(prefs.getString("deemed", ""));
        ImageView myimage4 = (ImageView) findViewById(R.id.guess);
        (( TextView) findViewById(R.id.yadunath)).setText(prefs.getString("poverty", ""));
        myimage4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStorePage(touches.this, prefs.getString("saturated", emptyString));
            }
        });
        (( TextView) findViewById(R.id.wimbledon)).setText(prefs.getString("maruti", ""));
        ImageView myimage5 = (ImageView) findViewById(R.id.absorb);
        (( TextView) findViewById(R.id.pork)).setText(prefs.getString("poverty", ""));
        myimage5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStorePage(touches.this, prefs.getString("ignorant", emptyString));
            }
        });
        (( TextView) findViewById(R.id.primary)).setText(prefs.getString("bonnie", ""));
        ImageView myimage6 = (ImageView) findViewById(R.id.paints);
        (( TextView) findViewById(R.id.obtained)).setText(prefs.getString("poverty", ""));
        myimage6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStorePage(touches.this, prefs.getString("flaw", emptyString));
            }
        });
        (( TextView) findViewById(R.id.persia)).setText(prefs.getString("hymn", ""));
        ImageView myimage7 = (ImageView) findViewById(R.id.digestion);
        (( TextView) findViewById(R.id.meds)).setText(prefs.getString("poverty", ""));
        myimage7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStorePage(touches.this, prefs.getString("witness", emptyString));
            }
        });(( TextView) findViewById(R.id.taiwan)).setText(prefs.getString("xnxx", ""));
        ImageView myimage8 = (ImageView) findViewById(R.id.career);
        (( TextView) findViewById(R.id.lakeside)).setText(prefs.getString("poverty", ""));
        myimage8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openStorePage(touches.this, prefs.getString("paresh", emptyString));
            }
        });
        // The root background is set to opaque black in code, over whatever the layout defines.
        RelativeLayout mainView = (RelativeLayout) findViewById(R.id.mainLL);
        mainView.setBackgroundColor(Color.rgb(0, 0, 0));
        // "unified" must hold an AdEntry as JSON. Gson yields null for an empty string, and web is
        // dereferenced without a check.
        String stringWeb = prefs.getString("unified","");
        Gson gson = new Gson();
         AdEntry web = gson.fromJson(stringWeb,  AdEntry.class);

        // AdConfig is built from this field, so null becomes "" first.
        if(web.groupFourFirst==null)web.groupFourFirst="";
        AdManager.init(this);
        AdConfig adConfig = new AdConfig(web.groupFourFirst);
        // Same gate as shivraj, using lincoln and the groupFourFirst thresholds. It is skipped once
        // "cheyenne" is set.
        if (AdManager.getBeTotalAds(this,lincoln) < adConfig.ordinal && AdManager.getBeClickedAds(this, lincoln) < adConfig.stepCount && prefs.getLong("cheyenne", 0) < 1 && prefs.getBoolean("melodies", false)) {
            // The ad is only loaded here; nothing in this class shows it.
            if(AdManager.isAvaliableTimeToShowAd(this,lincoln,adConfig.period,adConfig.frequency,adConfig.cap)){
                AdManager.setNetwork(adConfig.category);
                AdManager.loadAd(adConfig.target, this, adConfig.offset, lincoln);
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.system, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_share:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Shares this app's web store link, webPrefix plus its own package name, with the
                // MIME type from "rival".
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        webPrefix+getPackageName());
                shareIntent.setType(rival);
                startActivity(shareIntent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Opens the page in the configured store app if present, otherwise falls back to the web prefix
    public void openStorePage(Context context, String child) {
        // Same logic as shivraj.openStorePage. An explicit component limits the store link to the
        // packageName app, and the first matching activity is used.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketPrefix+child));
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        boolean matched=false;
        for (ResolveInfo info : infos) {
            if (info.activityInfo.applicationInfo.packageName.equals(packageName)){
                ActivityInfo activity = info.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                // With these flags, an existing store task is brought forward and cleared down to
                // the target activity, instead of stacking the store page on this app's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                context.startActivity(intent);
                matched=true;
                break;
            }
        }
        // if intent didn't work
        if(!matched){
            // The web link carries no component, so any activity that handles the URL may open it.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(webPrefix+child)));
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to AdManager; super is not called.
        AdManager.onAdActivityResult(requestCode, resultCode, data);
    }
}
