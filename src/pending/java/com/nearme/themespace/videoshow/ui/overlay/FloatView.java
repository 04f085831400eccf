/*
 * Incoming-call overlay that plays a looping video as the ringtone and shows caller details with
 * answer, hang-up and close buttons. The number-and-path constructor records the ringer mode, ring
 * volume and media volume, then loads caller info on a worker thread and binds it on the main
 * thread. On attach, the system ringtone is muted unless the silent setting is on, and the video
 * is prepared once its surface exists. Sound starts only after the first frame, when audio focus
 * is requested and adjustVolume moves the ring volume onto the media stream. Detaching calls
 * release, which restores the saved volumes, abandons focus and frees the player.
 */
package com.nearme.themespace.videoshow.ui.overlay;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nearme.themespace.util.LogUtil2;
import com.nearme.themespace.videoshow.R;
import com.nearme.themespace.videoshow.call.CallActionHandler;
import com.nearme.themespace.videoshow.report.CallErrorReporter;
import com.nearme.themespace.videoshow.util.CircleBitmapDrawable;
import com.nearme.themespace.videoshow.util.ExecutorHolder;
import com.nearme.themespace.videoshow.util.RingerStateChecker;
import com.nearme.themespace.videoshow.data.VideoRingSettings;
import com.nearme.themespace.videoshow.entity.CallInfo;

import java.io.IOException;

public class FloatView extends ConstraintLayout implements View.OnClickListener {
    private static final String TAG = "FloatView";
    /**
     * A ring volume of 0 doubles as the unset marker, so a ring stream that was already at 0 is
     * neither zeroed nor restored.
     */
    private static final int unsetVolume = 0;
    /**
     * -1 is not a real ringer mode; the inflater constructors leave ringerMode at this value
     * because they never read it from AudioManager.
     */
    private static final int unsetRingerMode = -1;
    AudioAttributes audioAttributes;
    private String number;
    private String videoPath;
    private ImageView hangupView;
    private ImageView acceptView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView numberView;
    SurfaceView surfaceView;
    MediaPlayer mediaPlayer;
    /**
     * Ringer mode captured when the overlay was built; before N it is the mode that release
     * restores.
     */
    int ringerMode = -1;
    private ImageView closeView;
    /**
     * Ring stream volume from before the overlay muted it; adjustVolume uses it as the target
     * media volume, and on N and later release restores it to the ring stream.
     */
    int curRingtoneVolume;
    /**
     * Media stream volume from before the call, restored in release because adjustVolume
     * overwrites it.
     */
    private int musicVolume;
    private AudioManager audioManager;
    private AudioFocusRequest audioFocusRequest;;
    /**
     * Set first in release; adjustVolume returns at once when it is true, so a late focus callback
     * can't change volumes on a freed player.
     */
    private boolean released = false;
    public static long hideDelayMillis = 240;
    /**
     * Once either volume key is seen, this stays set, and adjustVolume keeps the video muted for
     * the rest of the call.
     */
    private boolean volumeKeyPressed = false;

