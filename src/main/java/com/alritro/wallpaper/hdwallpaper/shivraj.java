/*
 * Shows a closing screen whose labels, store links and ad limits come from the "libby" preferences
 * and from the "unified" JSON AdEntry stored there. onCreate fills the views and reads AdManager
 * counts and the "cheyenne", "neglect" and "melodies" values. From these it decides whether to
 * load a saleem ad and a worry ad, and whether to show a RatingBar, hide the diving button and
 * raise "neglect". The probation button opens this app's store page, a configured URL or the
 * touches screen. The diving button shows the worry ad or closes, and firstly closes. The "piping"
 * preference records where the user went, and onResume reads it on each return to reload the worry
 * ad or finish.
 */
package com.alritro.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class shivraj extends Activity {
    SharedPreferences prefs;
    Button divingButton;
    Button probationButton;
    SharedPreferences.Editor editor;

    /**
     * Written to "piping" in onCreate, in onDestroy and on each later onResume. If onResume finds
     * it still there, it reloads the worry ad.
     */
    String squirting;
    String emptyString;
    /**
     * AdManager key for the ad gated by groupThreeFirst and loaded in onCreate. onResume also
     * reloads when AdManager.shownCategory equals it.
     */
    String saleem;
    /**
     * AdManager key for the groupThreeSecond ad, which is preloaded in onCreate, shown by the
     * diving button and reloaded in onResume.
     */
    String worry;
    /**
     * A "piping" value. stanley copies the "rodney" preference into "piping", and onResume reloads
     * when it finds that value.
     */
    String rodney;
    /**
     * A "piping" value for which onResume reloads only when AdManager.shownCategory is saleem or
     * worry.
     */
    String caliber;
    /**
     * Written to "piping" just before the probation button opens the configured URL.
     */
    String facility;
    /**
     * AdManager key whose total count, once nonzero, selects the "card" text, keeps the rating bar
     * hidden and routes probation clicks past the store page.
     */
    String mithilesh;
    String nortel;
     AdEntry helper;
    String gandesha;
    String agriya;
    String wonderland;
    String addicted;
    /**
     * Package of the store app that openStorePage sends links to, read from "mature".
     */
    String packageName;
    String maaran;
    String icons;
    String atari;
    String sayed;
    /**
     * Prefix joined to a package id to make the store link that is tried first.
     */
    String marketPrefix;
    /**
     * Prefix for the web link used when no activity of packageName handles the store link.
     */
    String webPrefix;
    /**
     * Counters from preferences. allies + sometime and innovative + officially feed the test that
     * hides the diving button. cheyenne counts store-page openings from probation, and neglect
     * counts the hides.
     */
    long allies;
    long sometime;
    long innovative;
    long officially;
    long ostg;
    long cheyenne;
    long neglect;
    /**
     * Joined with the "lanes" preference to form the URL the probation button may open.
     */
    String urlPrefix;
    String sual;
    String capsuleDefault;
    String amex;

    /**
     * Intent flags for that URL, parsed from "capsule", or from "pesticides" when "capsule" is
     * absent. Text that is not a decimal integer makes parseInt throw in onCreate.
     */
    int flags;
    private InterstitialAd interstitialAd;
    /**
     * Counts onResume calls. The first call directly follows onCreate and is skipped, so only
     * returns from another screen are handled.
     */
    long resumeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeCount = 0;
        helper = new  AdEntry();
        prefs=getSharedPreferences("libby",MODE_PRIVATE);
        squirting = prefs.getString("squirting","");
        saleem = prefs.getString("saleem","");
        worry = prefs.getString("worry","");
        rodney = prefs.getString("rodney","");
        caliber = prefs.getString("caliber","");
        facility = prefs.getString("facility","");
        mithilesh = prefs.getString("mithilesh", "");
        nortel = prefs.getString("nortel","");
        addicted = prefs.getString("addicted","");
        packageName = prefs.getString("mature","");
        emptyString = "";
        gandesha = prefs.getString("gandesha","");
        sayed = prefs.getString("sayed", "");
        atari = prefs.getString("atari", "");
        maaran=prefs.getString("maaran","");
        icons=prefs.getString("icons","");
        wonderland=prefs.getString("wonderland","");
        agriya=prefs.getString("agriya","");
        marketPrefix = prefs.getString("hanover","");
        webPrefix = prefs.getString("retain","");
        urlPrefix = prefs.getString("hurting","");
       sual = prefs.getString("sual","");
       capsuleDefault = prefs.getString("pesticides","");
        amex = prefs.getString("amex","");
        flags= Integer.parseInt(prefs.getString("capsule",capsuleDefault));

        getSharedPreferences("libby",MODE_PRIVATE).edit().putString("piping",squirting).apply();

        // "unified" must hold an AdEntry as JSON. Gson yields null for an empty string, and web is
        // dereferenced without a check.
        String stringWeb =prefs.getString("unified","");
        Gson gson = new Gson();
         AdEntry web = gson.fromJson(stringWeb, AdEntry.class);


        allies = prefs.getLong("allies",0);
        sometime = prefs.getLong("sometime",0);
        innovative = prefs.getLong("innovative",0);
        officially = prefs.getLong("officially",0);
        ostg = prefs.getLong("ostg",0);
        cheyenne = prefs.getLong("cheyenne",0);
        neglect =prefs.getLong("neglect",0);
        // Stays false unless the groupThreeFirst gate below passes. When true, it both picks the
        // "card" text and triggers the saleem ad load.
        boolean outcome = false;
            setContentView(R.layout.severely);
            probationButton = ((Button)findViewById(R.id.probation));
            probationButton.setText(prefs.getString("burning", ""));
            divingButton =((Button)findViewById(R.id.diving));
            divingButton.setText(prefs.getString("hemadri",""));
            // The probation listener parses "unified" when it is constructed here, so it keeps the
            // settings as they were during onCreate.
            probationButton.setOnClickListener(new ActionClickListener(this));
            divingButton.setOnClickListener(new AdClickListener(this));
            final Button firstlyButton =((Button)findViewById(R.id.firstly));
            RatingBar resilienceSlider = (RatingBar) findViewById(R.id.dayanidhi);
            // Hidden by default. It becomes visible only in the branch below that picks the
            // "uploads" text.
            resilienceSlider.setVisibility(View.GONE);
            firstlyButton.setOnClickListener(new FinishClickListener(this));
            // AdConfig is built from this field, so null is replaced by "" first.
            if(web.groupThreeFirst==null)web.groupThreeFirst="";
            AdManager.init(this);
            AdConfig adConfig = new AdConfig(web.groupThreeFirst);
            // outcome is true only when both AdManager counts for saleem are under the groupThreeFirst
            // thresholds, "cheyenne" is still 0, "melodies" is set and isAvaliableTimeToShowAd agrees.
            if (AdManager.getBeTotalAds(this,saleem) < adConfig.ordinal && AdManager.getBeClickedAds(this, saleem) < adConfig.stepCount && prefs.getLong("cheyenne", 0) < 1 && prefs.getBoolean("melodies", false)) {
                if(AdManager.isAvaliableTimeToShowAd(this,saleem,adConfig.period,adConfig.frequency,adConfig.cap)){
                    outcome = true;
                }
            }

            // The "card" text is chosen once an ad was recorded for mithilesh, the saleem ad is
            // due, the store page was opened, or neglect reached 5. Example: no mithilesh ads,
            // outcome false, cheyenne 0 and neglect 4 take the else branch.
            if (AdManager.getBeTotalAds(this,mithilesh) != 0 || outcome || cheyenne >= 1 || neglect >= 5) {
                ((TextView) findViewById(R.id.elephants)).setText(prefs.getString("card", ""));
            } else {
                ((TextView) findViewById(R.id.elephants)).setText(prefs.getString("uploads", ""));
                resilienceSlider.setVisibility(View.VISIBLE);
                // Re-reads "unified" for its groupThreeSecond part. promo.url must be non-null for
                // the equals test below.
                String stringPromotional = prefs.getString("unified", "");
                Gson gsonPromo = new Gson();
                 AdEntry promo = gsonPromo.fromJson(stringPromotional, AdEntry.class);
                 if(promo.groupThreeSecond==null)promo.groupThreeSecond="";
                AdConfig promoConfig = new AdConfig(promo.groupThreeSecond);
                // && binds tighter than ||, so either the first group holds, or innovative +
                // officially > 15 together with allies + sometime > 1 is enough. For example, 10 +
                // 6 = 16 and 1 + 1 = 2 hide the button whatever promo says. getBeTotalAds for
                // mithilesh already returned 0 to reach this branch.
                if ((prefs.getBoolean("melodies", false)?AdManager.getBeTotalAds(this,mithilesh):0) == 0 && ((allies + sometime) > promo.rank && promo.url.equals(amex)) || ((innovative + officially) > 15 && (allies + sometime) > 1)) {
                    ((Button) findViewById(R.id.diving)).setVisibility(View.GONE);
                    Button getBtn = ((Button) findViewById(R.id.probation));
                   // The cast requires probation's parent to be a RelativeLayout.
                   RelativeLayout.LayoutParams getLayoutParam = (RelativeLayout.LayoutParams) getBtn.getLayoutParams();
                    // Below 2 lines will remove right alignment of Button
                   getLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                   getLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                   getBtn.setLayoutParams(getLayoutParam);
                    // Records this hide in both preferences and the field. After five hides,
                    // onCreate takes the "card" branch and probation no longer opens the store
                    // page.
                    editor = prefs.edit();
                    editor.putLong("neglect", prefs.getLong("neglect", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("libby", MODE_PRIVATE);
                    neglect = neglect + 1;
                }
            }

            ((TextView) findViewById(R.id.abhay)).setText(prefs.getString("laser", ""));
            ((TextView) findViewById(R.id.rocket)).setText(prefs.getString("transition", ""));

            // The groupThreeFirst gate decides this ad. The block below applies the groupThreeSecond thresholds
            // to worry on its own.
            if(outcome) {
                AdManager.setNetwork(adConfig.category);
                AdManager.loadAd(adConfig.target, this, adConfig.offset, saleem);
            }

            // Preloads the worry ad under the groupThreeSecond limits without the time check. That
            // check runs when the diving button tries to show the ad.
            String preloadJson = prefs.getString("unified", "");
            Gson preloadGson = new Gson();
            AdEntry preloadEntry = preloadGson.fromJson(preloadJson, AdEntry.class);
            if(preloadEntry.groupThreeSecond==null)preloadEntry.groupThreeSecond="";
            AdConfig preloadConfig = new AdConfig(preloadEntry.groupThreeSecond);
        if (AdManager.getBeTotalAds(this,worry) < preloadConfig.ordinal && AdManager.getBeClickedAds(this, worry) < preloadConfig.stepCount && prefs.getLong("cheyenne", 0) < 1 && prefs.getBoolean("melodies", false)) {
            AdManager.setNetwork(preloadConfig.category);
            AdManager.loadAdAndLog(preloadConfig.target, this, worry);
        }

    }
    @Override
    protected void onDestroy() {
        // Leaves the marker at squirting when this screen is destroyed.
        getSharedPreferences("libby",MODE_PRIVATE).edit().putString("piping", squirting).apply();
        super.onDestroy();
    }
    class ActionClickListener implements View.OnClickListener {
         /**
          * Parsed once, when onCreate builds the listener, so later changes to "unified" are not
          * seen here.
          */
         AdEntry savedSettings = new Gson().fromJson(prefs.getString("unified", ""),  AdEntry.class);
        final shivraj activity;
        ActionClickListener(shivraj activity) {
            this.activity = activity;
        }
        public void onClick(View v) {
            // Store path: no mithilesh ad recorded, the store page never opened, and fewer than 5
            // hides. For example, cheyenne 0 and neglect 4 open this app's own store page.
            if (AdManager.getBeTotalAds(activity,mithilesh) == 0 && activity.cheyenne < 1 && activity.neglect < 5) {
                // A failed launch reaches the catch before cheyenne is incremented, so the screen
                // closes and the store path stays available next time.
                try {
                    openStorePage(activity, activity.getPackageName());
                    activity.editor = activity.prefs.edit();
                    // Raising cheyenne disables every ad gate in this screen and in touches, since
                    // each of them requires "cheyenne" < 1.
                    activity.editor.putLong("cheyenne", 1 + activity.prefs.getLong("cheyenne", 0));
                    activity.editor.apply();
                    prefs = getSharedPreferences("libby",MODE_PRIVATE);
                    activity.cheyenne = activity.cheyenne + 1;
                } catch (ActivityNotFoundException anfe) {activity.finish();
                }

            } else {
                // The addicted match alone suffices. The nortel match also needs allies + sometime
                // to be even, e.g. 3 + 5 = 8. savedSettings.name must be non-null.
                if ((((activity.allies + activity.sometime) % 2) == 0 && savedSettings.name.toLowerCase().equals(nortel)) || savedSettings.name.toLowerCase().equals(addicted)) {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPrefix+activity.prefs.getString("lanes", "")));
                    myIntent.addFlags(flags);
                    try{
                        // Marks "piping" before launching. On return, onResume then finishes this
                        // screen unless facility equals rodney, caliber or squirting.
                        getSharedPreferences("libby",MODE_PRIVATE).edit().putString("piping", facility).apply();
                        activity.startActivity(myIntent);
                    } catch (ActivityNotFoundException e) {
                        // No activity found to open your URL
                        activity.finish();
                    }
                } else {
                    // Any other name opens touches, which writes its own seconded value to
                    // "piping".
                    activity.startActivity(new Intent(activity, touches.class));
                }
            }

        }
    }
    class FinishClickListener implements View.OnClickListener {
        final shivraj activity;
        FinishClickListener(shivraj activity) {
            this.activity = activity;
        }
        public void onClick(View v) {
            activity.finish();
        }
    }

    class AdClickListener implements View.OnClickListener {
        final shivraj activity;
        AdClickListener(shivraj activity) {
            this.activity = activity;
        }
        public void onClick(View v) {
             // Reads "unified" again at click time, unlike the probation listener.
             AdEntry web = new Gson().fromJson(prefs.getString("unified", ""),  AdEntry.class);
            if(web.groupThreeSecond==null)web.groupThreeSecond="";
            AdConfig adConfig = new AdConfig(web.groupThreeSecond);
            // Same groupThreeSecond gate as onCreate plus isAvaliableTimeToShowAd. If any condition fails, the screen
            // closes.
            if (AdManager.getBeTotalAds(activity,worry) < adConfig.ordinal && AdManager.getBeClickedAds(activity, worry) < adConfig.stepCount && prefs.getLong("cheyenne", 0) < 1 && prefs.getBoolean("melodies", false) && AdManager.isAvaliableTimeToShowAd(activity, worry, adConfig.period, adConfig.frequency, adConfig.cap)) {
                // An ad that is not ready yet closes the screen instead of waiting.
                if (AdManager.isAdReady(activity)) {
                    AdManager.showAd(activity, adConfig.offset,worry);
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        if(resumeCount>1) {
            boolean shouldReload=false;
            if(resumeCount>1) {
                // The checks run in order, so if the values coincide, rodney wins, then caliber,
                // then squirting. Example: back from stanley, "piping" holds the rodney value and
                // the ad reloads. Back from touches it holds seconded, and the screen finishes
                // unless seconded matches one of the three.
                if (getSharedPreferences("libby", MODE_PRIVATE).getString("piping", "").equals(rodney)) {
                    shouldReload=true;
                } else if (getSharedPreferences("libby", MODE_PRIVATE).getString("piping", "").equals(caliber)) {
                    if (!AdManager.shownCategory.equals(saleem)) {
                        shouldReload = AdManager.shownCategory.equals(worry);
                    } else {
                        shouldReload=true;
                    }
                } else if (getSharedPreferences("libby", MODE_PRIVATE).getString("piping", "").equals(squirting)) {
                    shouldReload=true;
                }
            }

            if(shouldReload){
                String stringWeb = prefs.getString("unified","");
                Gson gson = new Gson();
                 AdEntry web = gson.fromJson(stringWeb,  AdEntry.class);
                if(web.groupThreeSecond==null)web.groupThreeSecond="";
                AdConfig adConfig = new AdConfig(web.groupThreeSecond);
                // Same groupThreeSecond gate as the preload in onCreate, again without the time
                // check.
                if (AdManager.getBeTotalAds(this, worry) < adConfig.ordinal && AdManager.getBeClickedAds(this, worry) < adConfig.stepCount && prefs.getLong("cheyenne", 0) < 1 && prefs.getBoolean("melodies", false)) {
                    if (AdManager.isAdReady(this)) {
                        // If a ready ad's AdManager.currentKey is not worry, that ad is destroyed
                        // and a worry ad is loaded in its place. A ready worry ad is kept.
                        if (!AdManager.currentKey.equals(worry)) {

                            AdManager.destroyAds(this);
                            AdManager.setNetwork(adConfig.category);
                            AdManager.loadAdAndLog(adConfig.target, this, worry);
                        }
                    } else {
                        AdManager.setNetwork(adConfig.category);
                        AdManager.loadAdAndLog(adConfig.target, this, worry);
                    }
                }
            }
   // Both branches reset "piping" to squirting, so the next return starts from the same marker.
   // Without a reload reason the screen closes.
   if(!shouldReload){
                getSharedPreferences("libby",MODE_PRIVATE).edit().putString("piping", squirting).apply();
                this.finish();
            }else{
                getSharedPreferences("libby",MODE_PRIVATE).edit().putString("piping", squirting).apply();
            }
        }
    }

    // Opens the page in the configured store app if present, otherwise falls back to the web prefix
    public void openStorePage(Context context, String child) {
        // child is a package id appended to the market prefix, for example this app's own package
        // from the probation button.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketPrefix+child));

        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        boolean matched = false;

        // Only an activity of packageName may take the store link. The first match is launched and
        // the scan stops.
        for (ResolveInfo info : infos) {
            if (info.activityInfo.applicationInfo.packageName.equals(packageName)) {
                ActivityInfo activity = info.activityInfo;
                ComponentName name =
                        new ComponentName(activity.applicationInfo.packageName, activity.name);
                // With these flags, an existing store task is brought forward and cleared down to
                // the target activity, instead of stacking the store page on this app's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                context.startActivity(intent);
                matched = true;
                break;
            }
        }
        // With no match, the web link is started without a component, so any activity that handles
        // the URL may open it.
        if(!matched){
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
