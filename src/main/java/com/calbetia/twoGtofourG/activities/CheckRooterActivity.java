/*
 * Runs a countdown screen for the 2G to 4G app that ends by pointing the user to a root-checker
 * store listing. onCreate requests a banner and an interstitial, holds a dim wake lock and starts
 * a 41.5 s timer whose ticks advance a wave progress view. onFinish removes the progress view,
 * drops the lock, opens an alert whose OK button goes to the store, and reveals the icon, text,
 * install button and banner. onDestroy cancels the timer and frees the lock only if it is still
 * held, so a closed screen never leaves it held.
 */
package com.calbetia.twoGtofourG.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fanrunqi.waveprogress.WaveProgressView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calbetia.twoGtofourG.R;
import com.calbetia.twoGtofourG.utils.AppConfig;

public class CheckRooterActivity extends BaseActivity {
    private Button btnInstallNow;
    private ImageView ivSmiley;
    private TextView tvSupportText;
    Typeface typeface;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    private PowerManager.WakeLock wl;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_message);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // This banner stays out of sight until onFinish makes it visible.
        mAdView = (AdView) findViewById(R.id.ad_view);

        // Create an ad request and start loading the ad in the background.
        mAdView.loadAd(new AdRequest.Builder().build());

        this.typeface = Typeface.createFromAsset(getAssets(), AppConfig.FONT_NAME);
        this.ivSmiley = (ImageView) findViewById(R.id.iv_smiley_sad);
        this.btnInstallNow = (Button) findViewById(R.id.btn_install_now);
        this.tvSupportText = (TextView) findViewById(R.id.tv_support_text);

        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.fullAddId));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shows the ad the moment it loads, which can be partway through the countdown.
                showInterstitial();
            }
        });

        this.btnInstallNow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An ACTION_VIEW intent with a market URI opens the store page; the dialog in
                // onFinish uses the same URI.
                CheckRooterActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.calbetia.rootChecker")));
            }
        });

        // The request goes out after setAdListener, so the load callback is registered before any
        // result arrives.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // A single-element array holds the percent so the anonymous CountDownTimer can update a
        // value captured from this method.
        final int percent[] = {0};
        final WaveProgressView waveProgressbar = (WaveProgressView) findViewById(R.id.waveProgressbar);

        waveProgressbar.setCurrent(percent[0], percent[0] + "%");
        waveProgressbar.setMaxProgress(100);

        waveProgressbar.setText("#ffffff", 95);
        waveProgressbar.setWaveColor("#ff0000");

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The screen stays dimmed-on while the countdown runs. It is released in onFinish, or in
        // onDestroy if the screen closes first.
        wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        wl.acquire();

        // 41500 ms at 500 ms steps gives about 83 ticks, and each adds one percent, so the wave
        // advances roughly two points per second toward a maximum of 100.
        countDownTimer = new CountDownTimer(41500, 500) {
            public void onTick(long millisUntilFinished) {
                percent[0] = percent[0] + 1;
                waveProgressbar.setCurrent(percent[0], percent[0] + "%");
            }

            public void onFinish() {
                waveProgressbar.setVisibility(View.GONE);
                // Releasing here on normal completion means onDestroy has to test isHeld before
                // releasing again.
                wl.release();

                AlertDialog.Builder adb = new AlertDialog.Builder(CheckRooterActivity.this);
                adb.setTitle("Attention");
                adb.setMessage("2G To 4G Converter needed Root(Supper User) permission\nPlease check your device is rooted?\nWe are navigate you to \"ROOT CHECKER\" application to check whether it is rooted or not ?\nPlease install root checker application");
                adb.setIcon(android.R.drawable.ic_dialog_alert);
                adb.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CheckRooterActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.calbetia.rootChecker")));
                    }
                });
                adb.show();

                // The result icon, text, install button and banner are made visible only after the
                // count completes.
                ivSmiley.setVisibility(View.VISIBLE);
                tvSupportText.setVisibility(View.VISIBLE);
                btnInstallNow.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
                tvSupportText.setText("2G To 4G Converter needed Root(Supper User) permission\nCheck you have root permission ?\n\nTO check root permission install \"DEVICE ROOTER\" application click below button to Install");


            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // A closed screen stops the count, so its dialog never shows on a finished activity.
        countDownTimer.cancel();
        // Guards against a second release after onFinish, because a reference-counted wake lock
        // throws when released while not held.
        if (wl.isHeld()) {
            wl.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishing triggers onDestroy, which cancels a timer that is still counting.
        this.finish();
    }

    /**
     * Shows the interstitial only if the ad object exists and has finished loading; onAdLoaded is
     * its only caller.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
