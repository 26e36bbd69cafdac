package com.talbevel.app.interfaces;

import android.view.View;
import android.widget.SeekBar;

import com.talbevel.app.animation.CustomAnimatedTextView;

/**
 * Clicks on the rows of the message, chat, note and comment lists.
 */
public interface AdapterItemClickListner {

	void onItemClick(View view, int position);

	void onItemLongClick(View view, int position);

	void onImageItemClick(View view, int position);

	void onVideoMessageClick(View view, int position);

	void onAudioMessageClick(View view, int position, SeekBar seekBar, CustomAnimatedTextView durationView);

	void onMessageReplyClicked(View view, int position);
}
