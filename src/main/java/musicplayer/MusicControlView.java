/*
 * Gets its child views once inflation finishes, sends each tap to a Listener and shows one of
 * three contents: placeholder text and artwork, the chosen music app's name and icon, or the
 * playing track's details. onFinishInflate has to run before the setters can change anything, and
 * each child is null-checked, so a layout without one of the views still works. The last playback
 * state is kept in mState and drives the play button's image.
 */
package musicplayer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.creative.launcher.R;

import mediainfo.MediaInfoBuilder;

/** The control centre's small music card: artwork, title, artist and previous/play/next buttons. */
public class MusicControlView extends MusicPlayComponentView implements View.OnClickListener {
    /**
     * Receives the card's taps; onClick does nothing itself but call one of these.
     */
    public interface Listener {
        void onPrevious();

        void onPlayPause();

        void onNext();

        void onOpenApp();
    }

    public View playView;
    private Listener mListener;
    private ImageView mArtwork;
    private TextView mTitle;
    private TextView mArtist;
    /**
     * The last state passed to updateState, or 0 after reset.
     */
    private int mState;

    public MusicControlView(Context context) {
        this(context, null);
    }

    public MusicControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playView = findViewById(R.id.play);
        mArtwork = (ImageView) findViewById(R.id.music_control_artwork);
        mTitle = (TextView) findViewById(R.id.music_control_title);
        mArtist = (TextView) findViewById(R.id.music_control_artist);
        // A click handler is set only on those views the inflated layout has.
        if (playView != null) playView.setOnClickListener(this);
        View prev = findViewById(R.id.music_control_prev);
        if (prev != null) prev.setOnClickListener(this);
        View next = findViewById(R.id.music_control_next);
        if (next != null) next.setOnClickListener(this);
        // The artwork has no id branch of its own in onClick, so its taps go to onOpenApp.
        if (mArtwork != null) mArtwork.setOnClickListener(this);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Until setListener is called, every tap is ignored.
        if (mListener == null) return;
        int id = v.getId();
        if (id == R.id.play) {
            mListener.onPlayPause();
        } else if (id == R.id.music_control_prev) {
            mListener.onPrevious();
        } else if (id == R.id.music_control_next) {
            mListener.onNext();
        } else {
            mListener.onOpenApp();
        }
    }

    /** No music app chosen: the card shows its placeholder text. */
    public void showDefault() {
        if (mTitle != null) mTitle.setText(R.string.music_control_default_title);
        if (mArtist != null) mArtist.setText("");
        if (mArtwork != null) mArtwork.setImageResource(R.drawable.default_artwork);
    }

    /** Shows the chosen music app's name and icon until a track plays. */
    public void setAppInfo(ApplicationInfo appInfo) {
        PackageManager pm = getContext().getPackageManager();
        if (mTitle != null) mTitle.setText(appInfo.loadLabel(pm));
        if (mArtist != null) mArtist.setText("");
        if (mArtwork != null) mArtwork.setImageDrawable(appInfo.loadIcon(pm));
    }

    public void updateInfo(MediaInfoBuilder info) {
        if (mTitle != null) mTitle.setText(info.title);
        if (mArtist != null) mArtist.setText(info.artist);
        // A null artwork keeps the image already shown, such as the app icon, while title and
        // artist are always replaced.
        if (mArtwork != null && info.artwork != null) mArtwork.setImageBitmap(info.artwork);
    }

    public void reset() {
        // The artwork is left as it is; only the state and the texts are cleared.
        mState = 0;
        updateState(0);
        if (mTitle != null) mTitle.setText("");
        if (mArtist != null) mArtist.setText("");
    }

    /** Playback state as RemoteController gives it: 3 playing, anything else paused. */
    public void updateState(int state) {
        mState = state;
        // The icon changes only when the play view is an ImageButton: updateState(3) shows the
        // pause drawable, and any other value, such as 2, shows the play drawable.
        if (playView instanceof ImageButton) {
            ((ImageButton) playView).setImageResource(state == 3 ? R.drawable.panel_control_pause : R.mipmap.panel_control_play);
        }
    }

    public int getState() {
        return mState;
    }
}
