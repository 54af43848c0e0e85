/*
 * Shows the splash layout and closes itself two seconds later through a delayed Runnable.
 */
package cn.com.caldadex.ticwr.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.com.caldadex.ticwr.R;

// shown over the login screen at start, then gone
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Posting to the decor view runs finish on the main thread after 2000 ms. Nothing cancels
        // the post if the user leaves first.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }
}
