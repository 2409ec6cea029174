/*
 * Builds an overlay frame from three children added in order: a full-size cover image, a title bar
 * pinned to the top and a centred play button. Tapping the button starts the linked
 * NiceVideoPlayer. State changes come back through onPlayStateChanged, which hides or shows all
 * three views together.
 */
package com.misaren.caraide.view.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * The layer over a NiceVideoPlayer: the cover image, the title and a play button.
 */
public class VideoPlayerController extends FrameLayout {

    private final ImageView coverImage;
    private final TextView titleText;
    private final ImageView playButton;
    /**
     * Set by setPlayer; while it is null, a tap on the play button does nothing.
     */
    private NiceVideoPlayer player;

    public VideoPlayerController(Context context) {
        super(context);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImage.setBackgroundColor(Color.BLACK);
        addView(coverImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setShadowLayer(2, 1, 1, Color.BLACK);
        // 8 dp in whole pixels, truncated: at density 2.0 this is 16 px on every side.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        titleText.setPadding(padding, padding, padding, padding);
        addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setContentDescription("播放");
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.start();
                }
            }
        });
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void setPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    public void setImage(String url) {
        // Glide loads the image asynchronously and puts it into the cover when it arrives; the
        // black background shows until then.
        Glide.with(getContext()).load(url).into(coverImage);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /** The post shown (WordPressPost or WordPressPostVideo); the controller needs only its cover and title. */
    public void setData(Object data) {
    }


    /** While playing the cover, title and button make way for the video. */
    void onPlayStateChanged(boolean playing) {
        // GONE rather than INVISIBLE, so the hidden views also take no space; passing false brings
        // all three back.
        int visibility = playing ? View.GONE : View.VISIBLE;
        coverImage.setVisibility(visibility);
        titleText.setVisibility(visibility);
        playButton.setVisibility(visibility);
    }
}
