/*
 * Stores PCM audio in a temporary file in the app cache directory: a header of three ints (sample
 * rate, channel config, encoding) written by setSimulator, then little-endian 16-bit samples
 * appended by write. getSimulator closes the writing side, opens a reading channel and reads the
 * header back into format, after which readShorts reads samples from the channel's current
 * position. rewind reopens the file just past the header, and clear closes both sides and replaces
 * the file with a new empty one. setSimulator must come before write, and getSimulator or rewind
 * before readShorts or skipBytes.
 */
package com.peltenia.touchgllib.audio;

import android.content.Context;
import android.util.Log;

import com.peltenia.touchgllib.exceptions.OutOfPersistentStorageException;
import com.peltenia.touchgllib.exceptions.UnhandledStorageException;
import com.peltenia.touchgllib.audio2.AudioSink;
import com.peltenia.touchgllib.audio2.AudioSource;
import com.peltenia.touchgllib.audio2.PcmFormat;
import com.peltenia.touchgllib.systemresources.BinaryIo;
import com.talbevel.app.util.ApplicationUtil;
import shared.config.flags.FeatureFlags;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class AudioFileStorage implements AudioSink, AudioSource {
	private FileOutputStream outputStream;
	private FileInputStream inputStream;
	private File cacheDir;
	private File tempFile;
	private PcmFormat format;
	private FileChannel inputChannel;
	private FileChannel outputChannel; 
	
	/**
	 * With a null context no cache directory or file is set.
	 */
	public AudioFileStorage(Context context) {
		if (context != null){
			cacheDir = context.getCacheDir();
			try {
				tempFile = File.createTempFile("com-example-touchgl-audio", ".pcm", cacheDir);
			} catch (IOException e) {
				e.printStackTrace();
				throw new IllegalStateException("Cannot create audio storage file");
			}			
		}		
	}
	
	/**
	 * The returned stream shares the reading channel, so it starts at the first sample after the
	 * rewind.
	 */
	@Override
	public InputStream openStream() {
		rewind();
		return inputStream;
	}

	/**
	 * The position is absolute from the start of the file, so the count includes the header:
	 * skipBytes(100) lands 88 bytes into the samples.
	 */
	@Override
	public void skipBytes(int bytes) {		
		rewind();
		try {
			inputChannel.position(bytes);
		} catch (IOException e) {
			Log.e(AudioFileStorage.class.toString(), "Could not seek in audio file");
			e.printStackTrace();
		}
	}

	@Override
	public void write(short[] data, int size) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(size * 2);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		byteBuffer.asShortBuffer().put(data, 0, size);
		byteBuffer.position(0);
		// Write the bytes in the file
		try {
			outputChannel.write(byteBuffer);											
			// The storage check runs after every write; an IOException becomes
			// OutOfPersistentStorageException.
			BinaryIo.checkStorage(cacheDir);			
		} catch (IOException e) {
			e.printStackTrace();			
			throw new OutOfPersistentStorageException("Cannot add more data to audio file");
		}
		
	}

	@Override
	public void clear() {
		try{
			if (outputStream != null){			
				outputStream.close();
				outputChannel.close();
				outputChannel = null;
				outputStream = null;
			}
			if (inputStream != null){			
				inputStream.close();
				inputChannel.close();
				inputChannel = null;
				inputStream = null;
			}
			if (tempFile != null){			
				tempFile.delete();
				tempFile = File.createTempFile("com-example-touchgl-audio", ".pcm", cacheDir);														
			}			
		}catch(Exception e){
			e.printStackTrace();
		}	
		
	}

	@Override
	public void setSimulator(PcmFormat format) {
		// Create the steam to write to the file and write the parameters at the head of the file
		try {
			outputStream = new FileOutputStream(tempFile); 
			outputChannel = outputStream.getChannel();
		} catch (FileNotFoundException e) {
			e.printStackTrace();			
			throw new UnhandledStorageException("Invalid audio storage file");
		}			
		// Write parameters to file and update persistent storage
		try {
			// Write the recording parameters	 				
			outputStream.write(BinaryIo.toBytes(format.getSampleRate()));
			outputStream.write(BinaryIo.toBytes(format.getChannelConfig()));
			outputStream.write(BinaryIo.toBytes(format.getEncoding()));											
			BinaryIo.checkStorage(cacheDir);			
		} catch (IOException e) {
			e.printStackTrace();			
			throw new OutOfPersistentStorageException("Cannot write to audio persistent file");
		}
	}

	@Override
	public int readShorts(short[] data, int size) {
		int read = 0;
		if (!FeatureFlags.audioDisabled){
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(2 * size);
			byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
			// Read in chunks of short 
			try {
				read = inputChannel.read(byteBuffer);
			} catch (IOException e) {
				e.printStackTrace();
				throw new UnhandledStorageException("Impossible to read audio from storage");
			}
			
			// An odd byte count drops the last byte: 161 bytes give 80 shorts.
			int shorts = read / 2;
			byteBuffer.position(0);		
			byteBuffer.asShortBuffer().get(data, 0, shorts);
			read = shorts;
		}
		return read;		
	}
	
	@Override
	public PcmFormat getSimulator() {
		try{
			outputStream.flush();			
			outputStream.close();
			outputChannel.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Now create a stream for reading from the file 
		try {
			if (inputStream == null ){
				inputStream = new FileInputStream(tempFile);
				inputChannel = inputStream.getChannel();
				ByteBuffer mIntegerBuffer = ByteBuffer.allocateDirect(4);
				mIntegerBuffer.order(ByteOrder.LITTLE_ENDIAN);	
				if (mIntegerBuffer != null && inputChannel != null){
					// Read in the same order setSimulator wrote them.
					int sampleRate = BinaryIo.readInt(inputChannel, mIntegerBuffer);
					int numChannels = BinaryIo.readInt(inputChannel, mIntegerBuffer);
					int encoding = BinaryIo.readInt(inputChannel, mIntegerBuffer);
					format = new PcmFormat(sampleRate, encoding, numChannels);
				}	
			}			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new UnhandledStorageException("Invalid audio storage file on read");
		} catch (IOException e) {
			e.printStackTrace();
			throw new UnhandledStorageException("Impossible to read audio parameters from storage");
		}	
		return format;
	}

	@Override
	public void rewind() {
		if (inputStream == null) {
			ByteBuffer mIntegerBuffer;
			try {	
				inputStream = new FileInputStream(tempFile);
				inputChannel = inputStream.getChannel();
				mIntegerBuffer = ByteBuffer.allocateDirect(4);
				mIntegerBuffer.order(ByteOrder.LITTLE_ENDIAN);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw new UnhandledStorageException("Invalid audio storage file on read");
			}
			try {
				// Read the recording parameters
				int sampleRate;				
				sampleRate = BinaryIo.readInt(inputChannel, mIntegerBuffer);			
				int numChannels = BinaryIo.readInt(inputChannel, mIntegerBuffer);
				int encoding = BinaryIo.readInt(inputChannel, mIntegerBuffer);			
				format = new PcmFormat(sampleRate, encoding, numChannels);
			}catch (IOException e) {			
				e.printStackTrace();
				throw new UnhandledStorageException("Impossible to read audio parameters from storage");
			} catch (Exception e) {	
				ApplicationUtil.loggerInfo(e);
			}
	
		}else{
			// Reopen the file to read again from the first sample, past the 12-byte header
			try {
				inputStream.close();
				inputStream = null;
				inputChannel.close();
				inputChannel = null;
			} catch (Exception e) {
				e.printStackTrace();
			}										
			try {
				inputStream = new FileInputStream(tempFile);
				inputChannel = inputStream.getChannel();																				
				inputChannel.position(12);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw new UnhandledStorageException("Invalid audio storage file on read");
			} catch (IOException e) {
				e.printStackTrace();
				throw new UnhandledStorageException("Impossible to read audio parameters from storage");
			}		
		}	
	}
		
}
