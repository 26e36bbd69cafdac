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
	 * The list is created on the first add, so getSubtitles returns null until then.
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
	 * This returns the live list, not a copy.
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

	/* The names the file opener and the player screens use. */
	/** addSubtitle */
	public void a(TalbevelAudioWithSubtitle m) { addSubtitle(m); }
	/** getSubtitles */
	public ArrayList<TalbevelAudioWithSubtitle> b() { return getSubtitles(); }
	/** getCourseId */
	public String c() { return getCourseId(); }
	/** getTitle */
	public String d() { return getTitle(); }
	/** getTopicId */
	public String e() { return getTopicId(); }
	/** getVideoId (the note the video belongs to) */
	public String f() { return getVideoId(); }
	/** getVideoUrl */
	public String g() { return getVideoUrl(); }
	/** setVideoId */
	public void h(String videoId) { setVideoId(videoId); }
	/** setArtist (the source name) */
	public void i(String artist) { setArtist(artist); }
	/** setTitle */
	public void j(String title) { setTitle(title); }
	/** setThumbnail */
	public void k(String thumbnail) { setThumbnail(thumbnail); }
	/** setVideoUrl */
	public void l(String videoUrl) { setVideoUrl(videoUrl); }
	
	
}
