/*
 * Records preview touches twice over: each update appends the PreviewState to an in-memory list
 * and also writes it to a temp file in the app cache directory, after an optional header built
 * from the session globals. Replay runs off the list: getSessionGlobals closes the writer and
 * rewinds the cursor, and getPreviewState then hands touches back in arrival order until it
 * returns null. openStream gives a fresh reader at the start of the file. clear throws all of this
 * away and creates a new empty temp file, which every write needs.
 */
package com.peltenia.touchgllib.opengl2;

import android.content.Context;
import android.graphics.Bitmap;

import com.peltenia.touchgllib.PreviewListener;
import com.peltenia.touchgllib.PreviewState;
import com.peltenia.touchgllib.SessionGlobals;
import com.peltenia.touchgllib.SessionSource;
import com.peltenia.touchgllib.TouchPoint;
import com.peltenia.touchgllib.exceptions.OutOfPersistentStorageException;
import com.peltenia.touchgllib.exceptions.UnhandledStorageException;
import com.peltenia.touchgllib.systemresources.BinaryIo;
import com.talbevel.app.util.ApplicationUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TouchFileStore implements PreviewListener, SessionSource {
	
	/**
	 * Index of the next touch getPreviewState returns; reset by clear, reopenInput and
	 * getSessionGlobals.
	 */
	private int cursor;
	/**
	 * Every touch passed to update, in order; replay reads from here, not from the file.
	 */
	private List<PreviewState> touches;
	private File cacheDir;
	private File tempFile;
	private FileInputStream inputStream;
	private FileChannel inputChannel;
	private FileOutputStream outputStream;
	private FileChannel outputChannel;
	/**
	 * Header for the file; while null, update writes touches with no header.
	 */
	private SessionGlobals globals;
	
	public TouchFileStore(Context context) {
		// A null context leaves every field unset, including the list and the temp file.
		if(context == null) {
			return;
		}
		cacheDir = context.getCacheDir();
		Logger.getLogger(ApplicationUtil.class);
		clear();
	}
	
	@Override
	public InputStream openStream() {
		// Each call closes the previous reader and returns a new one at the start of the file,
		// which the store closes again on the next reopen or clear.
		reopenInput();
		return inputStream;
	}

	@Override
	public SessionGlobals getSessionGlobals() {
		try {
			// Closing the writer ends recording; if nothing was ever written the stream is null
			// and the exception is only printed.
			outputStream.flush();
			outputStream.close();
			outputChannel.close();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		// Rewinds so the next getPreviewState returns the first recorded touch.
		this.cursor = 0;
		return globals;
	}
	
	@Override
	public PreviewState getPreviewState() {
		// With three touches, the fourth call and every later one return null until the cursor is
		// reset.
		if(cursor >= touches.size()) return null;
		return touches.get(cursor++);
	}

	@Override
	public void clear() {
		cursor = 0;
		touches = new ArrayList<PreviewState>();
		globals = null;

		try {
			// Writer and reader are closed before the delete; an exception skips the rest of this
			// block, but a new file is still created below.
			if(outputStream != null) {
				outputStream.close();
				outputChannel.close();
				outputStream = null;
				outputChannel = null;
			}
			if(inputStream != null) {
				inputStream.close();
				inputChannel.close();
				inputStream = null;
				inputChannel = null;
			}
			if(tempFile != null) {
				tempFile.delete();
				tempFile = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// A fresh, uniquely named file in the cache directory; failing to create it is fatal
			// for the store.
			tempFile = File.createTempFile("com-example-touchgl-touch", ".touch", cacheDir);
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new IllegalStateException("Cannot create touch storage file");
		}
	}

	public void reopenInput() {
		// Also rewinds the in-memory replay cursor.
		cursor = 0;
		if(inputStream != null) {
			try {
				inputStream.close();
				inputChannel.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			inputStream  = new FileInputStream( tempFile );
			inputChannel = inputStream.getChannel();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new UnhandledStorageException("Invalid audio storage file on read");
		}
	}

	@Override
	public void update(PreviewState touch) {
		// The touch joins the list before any write, so it stays there even if writing throws.
		touches.add(touch);
		try {
			// The writer opens lazily on the first touch unless setSessionGlobals already opened
			// it; the header below must keep the same layout setSessionGlobals writes.
			if(outputStream == null) {
				
				try {
					outputStream  = new FileOutputStream( tempFile );
					outputChannel = outputStream.getChannel();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					throw new UnhandledStorageException("Invalid touch storage file");
				}
				
				if(globals != null) {
					try {
						// Header: stroke count, then every float of each stroke back to back with
						// no per-array length, then the same for preview strokes, then origin x
						// and y.
						outputStream.write(BinaryIo.writeInt(globals.getStrokes().size()));
						for(float[] pointBuff : globals.getStrokes()) {
							for(float p : pointBuff) {
								outputStream.write(BinaryIo.writeFloat(p));
							}
						}
						outputStream.write(BinaryIo.writeInt(globals.getPreviewStrokes().size()));
						for(float[] pointBuff : globals.getPreviewStrokes()) {
							for(float p : pointBuff) {
								outputStream.write(BinaryIo.writeFloat(p));
							}
						}
						outputStream.write(BinaryIo.writeFloat(globals.getOrigin().x));
						outputStream.write(BinaryIo.writeFloat(globals.getOrigin().y));
						
						BinaryIo.cleanup(cacheDir);
					} catch (IOException e) {
						e.printStackTrace();
						throw new OutOfPersistentStorageException("Cannot write to touch persistent file");
					}
				}
			}
			// Record: color, size, timestamp, point count, then for each point x, y and type,
			// followed by either an image block or an int code.
			outputStream.write(BinaryIo.writeInt(touch.getColor())); 
			outputStream.write(BinaryIo.writeInt(touch.getSize()));  
			outputStream.write(BinaryIo.writeLong(touch.getTimestamp())); 
			outputStream.write(BinaryIo.writeInt(touch.getPoints().size()));
			
			for(TouchPoint t : touch.getPoints()) {
				outputStream.write(BinaryIo.writeFloat(t.getX()));
				outputStream.write(BinaryIo.writeFloat(t.getY()));
				outputStream.write(BinaryIo.writeInt(t.type.getValue()));
				// The PNG byte length comes first so a reader knows how many bytes follow, then
				// width and height; PNG is lossless, so the quality of 100 does not change the
				// output.
				if(t.type == TouchPoint.EventType.IMAGE_BR) {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					t.bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					outputStream.write(BinaryIo.writeInt(bos.size()));
					outputStream.write(BinaryIo.writeInt(t.bitmap.getWidth()));
					outputStream.write(BinaryIo.writeInt(t.bitmap.getHeight()));
					outputStream.write(bos.toByteArray());
				}
				else {
					outputStream.write(BinaryIo.writeInt(t.code));
				}
			}
		}
		catch (IOException e) {
			// Any write failure here surfaces as OutOfPersistentStorageException.
			throw new OutOfPersistentStorageException("Cannot write to touch persistent file");
		}
	}

	@Override
	public void setSessionGlobals(SessionGlobals globals) {
		this.globals = globals;
		
		try {
			// A new FileOutputStream truncates the temp file, so the header lands at offset zero
			// and bytes from earlier updates are dropped; the in-memory list keeps its touches.
			outputStream  = new FileOutputStream( tempFile );
			outputChannel = outputStream.getChannel();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new UnhandledStorageException("Invalid touch storage file");
		}
		
		try {
			outputStream.write(BinaryIo.writeInt(globals.getStrokes().size()));
			for(float[] pointBuff : globals.getStrokes()) {
				for(float p : pointBuff) {
					outputStream.write(BinaryIo.writeFloat(p));
				}
			}
			outputStream.write(BinaryIo.writeInt(globals.getPreviewStrokes().size()));
			for(float[] pointBuff : globals.getPreviewStrokes()) {
				for(float p : pointBuff) {
					outputStream.write(BinaryIo.writeFloat(p));
				}
			}
			outputStream.write(BinaryIo.writeFloat(globals.getOrigin().x));
			outputStream.write(BinaryIo.writeFloat(globals.getOrigin().y));
			
			BinaryIo.cleanup(cacheDir);
		} catch (IOException e) {
			e.printStackTrace();
			throw new OutOfPersistentStorageException("Cannot write to touch persistent file");
		}
	}
}
