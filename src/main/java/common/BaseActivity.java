package common;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the ad service, which is not rebuilt: the base of every screen. No banner is shown
 * (its container is hidden) and an interstitial continues at once with its callback.
 */
public class BaseActivity extends AppCompatActivity {

    public void loadBannerAd(RelativeLayout container) {
        container.setVisibility(View.GONE);
    }

    public void showInterstitialThen(Activity activity, ActionCallback callback) {
        callback.execute();
    }
}
