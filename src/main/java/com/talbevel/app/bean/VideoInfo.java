/*
 * Carries one video's metadata as Gson maps it from JSON. Names, ids and two URLs are strings,
 * while creation time, timestamp, size, duration and visibility are ints.
 */
package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

public class VideoInfo {
	@SerializedName("training_name")
	private String trainingName;
	@SerializedName("video_creation_time")
	private int videoCreationTime;
	/**
	 * The int fields read 0 when their key is absent, so 0 cannot be told apart from a missing
	 * value. A number outside int range makes Gson's parse fail.
	 */
	@SerializedName("timestamp")
	private int timestamp;
	@SerializedName("video_size")
	private int videoSize;
	/**
	 * downloadUrl and streamingUrl are kept separately, and neither getter falls back to the other
	 * when one of them is null.
	 */
	@SerializedName("download_url")
	private String downloadUrl;
	@SerializedName("video_server_id")
	private String videoServerId;
	/**
	 * visible is an int, not a boolean, so callers compare its number themselves.
	 */
	@SerializedName("visible")
	private int visible;
	@SerializedName("video_name")
	private String videoName;
	@SerializedName("training_server_id")
	private String trainingServerId;
	@SerializedName("video_duration")
	private int videoDuration;
	@SerializedName("streaming_url")
	private String streamingUrl;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getStreamingUrl() {
		return streamingUrl;
	}

	/**
	 * @return the timestamp
	 */
	public int getTimestamp() {
		return timestamp;
	}


	/**
	 * @return the trainingName
	 */
	public String getTrainingName() {
		return trainingName;
	}

	/**
	 * @return the trainingServerId
	 */
	public String getTrainingServerId() {
		return trainingServerId;
	}

	/**
	 * @return the videoCreationTime
	 */
	public int getVideoCreationTime() {
		return videoCreationTime;
	}

	/**
	 * @return the videoDuration
	 */
	public int getVideoDuration() {
		return videoDuration;
	}

	/**
	 * @return the videoName
	 */
	public String getVideoName() {
		return videoName;
	}

	/**
	 * @return the videoServerId
	 */
	public String getVideoServerId() {
		return videoServerId;
	}

	/**
	 * @return the videoSize
	 */
	public int getVideoSize() {
		return videoSize;
	}

	/**
	 * @return the visible
	 */
	public int getVisible() {
		return visible;
	}

}
