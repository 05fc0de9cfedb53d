/*
 * Sets the navigation bar colour, starts the morning and evening notification services each time
 * it is created, and waits for input. The start button plays a push animation with a bounce
 * interpolator while HomeActivity opens. Back opens RateExitActivity instead of closing this
 * screen.
 */
package com.melbelia.findmytwin.looklike.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.melbelia.findmytwin.looklike.Animation.MyBounceInterpolator;
import com.melbelia.findmytwin.looklike.LocalNotifications.EveningNotifyService;
import com.melbelia.findmytwin.looklike.LocalNotifications.MorningNotifyService;
import com.melbelia.findmytwin.looklike.R;
import com.melbelia.findmytwin.looklike.Utils.ConstantMethod;

/**
 * The screen after the splash: its start button opens HomeActivity, back offers rating or exit.
 * It starts the two daily notification services.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    Button btn_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ConstantMethod.BottomNavigationColor(this);

        // Called on every onCreate, including recreation; starting a service that is already
        // running only delivers another start command to it.
        startService(new Intent(this, MorningNotifyService.class));
        startService(new Intent(this, EveningNotifyService.class));

        btn_start = findViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_start) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
            animation.setInterpolator(new MyBounceInterpolator(0.2, 20));
            view.startAnimation(animation);
            // Not delayed until the animation ends, so the animation and the next screen begin
            // together.
            startActivity(new Intent(this, HomeActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this screen stays open beneath RateExitActivity.
        startActivity(new Intent(this, RateExitActivity.class));
    }
}