    private final int maxWait = 3;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            requestAudioFocus();
        }
    };

    // 提供给inflater
    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout-inflated instances get no number, video path or AudioManager; only the
        // three-argument constructor sets those.
        initViews(context, null);
    }
    // 提供给inflater
    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, null);
    }

    public FloatView(Context context,String number,String videoPath) {
        super(context);
        this.number = number;
        this.videoPath = videoPath;
        volumeKeyPressed = false;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        assert audioManager != null;
        // 获取铃声模式
        ringerMode = audioManager.getRingerMode();
        // 获取当前铃声音量
        curRingtoneVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        // Recorded before setRingtoneVolume may zero the ring stream, so the value handed over is
        // the user's own level.
        VideoRingSettings.saveRingtoneVolume(curRingtoneVolume);

        musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        initViews(context, number);
        // Caller lookup runs on the shared executor to keep it off the UI thread, and its result
        // is posted back to the main looper because views may only be changed there.
        ExecutorHolder.getExecutor().execute(new Runnable() {
            public void run() {
                CallInfoLoader loader = new CallInfoLoader();
                final CallInfo callInfo = loader.load(context, number);
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    public void run() {
                        bindCallInfo(callInfo);
                    }
                });
            }
        });
    }

    private void initViews(Context context,String number) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        // Inflates into this layout itself, so the view IDs below resolve against its own
        // children.
        inflater.inflate(R.layout.content_call, this);

        this.hangupView = (ImageView) findViewById(R.id.call_hangup);
        this.acceptView = (ImageView) findViewById(R.id.call_accept);
        this.avatarView = (ImageView) findViewById(R.id.contact_head);
        this.nameView = (TextView) findViewById(R.id.contact_name);
        this.numberView = (TextView) findViewById(R.id.contact_number);
        this.surfaceView = (SurfaceView) findViewById(R.id.surface);
        this.closeView = (ImageView) findViewById(R.id.close);

        this.acceptView.setOnClickListener(this);
        this.hangupView.setOnClickListener(this);
        this.closeView.setOnClickListener(this);

        // With an empty number, the layout's own text stays until bindCallInfo replaces it.
        if (!TextUtils.isEmpty(number)) {
            this.numberView.setText(number);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        final boolean silent = VideoRingSettings.isSilent();
        // Creates the MediaPlayer that the surface callback below uses, and silences the system
        // ringtone unless the silent setting is on.
        setRingtoneVolume(silent);
        String videoPath = this.videoPath;
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Playback can only be set up once the surface exists, so the display, looping and
                // data source are all set inside this callback.
                mediaPlayer.setDisplay(surfaceView.getHolder());
                mediaPlayer.setLooping(true);
                try {
                    mediaPlayer.setDataSource(videoPath);
                    // 当 prepareAsync 调用这个才会被执行
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                @Override
                                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                    LogUtil2.d(TAG, "what：" + what);
                                    // what 可以获取到媒体播放器播放的状态
                                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                        requestAudioFocus();
                                    }
                                    return false;
                                }
                            });
                            // The player starts and is then muted at once; sound is raised only by
                            // adjustVolume, after focus is granted or delayed and only while
                            // playing.
                            mediaPlayer.start();
                            LogUtil2.d(TAG, "silent: " + silent
                                    + ";mRingtoneMode: " + ringerMode
                                    + ";curRingtoneVolume: " + curRingtoneVolume);
                            // 默认启动音效为静音
                            mediaPlayer.setVolume(0,0);
                        }
                    });
                    // Preparation finishes in the background and then calls onPrepared above;
                    // exceptions thrown while setting up before this point are caught below.
                    mediaPlayer.prepareAsync(); // 进行异步准备流媒体
                } catch (IOException e) {
                    LogUtil2.w(TAG, "surfaceCreated: " + e.getMessage());
                    // A setup failure closes the overlay and reports the error, passing true for
                    // an IOException and false for any other exception.
                    FloatWindowManager.Holder.INSTANCE.dismiss();
                    CallErrorReporter.getInstance().reportError(true, "" + e.getMessage());
                } catch (Exception e) {
                    LogUtil2.w(TAG, "surfaceCreated: " + e.getMessage());
                    FloatWindowManager.Holder.INSTANCE.dismiss();
                    CallErrorReporter.getInstance().reportError(false, "" + e.getMessage());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 做资源释放
        release();
    }

    @Override
    public void onClick(View v) {
        // Each button first dismisses the overlay; hang-up and accept then pass the call action on
        // with this view's context.
        if (v.getId() == R.id.call_hangup) {
            FloatWindowManager.Holder.INSTANCE.dismiss();
            CallActionHandler.getInstance().endCall(getContext());
        } else if (v.getId() == R.id.call_accept) {
            FloatWindowManager.Holder.INSTANCE.dismiss();
            CallActionHandler.getInstance().answerCall(getContext());
        } else if (v.getId() == R.id.close) {
            FloatWindowManager.Holder.INSTANCE.dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtil2.d(TAG, "keyCode " + event.getKeyCode());
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            // Both key-down and key-up events arrive here; the player is muted and the flag set,
            // while the event still goes on to super.
            case KeyEvent.KEYCODE_VOLUME_UP:
                // 手动调节音量静音
                volumeKeyPressed = true;
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.setVolume(0,0);
                    }catch (Exception e) {
                        LogUtil2.w(TAG, "dispatchKeyEvent:" + e.getMessage());
                    }

                }
                break;

            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    public final void release() {
        released = true;
        if (mainHandler != null) {
            mainHandler.removeCallbacks(focusRunnable);
        }
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            // 这里有可能将用户在通话中调节的音量会被恢复
            if (!isSilent()) {
                // adjustVolume only changes the media stream when not silent, so only then is the
                // saved media volume put back.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,musicVolume,0);
            }
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // Before N the ringtone was muted through ringer mode; 0 is RINGER_MODE_SILENT
                    // and -1 means the mode was never read, so neither is restored.
                    if (ringerMode != unsetRingerMode && ringerMode != 0) {
                        audioManager.setRingerMode(ringerMode);
                    }
                } else {
                    LogUtil2.d(TAG, "setStreamVolume curRingtoneVolume: " + curRingtoneVolume);
                    // On N and later the ring stream was zeroed instead, and a saved volume of 0
                    // means it was left untouched.
                    if (curRingtoneVolume != unsetVolume) {
                        audioManager.setStreamVolume(AudioManager.STREAM_RING,
                                curRingtoneVolume, 0);
                    }
                }

                // The abandon call mirrors the request in requestAudioFocus: the listener form up
                // to O, and the request object above O.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                    audioManager.abandonAudioFocus(audioFocusListener);
                } else {
                    audioManager.abandonAudioFocusRequest(audioFocusRequest);
                }
            } catch (Exception e) {
                LogUtil2.w(TAG, "reset: " + e.getMessage());
            }
        }
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                LogUtil2.w(TAG, "mediaPlayer.release() " + e.getMessage());
            }
        }
    }

    private void setRingtoneVolume(boolean silent) {
        // A new player is created on every attach, and release is what frees it.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Built only on N and later, and reused as the focus request's attributes in
            // requestAudioFocus.
            audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                    .build();
            mediaPlayer.setAudioAttributes(audioAttributes);
        }
        // When the video plays with sound, the system ringtone is muted here so the two don't play
        // together; release restores it.
        if (!silent) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
                    // 进入来电需要将铃声模式设置成静音
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
            } else {
                // Zeroed only when it was above 0, which matches release restoring only a non-zero
                // saved volume.
                if (curRingtoneVolume != unsetVolume && curRingtoneVolume != 0) {
                    audioManager.setStreamVolume(AudioManager.STREAM_RING,
                            0, 0);
                }
            }
        }
    }

    public final void bindCallInfo(CallInfo callInfo) {
        // Null info leaves the layout defaults in place; any exception while binding is swallowed
        // and stops the rest of the binding.
        if (callInfo == null) return;
        try {
            if (callInfo.portrait != null) {
                this.avatarView.setImageDrawable(new CircleBitmapDrawable(callInfo.portrait,
                        getResources().getDimensionPixelSize(R.dimen.videoshow_contact_head_radius)));
            } else {
                this.avatarView.setImageResource(R.drawable.videoshow_head_stranger);
            }

            if (!TextUtils.isEmpty(callInfo.nick)) {
                this.nameView.setText(callInfo.nick);
            } else {
                // The string is looked up by name at run time in the app's own package, not
                // through a generated resource ID.
                int resId = getResources().getIdentifier(
                        "strange_number", "string", getContext().getPackageName());
                this.nameView.setText(resId);
            }

            String text = callInfo.number;
            if (!TextUtils.isEmpty(callInfo.location)) {
                // For example, number "123" with location "City" shows "123 City"; without a
                // location, only the number is shown.
                text = text + ' ' + callInfo.location;
            }
            numberView.setText(text);
        } catch (Exception e){
            return;
        }
    }

    
    public final int requestAudioFocus() {
        int result;
        // Up to O the listener-based request is used; later levels build one AudioFocusRequest
        // that accepts delayed gain and reuse it on every call.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            result = audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            if (audioFocusRequest == null) {
                audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(audioAttributes)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(audioFocusListener)
                        .build();
            }
            result = audioManager.requestAudioFocus(audioFocusRequest);
        }
        LogUtil2.d(TAG, "requestTheAudioFocus:" + result);
        // A delayed grant is treated like a full grant, but the volume is raised only while the
        // player is actually playing.
        if ((result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                || result == AudioManager.AUDIOFOCUS_REQUEST_DELAYED)
                && mediaPlayer != null && mediaPlayer.isPlaying()) {
            adjustVolume();
        }
        return result;
    }
    

    private void adjustVolume() {
        if (released) return;
        try {
            // 根据静音模式调整音量
            if (isSilent() || volumeKeyPressed) {
                mediaPlayer.setVolume(0,0);
                return;
            }
            LogUtil2.d(TAG, "setVolume=========curRingtoneVolume : " + curRingtoneVolume);
            // Example: a ring volume of 15 with a media maximum of 10 sets the media stream to 10,
            // and a ring volume of 5 with a maximum of 15 sets it to 5.
            int ringVolume = curRingtoneVolume;
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (ringVolume > maxVolume) {
                LogUtil2.d(TAG, "setVolume=========maxVolume:" + maxVolume);
                ringVolume = maxVolume;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,ringVolume,
                    AudioManager.FLAG_PLAY_SOUND);
            LogUtil2.d(TAG, "audioManager.getStreamVolume=========" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            // The stream is read back, and if it did not take the requested level, the player
            // stays muted rather than playing at some other level.
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == ringVolume) {
                // 多媒体音量设置成功，则把播放器的音量定为最大
                mediaPlayer.setVolume(1.0f,1.0f);
            } else {
                mediaPlayer.setVolume(0.0f,0.0f);
            }
        } catch (Exception e) {
            LogUtil2.w(TAG, "setVolume exception=========" + e.getMessage());
        }
    }

    /**
     * True when the stored silent setting is on, the captured ringer mode was silent, or the
     * captured ring volume is 0; the setting is read on each call, while the other two are values
     * captured at construction.
     */
    private boolean isSilent() {
        return VideoRingSettings.isSilent()
                || ringerMode == AudioManager.RINGER_MODE_SILENT
                || curRingtoneVolume == 0;
    }

    private AudioManager.OnAudioFocusChangeListener audioFocusListener
            = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtil2.d(TAG, "onAudioFocusChange=========" + focusChange);
            switch (focusChange) {
                // Any kind of gain brings back the mapped volume, but only while the player is
                // playing.
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        adjustVolume();
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // On any loss the video is muted at once and focus is requested again; if
                    // RingerStateChecker.isRinging() reports true and that request failed, the
                    // volume is restored anyway while playing.
                    mediaPlayer.setVolume(0,0);
                    // 失去焦点后重新请求音频焦点
                    int result = requestAudioFocus();
                    if (RingerStateChecker.isRinging()) {
                        if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                adjustVolume();
                            }
                        }
                    }
                    break;
            }
        }
    };

}
