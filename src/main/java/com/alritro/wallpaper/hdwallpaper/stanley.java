/*
 * Shows a full-screen page with one centred white line of text taken from the "moon" extra. When
 * the "arabic" extra is positive, the page closes itself after that many milliseconds with
 * RESULT_OK and an empty extra named by the "rubber" preference. It also sets "piping" to the
 * "rodney" value, which shivraj's onResume treats as a reason to reload its worry ad.
 */
package com.alritro.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class stanley extends Activity {
    long durationMillis;
    String message;
    Bundle extras;
    SharedPreferences prefs;
    String resultExtraKey;
    CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        // Without extras the duration is 0, so no timer starts and the page stays until the user
        // leaves.
        if (extras == null) {
            durationMillis = 0;
            message = "";
        } else {
            // getLong gives 0 for a missing key, which also skips the timer.
            durationMillis = extras.getLong("arabic");
            message = extras.getString("moon");
        }

        prefs=getSharedPreferences("libby",MODE_PRIVATE);
        resultExtraKey = prefs.getString("rubber","");
        prefs.edit().putString("piping", prefs
                .getString("rodney", "")).apply();
        // requestWindowFeature must run before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout view = new RelativeLayout(this);
        RelativeLayout.LayoutParams viewDimens = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(viewDimens);
        final TextView textView = new TextView(this);
        textView.setText(message);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        textView.setTextColor(android.graphics.Color.WHITE);

        RelativeLayout.LayoutParams textViewDimens=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewDimens.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        view.addView(textView,textViewDimens);

        setContentView(view);

        if(durationMillis>0){
            // The interval equals the duration and onTick does nothing, so only onFinish acts. For
            // example, 3000 returns the result once after 3 s.
            timer = new CountDownTimer(durationMillis, durationMillis) {
                @Override
                public void onTick(long millisUntilFinished) {
                }
                @Override
                public void onFinish() {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra(resultExtraKey,"");
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            }.start();
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A timer left running would finish this destroyed instance later.
        if (timer != null) {
            timer.cancel();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();

    }

}
