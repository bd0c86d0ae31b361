/*
 * Plays one audio source at a time with a MediaPlayer inside a started service, driven by
 * broadcasts sent within this app. onStartCommand registers a non-exported receiver once. Each
 * broadcast carries an int function code and an optional track URL, and the receiver dispatches to
 * the start, pause, resume, stop or change-track helpers. State changes are reported back as
 * status strings in package-scoped broadcasts. mReceiverRegistered keeps registration and
 * unregistration paired across the two stop codes and onDestroy.
 */
package net.daltafen.quranresearchenglish.utils;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.IOException;

public class MediaPlayerService extends Service {

    /**
     * Controllers broadcast BROADCAST_TO_SERVICE with PLAYER_FUNCTION_TYPE and optionally
     * PLAYER_TRACK_URL; status returns on SERVICE_TO_ACTIVITY under PLAYER_STATUS_KEY as
     * "playing", "pause", "stopped", "completed" or "erroronplaying".
     */
    public static final String BROADCAST_TO_SERVICE = "com.mediaplayer.playerfunction";
    public static final String PLAYER_FUNCTION_TYPE = "playerfunction";
    public static final String SERVICE_TO_ACTIVITY = "com.mediaplayer.currentPlayerStatus";
    public static final String PLAYER_STATUS_KEY = "PlayerCurrentStatus";
    public static final String PLAYER_TRACK_URL = "trackURL";

    /**
     * A missing function extra reads as 0, which matches no case and is ignored.
     */
    public static final int PLAY_MEDIA_PLAYER = 1;
    public static final int PAUSE_MEDIA_PLAYER = 2;
    public static final int RESUME_MEDIA_PLAYER = 3;
    public static final int STOP_MEDIA_PLAYER = 4;
    public static final int CHANGE_PLAYER_TRACK = 5;
    public static final int BROADCAST_STOP_AND_UNREGISTER_TO_SERVICE = 6;
    public static final int BROADCAST_SCHEDULED_STOP_AND_UNREGISTER_TO_SERVICE = 7;


    /**
     * Null whenever nothing is loaded; stopPlayer releases and clears it.
     */
    private MediaPlayer mPlayer;
    private boolean mReceiverRegistered;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.e("ÇIKTI", "MEDIA PLAYER ON START COMMAND");
        IntentFilter intentFilter = new IntentFilter(BROADCAST_TO_SERVICE);
        // Registers once while the receiver is not registered. RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app.
        if (!mReceiverRegistered) {
            ContextCompat.registerReceiver(this, playerReceiver, intentFilter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            mReceiverRegistered = true;
        }
        // Re-announces "playing" on each later start, so a client that just started the service
        // learns the current state.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                sendPlayerStatus("playing");
            }
        }

        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent, which this method never reads.
        return START_STICKY;
    }


    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BROADCAST_TO_SERVICE.equalsIgnoreCase(intent.getAction())) {

                // Stays empty without the extra, and startMediaPlayer returns early on an empty or
                // null URL, so a play command without a track does nothing.
                String trackURL = "";
                if (intent.hasExtra(PLAYER_TRACK_URL)) {
                    trackURL = intent.getStringExtra(PLAYER_TRACK_URL);
                }
                int functionType = intent.getIntExtra(PLAYER_FUNCTION_TYPE, 0);
                Log.e("ÇIKTI", "MEDIA PLAYER PLAYER RECEIVER" + functionType);
                switch (functionType) {

                    case PLAY_MEDIA_PLAYER:
                        startMediaPlayer(trackURL);
                        break;

                    case PAUSE_MEDIA_PLAYER:
                        pausePlayer();
                        break;

                    case RESUME_MEDIA_PLAYER:
                        resumePlayer();
                        break;

                    case STOP_MEDIA_PLAYER:
                        stopPlayer();
                        break;

                    case CHANGE_PLAYER_TRACK:
                        changeTrack(trackURL);
                        break;

                    // Clearing the flag stops onDestroy from unregistering a second time, which
                    // would throw IllegalArgumentException.
                    case BROADCAST_STOP_AND_UNREGISTER_TO_SERVICE:
                        stopPlayer();
                        unregisterReceiver(playerReceiver);
                        mReceiverRegistered = false;
                        stopSelf();
                        Log.e("ÇIKTI", "StopSelf ");
                        break;

                    // Does exactly what code 6 does; only the log text differs.
                    case BROADCAST_SCHEDULED_STOP_AND_UNREGISTER_TO_SERVICE:

                        stopPlayer();
                        unregisterReceiver(playerReceiver);
                        mReceiverRegistered = false;
                        stopSelf();
                        Log.e("ÇIKTI", "Scheduled stopped " );
                        break;
                }

            }
        }
    };

    /**
     * No status is sent when nothing is playing.
     */
    private void pausePlayer() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                sendPlayerStatus("pause");
            }
        }
    }

    private void resumePlayer() {
        if (mPlayer != null) {
            if (!mPlayer.isPlaying()) {
                mPlayer.start();
                sendPlayerStatus("playing");
            }
        }
    }

    /**
     * stopPlayer releases and nulls the player, so startMediaPlayer builds a fresh one;
     * setDataSource is only valid on a player in the idle state.
     */
    private void changeTrack(String trackURL) {
        stopPlayer();
        startMediaPlayer(trackURL);
    }

    /**
     * stop() throws IllegalStateException in states such as idle or initialized; catching it lets
     * release still run, and "stopped" is sent only when a player existed.
     */
    private void stopPlayer() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mPlayer.release();
            mPlayer = null;
            sendPlayerStatus("stopped");
        }
    }


    public void startMediaPlayer(String fileURL) {
        if (TextUtils.isEmpty(fileURL))
            return;

        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }

        try {
            mPlayer.setDataSource(fileURL);
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Apart from server death, only the extra code is examined, so other errors
                    // send no status. Returning false makes MediaPlayer invoke the completion
                    // listener, which tears the player down.
                    if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                        sendPlayerStatus("erroronplaying");
                        return false;
                    }
                    switch (extra) {
                        case MediaPlayer.MEDIA_ERROR_IO:
                        case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                            sendPlayerStatus("erroronplaying");
                            break;
                        case MediaPlayer.MEDIA_ERROR_MALFORMED:
                            sendPlayerStatus("erroronplaying");
                            break;
                    }
                    return false;
                }
            });
            mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    Log.e("onBufferingUpdate", "" + percent);
                }
            });
            // Preparation runs in the background; playback begins only in onPrepared, which starts
            // the player and reports "playing".
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPlayer.start();
                    sendPlayerStatus("playing");
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // stopPlayer broadcasts "stopped" before this line, so listeners receive
                    // "stopped" and then "completed" when a track ends.
                    stopPlayer();
                    sendPlayerStatus("completed");
                }
            });

            mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Returning false marks info events as unhandled, so they have no effect.
                    return false;
                }
            });
        } catch (IllegalArgumentException e) {
            // Failures to set the source are only logged; no status is broadcast, and mPlayer
            // stays assigned.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void sendPlayerStatus(String PlayerStatus) {
        Intent intent = new Intent();
        intent.setAction(SERVICE_TO_ACTIVITY);
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra(PLAYER_STATUS_KEY, PlayerStatus);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Releases the player and unregisters only if still registered, which covers a destroy
        // that arrives without a stop broadcast.
        stopPlayer();
        if (mReceiverRegistered) {
            unregisterReceiver(playerReceiver);
            mReceiverRegistered = false;
        }
        super.onDestroy();
    }
}
