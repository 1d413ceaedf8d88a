/*
 * Hosts a four-tab screen in a TabActivity, where each tab's content is an activity launched by
 * intent and each indicator is a view taken from one inflated layout. Horizontal flings move
 * between tabs 1 and 3. After the first resume, selecting the "index" tab closes the screen. The
 * ad container is hidden only while "hot" is selected. The menu key reaches through the static
 * StarAboutActivity instance to show its controls. Ad setup in onCreate and teardown in onDestroy
 * run only when Config.PAY_OR_ADV is false.
 */
package com.zalrazo.videoalarm.management;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.syterio.videoalarm.R;
import com.zalrazo.clientlogin.Config;
import com.zalrazo.videoalarm.video.VideoBrowseActivity;

public class MyManageActivity extends TabActivity implements GestureDetector.OnGestureListener,
        TabHost.OnTabChangeListener {
    private GestureDetector mGestureDetector;
    /**
     * Current tab index, starting at 1. Only flings change it, so after a tab is tapped, a fling
     * moves relative to the last flung or starting tab rather than the tapped one.
     */
    private int startId = 1;
    TabHost tabHost = null;
    private LinearLayout llADContainer;//广告容器


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is this activity, and onTouchEvent feeds the detector.
        mGestureDetector = new GestureDetector(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.my_game_manage_tab);

        stepViews();
        initAD(this, Config.ADV_TYPE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed stays false until the first resume. Tab changes made during setup, such as the
        // first addTab or setCurrentTab, therefore do not finish the screen; later, choosing
        // "index" closes it.
        resumed = true;
    }

    private void stepViews() {
        tabHost = getTabHost();
        tabHost.setOnTabChangedListener(this);

        TabHost.TabSpec spec;
        Intent intent;
        llADContainer = (LinearLayout) findViewById(R.id.ad_container);

        View inflate = LayoutInflater.from(this).inflate(R.layout.my_game_manage_tab_items, null, false);
        View l1 = inflate.findViewById(R.id.buttonMyGameIndex);
        // Each indicator must be detached from its parent in the inflated layout before
        // setIndicator, because a View can have only one parent.
        ViewGroup g1 = (ViewGroup) l1.getParent();
        g1.removeView(l1);
        View l2 = inflate.findViewById(R.id.buttonMyGameHot);
        ViewGroup g2 = (ViewGroup) l2.getParent();
        g2.removeView(l2);
        View l3 = inflate.findViewById(R.id.buttonMyGameNew);
        ViewGroup g3 = (ViewGroup) l3.getParent();
        g3.removeView(l3);
        View l4 = inflate.findViewById(R.id.buttonMyGameThrough);
        ViewGroup g4 = (ViewGroup) l4.getParent();
        g4.removeView(l4);

        // The "index" and "hot" tabs both launch StarAboutActivity.
        intent = new Intent().setClass(MyManageActivity.this, StarAboutActivity.class);
        spec = tabHost.newTabSpec("index").setIndicator(l1).setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, StarAboutActivity.class);
        spec = tabHost.newTabSpec("hot").setIndicator(l2).setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, AlarmSettingActivity.class);
        spec = tabHost.newTabSpec("new").setIndicator(l3).setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, VideoBrowseActivity.class);
        spec = tabHost.newTabSpec("through").setIndicator(l4).setContent(intent);
        tabHost.addTab(spec);

        // Starts on tab 1 ("hot"). This happens before the first onResume, so the tab change hides
        // the ad container but cannot finish the screen.
        tabHost.setCurrentTab(startId);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Uses StarAboutActivity's static instance; if that field is null, this throws
            // NullPointerException.
            StarAboutActivity.mStarAboutActivity.setViewVisi(true);
            StarAboutActivity.mStarAboutActivity.resetTime();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A drag of more than 60 px to the left lowers the index, with a floor of 1, and one to
        // the right raises it, with a ceiling of 3. Example: a left fling from 3 gives 2, and from
        // 1 it stays at 1. Flinging never reaches tab 0.
        if ((e1.getX() - e2.getX()) > 60) {
            // Left
            startId--;
            if (startId <= 1)
                startId = 1;
            tabHost.setCurrentTab(startId);
        } else if ((e1.getX() - e2.getX()) < -60) {
            //  Right
            startId++;
            if (startId >= 3)
                startId = 3;
            tabHost.setCurrentTab(startId);
        }
        // Returning false reports the fling as not consumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                            float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumes arrive here.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public void onTabChanged(String tabId) {
        if (tabId.equals("index") && resumed) {
            this.finish();
        }
        // 第2个button按下的时候 不显示广告
        if (tabId.equals("hot")) {
            llADContainer.setVisibility(View.GONE);
        } else {
            llADContainer.setVisibility(View.VISIBLE);
        }
    }

    boolean resumed = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!Config.PAY_OR_ADV) {
            //如果认定为广告版，就需要销毁
            distoryADV(Config.ADV_TYPE);
        }
    }

    private void initAD(Context act, int advType) {
        if (!Config.PAY_OR_ADV) {
            switch (advType) {
                default:
                    break;
            }
        }
    }

    /**
     * 销毁广告
     */
    private void distoryADV(int advType){
        switch (advType) {
            default:break;
        }
    }

}
