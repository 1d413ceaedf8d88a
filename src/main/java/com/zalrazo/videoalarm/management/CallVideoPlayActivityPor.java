/*
 * Plays one video file full screen on a SurfaceView and closes when playback ends, when a close
 * button is pressed, when Back is pressed or when the screen leaves the foreground. onResume
 * builds the file path under the Baby37 folder on external storage. The name comes either from
 * JsonUtils, when a stored marker reads "tongzhi", or from the launching intent's extras.
 * surfaceCreated then calls playVideo, which reads that path, so the path must be set before the
 * surface exists. A bottom control bar starts hidden, is shown by the menu key and is hidden again
 * by a delayed handler message.
 */
package com.zalrazo.videoalarm.management;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syterio.videoalarm.R;
import com.zalrazo.videoalarm.settings.SettingManager;
import com.zalrazo.videoalarm.utils.JsonUtils;

import java.io.IOException;

public class CallVideoPlayActivityPor extends Activity implements MediaPlayer.OnBufferingUpdateListener, OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
    /**
     * Id passed to NotificationManager.cancel in onPause, so a notification posted under this id
     * is removed once this screen leaves the foreground.
     */
    private static int MOOD_NOTIFICATIONS = 2130903033;
    private NotificationManager nm;
    private MediaPlayer mediaPlayer;
    private Button parbuttonSound;
    private Button parbuttonCallover;
    private Button parbuttonEixt;
    private ImageView parimageViewButtom;
    private LinearLayout parlinearLayoutCallVideo;
    private EffectInVisiableHandler mtimeHandler;
    AudioManager mAudioManager;
    /**
     * Music-stream volume read in onCreate. The sound button restores it when unmuting, and
     * onPause writes it back, so a mute made here does not outlast the screen.
     */
    int volume = 7;

    /**
     * Fixed buffer size applied to the surface in onPrepared, whatever the real dimensions of the
     * video.
     */
    private int videoWidth = 320; // 视频图像宽度
    private int videoHeight = 422; // 视频图像高度

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Full file path, built in onResume and read by playVideo; when no file name is available it
     * stays empty, which makes playVideo use its fallback file.
     */
    private StringBuffer path = new StringBuffer();

    private final int IDLE_TIMEOUT = 1;

    String pathDef = "file:///android_asset/video/0.mp4";
    int voideID = 0;
    JsonUtils jsonUtilsCallJsonUtils = new JsonUtils();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏，盖住手机最上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.call_video_playpar);
        setupAllView();
        // Created before any call to resetTime, which posts to this handler.
        mtimeHandler = new EffectInVisiableHandler();
        // The control bar starts hidden; only the menu key makes it visible.
        BottomVisible(false);
        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setupAllView() {
        surfaceView = (SurfaceView) findViewById(R.id.gridVideoViewPar);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // On older Android versions this push-buffer type is needed for MediaPlayer to draw into a
        // SurfaceView; newer versions ignore it.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        parbuttonSound = (Button) findViewById(R.id.buttonSoundPar);
        parbuttonCallover = (Button) findViewById(R.id.buttonCallPar);
        parbuttonEixt = (Button) findViewById(R.id.buttonExitPar);
        parimageViewButtom = (ImageView) findViewById(R.id.imageViewButtomPar);
        parlinearLayoutCallVideo = (LinearLayout) findViewById(R.id.linearLayoutCallVideoPar);

        parbuttonSound.setOnClickListener(soundClickListenerPar);
        // The call-over and exit buttons both just finish; onPause then releases the player and
        // restores the volume.
        parbuttonCallover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CallVideoPlayActivityPor.this.finish();
            }
        });
        parbuttonEixt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CallVideoPlayActivityPor.this.finish();
            }
        });
    }

    /*
     * 播放 视频
     *
     * @throws IllegalArgumentException
     *
     * @throws IllegalStateException
     *
     * @throws IOException
     */
    private void playVideo() throws IllegalArgumentException,
            IllegalStateException, IOException {
        // A new player is created on each call, and each call comes from surfaceCreated.
        mediaPlayer = new MediaPlayer();
        // An empty path means onResume found no file name or failed before setting one, so
        // playback falls back to intis.mp4 in the Baby37 folder.
        if (path.length() == 0) {
            path.delete(0, path.length());
            path.append(Environment.getExternalStorageDirectory());
            path.append("/Baby37/intis.mp4");
            mediaPlayer.setDataSource(path.toString());
        } else {
            mediaPlayer.setDataSource(path.toString());
        }
        mediaPlayer.setDisplay(surfaceHolder);
        // prepare() blocks until the source is ready and throws IOException for a missing or
        // unreadable file; surfaceCreated catches and logs it, leaving the screen without video.
        mediaPlayer.prepare();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Tapping the video restarts the timer that hides the control bar.
        surfaceView.setOnClickListener(medClickListener);

        setMediaListener(mediaPlayer);
    }

    /**
     * 结束播放 释放播放器资源
     */
    public void setMediaListener(MediaPlayer mediaPlayers) {
        // Completion releases the player and closes the screen; finish runs in finally, so the
        // screen closes even if release throws.
        mediaPlayers.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    CallVideoPlayActivityPor.this.finish();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            System.out.println("视频正在播放CallVideoPlayActivityPor");
            // Reset on every resume; only the intent branch sets it again.
            voideID = 0;
            String pathVoides;
            // A "tongzhi" marker selects the last stored video name; any other value takes the
            // name from the intent extra "myvoide".
            if (jsonUtilsCallJsonUtils.readTongzhi().equals("tongzhi")) {
                pathVoides = jsonUtilsCallJsonUtils.readLastvoid();
            } else {
                // 接受对象bundle
                Intent intentvoid = this.getIntent();
                Bundle bundlevoide = intentvoid.getExtras();
                // 获取对象数据
                pathVoides = bundlevoide.getString("myvoide");
                voideID = bundlevoide.getInt("voideId");
            }
            System.out.println("播放类视频名字" + pathVoides);
            SettingManager.getInstance().writeSetting(SettingManager.SHANGDONGS, "sdfasdfas");
            // The marker is cleared right after it is read, so the next resume takes the intent
            // branch unless the marker is written again.
            jsonUtilsCallJsonUtils.Writetongzhi("");

            // Example: a name "a.mp4" gives the path <external storage>/Baby37/a.mp4.
            if (pathVoides.length() != 0) {
                path.delete(0, path.length());
                path.append(Environment.getExternalStorageDirectory());
                path.append("/Baby37/");
                path.append(pathVoides);
            } else {
                path.delete(0, path.length());
            }

        } catch (Exception e) {
            // Any failure above, such as missing extras, leaves path unchanged; on the first
            // resume it is still empty, so playVideo uses its fallback file.
            e.printStackTrace();
            System.out.println("出现异常CallVideoPlayActivityPor" + e.toString());

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            nm.cancel(MOOD_NOTIFICATIONS);
            // Restores the volume captured in onCreate, undoing a mute from the sound button.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Leaving the foreground ends this screen, so playback is never resumed later.
        this.finish();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Sets the surface buffer to 320 x 422 before playback starts.
        surfaceHolder.setFixedSize(videoWidth, videoHeight);
        mediaPlayer.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Playback starts only once a surface exists, because setDisplay needs its holder.
            playVideo();
        } catch (Exception e) {
            Log.i("yan", ">>>error", e);
        }
        Log.i("yan", ">>>surface created");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    // //////////////////////////////////////////////////////////
    // 底部控制条

    public OnClickListener medClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            resetTime();
        }
    };
    private View.OnClickListener soundClickListenerPar = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Toggles mute. At volume 0 it restores the saved volume, and at any other level it
            // sets 0; each branch swaps the button background to match.
            int volumes = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volumes == 0) {
                int muvolume = volume;
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, muvolume, 0);
                parbuttonSound.setBackgroundResource(R.drawable.main_menu_icon_parsound);
            } else {
                int muvolume = 0;
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, muvolume, 0);
                parbuttonSound.setBackgroundResource(R.drawable.main_menu_icon_parsoundons);
            }
        }
    };

    /**
     * The bottom image and the button row are shown or hidden together; GONE also removes them
     * from the layout.
     */
    private void BottomVisible(boolean visible) {
        if (visible == true) {
            parimageViewButtom.setVisibility(View.VISIBLE);
            parlinearLayoutCallVideo.setVisibility(View.VISIBLE);
        } else {
            parimageViewButtom.setVisibility(View.GONE);
            parlinearLayoutCallVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Message 1 hides the control bar; resetTime schedules it.
     */
    private class EffectInVisiableHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    BottomVisible(false);
                    break;

                default:
                    break;
            }
        }
    }

    public void resetTime() {
        // Pending hide messages are removed first, so repeated taps or menu presses push the
        // deadline back: the bar hides 1200 ms after the last one.
        mtimeHandler.removeMessages(1);
        Message msg = mtimeHandler.obtainMessage(1);
        mtimeHandler.sendMessageDelayed(msg, 1200);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            BottomVisible(true);
            resetTime();
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    // 捕获Back键事件
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back finishes the screen on both its down and up events, and returning false keeps the
        // event from reaching super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return false;
        }
        return super.dispatchKeyEvent(event);

    }

}
