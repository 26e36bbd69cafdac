/*
 * Serializable holder for one media item: video and audio URLs, display fields (title, thumbnail,
 * artist), three ids, and an optional list of entries that each carry an audio URL, a subtitle URL
 * and a title. ExtractorRendererBuilder reads the video URL and that list to choose its renderer
 * layout. The list stays null until the first addSubtitle call, so readers must handle a null as
 * well as an empty list.
 */
package com.google.android.exoplayer.framework;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class is serializable. The TalbevelAudioWithSubtitle elements in the list must also be
 * serializable, or serialization throws NotSerializableException.
 */
public class TalbevelAudioVideoSampleSource implements Serializable{

	String videoUrl;
	String audioUrl;
	private String title;
	private String thumbnail;
	private String artist;
	private String videoId;
	private String courseId;
	private String topicId;
	
	
	/*
	 Subtitle can be "null" value 
	 */
	
	ArrayList<TalbevelAudioWithSubtitle> subtitles = null;

	
	
	/**
	 * Creates the list on first use, then appends; duplicates are kept, and call order becomes the
	 * order of audio and subtitle tracks built from it.
	 */
	public void addSubtitle(TalbevelAudioWithSubtitle m)
	{
		if(subtitles ==null)
		{
			subtitles = new ArrayList<TalbevelAudioWithSubtitle>();
			
		}
		subtitles.add(m);
	}
	/**
	 * Returns the stored list itself, or null if addSubtitle was never called; changes made
	 * through it alter this object.
	 */
	public ArrayList<TalbevelAudioWithSubtitle> getSubtitles() {
		return subtitles;
	}
	public String getTitle() {
		return title;
	}
	public String getAudioUrl() {
		return audioUrl;
	}
	public String getArtist() {
		return artist;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}
	public void setArtist(String artist) {
		this.artist = artist;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getVideoId() {
		return videoId;
	}
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	public String getCourseId() {
		return courseId;
	}
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}
	public String getTopicId() {
		return topicId;
	}
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

}
