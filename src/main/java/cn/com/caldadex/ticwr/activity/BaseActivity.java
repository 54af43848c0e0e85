package cn.com.caldadex.ticwr.activity;

import com.b.a.b_2;

public abstract class BaseActivity extends BaseFragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        b_2.a(tag);
    }

    @Override
    protected void onPause() {
        super.onPause();
        b_2.b(tag);
    }

}
