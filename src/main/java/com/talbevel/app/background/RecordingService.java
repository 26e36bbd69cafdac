package com.talbevel.app.background;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.IBinder;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records stereo 16-bit PCM at 44100 Hz from the microphone into a raw temp file on a background
 * thread, then wraps it in a WAV header when recording stops.
 */
public class RecordingService extends Service {

	private AudioRecord recorder = null;

	private int bufferSize = 0;

	private Thread recordingThread = null;

	private boolean isRecording = false;

	/**
	 * Writes the 44 byte header of a wav format audio file.
	 * @param out
	 * @param audioLength
	 * @param fileLength
	 * @param RECORDER_SAMPLERATE
	 * @param channels
	 * @param byteRate
	 * @throws IOException
	 */
	private void writeWavHeader(FileOutputStream out, long audioLength,
			long fileLength, long RECORDER_SAMPLERATE, int channels,
			long byteRate) throws IOException {

		// All multi-byte fields in the header are little-endian, lowest byte first.
		byte[] header = new byte[44];

		// RIFF/WAVE header
		header[0] = 'R';
		header[1] = 'I';
		header[2] = 'F';
		header[3] = 'F';

		// The RIFF chunk size counts everything after these 8 bytes. The caller passes audio
		// length + 36, so 1000 bytes of audio gives 1036.
		header[4] = (byte) (fileLength & 0xff);
		header[5] = (byte) ((fileLength >> 8) & 0xff);
		header[6] = (byte) ((fileLength >> 16) & 0xff);
		header[7] = (byte) ((fileLength >> 24) & 0xff);

		header[8] = 'W';
		header[9] = 'A';
		header[10] = 'V';
		header[11] = 'E';
		header[12] = 'f';
		header[13] = 'm';
		header[14] = 't';
		header[15] = ' ';
		// The fmt chunk is 16 bytes long, and a format tag of 1 means uncompressed PCM.
		header[16] = 16;
		header[17] = 0;
		header[18] = 0;
		header[19] = 0;
		header[20] = 1;
		header[21] = 0;
		header[22] = (byte) channels;
		header[23] = 0;
		header[24] = (byte) (RECORDER_SAMPLERATE & 0xff);
		header[25] = (byte) ((RECORDER_SAMPLERATE >> 8) & 0xff);
		header[26] = (byte) ((RECORDER_SAMPLERATE >> 16) & 0xff);
		header[27] = (byte) ((RECORDER_SAMPLERATE >> 24) & 0xff);
		// For 44100 Hz stereo 16-bit, the byte rate is 16 * 44100 * 2 / 8 = 176400 bytes per
		// second.
		header[28] = (byte) (byteRate & 0xff);
		header[29] = (byte) ((byteRate >> 8) & 0xff);
		header[30] = (byte) ((byteRate >> 16) & 0xff);
		header[31] = (byte) ((byteRate >> 24) & 0xff);
		// 2 channels * 16 bits / 8 = 4 bytes per sample frame.
		header[32] = (byte) (2 * 16 / 8); // block align
		header[33] = 0;
		header[34] = 16; // bits per sample
		header[35] = 0;

		header[36] = 'd';
		header[37] = 'a';
		header[38] = 't';
		header[39] = 'a';

		header[40] = (byte) (audioLength & 0xff);
		header[41] = (byte) ((audioLength >> 8) & 0xff);
		header[42] = (byte) ((audioLength >> 16) & 0xff);
		header[43] = (byte) ((audioLength >> 24) & 0xff);

		out.write(header, 0, 44);
	}

	/**
	 * Copies the raw recorded audio into a wav format file.
	 * @param inFilename
	 * @param outFilename
	 */
	private void copyRawToWav(String inFilename, String outFilename) {
		FileInputStream in = null;
		FileOutputStream out = null;
		long audioLength 	= 0;
		long fileLength		= 0;
		long channels		= 2;
		long RECORDER_SAMPLERATE = 44100;
		// These constants must match the AudioRecord settings in startRecording2 and onCreate, or
		// the header will describe the audio wrongly.
		long byteRate = 16 * RECORDER_SAMPLERATE * channels / 8;

		byte[] data			= new byte[bufferSize];

		try {
			in = new FileInputStream(inFilename);
			out = new FileOutputStream(outFilename);
			// The whole raw file is audio data. Only its low 32 bits fit the header size fields.
			audioLength = in.getChannel().size();
			fileLength	= audioLength + 36;
			writeWavHeader(out, audioLength, fileLength,
					RECORDER_SAMPLERATE, (int) channels, byteRate);

			while (in.read(data) != -1)
			{
				out.write(data);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e){
			e.printStackTrace();
		}
		finally
		{
			try {
				if(in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if(out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * delete the temp file
	 */
	private void deleteTempFile(){
		File tempFile = new File(getTempFilePath());
		tempFile.delete();
	}

	/**
	 * method to create the directory path for the wav format recorded file.
	 * @return
	 */
	private String createWavFilePath() {
		String pathFileWav;
		String tempPath = DBAdapter.storagePath;
		// Falls back to internal storage when no storage path is set. This also updates the shared
		// DBAdapter.storagePath.
		if (DBAdapter.storagePath == null || tempPath.equals("")) {
			DBAdapter.storagePath = ApplicationUtil.getInternalStoragePath();
		}
		File parentFile = new File(DBAdapter.storagePath, "AudioRecorder");
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		// The millisecond timestamp gives each stop a new file name.
		pathFileWav = parentFile.getAbsolutePath() + "/" + System.currentTimeMillis() + ".wav";
		return pathFileWav;
	}

	/**
	 * Method to get the temp file path as raw format to be converted into wav format.
	 * @return
	 */
	private String getTempFilePath() {
		String tempPath = DBAdapter.storagePath;
		if (DBAdapter.storagePath == null || tempPath.equals("")) {
			DBAdapter.storagePath = ApplicationUtil.getInternalStoragePath();
		}
		File parentFile = new File(DBAdapter.storagePath, "AudioRecorder");
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}

		File tempFile = new File(DBAdapter.storagePath, "record_temp.raw");
		if (tempFile.exists()) {
			tempFile.delete();
		}
		return parentFile.getAbsolutePath() +"/"+ "record_temp.raw";
	}

	/**
	 * Starts recording from the microphone and writes the audio
	 * on a background thread.
	 */
	private void startRecording2() {

		// bufferSize comes from onCreate, which must run first; the rate, channel and encoding
		// here match that call.
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
				44100,
				AudioFormat.CHANNEL_IN_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);

		recorder.startRecording();

		// The flag is set before the thread starts so the loop in recordAudioLoop runs at least
		// once.
		isRecording = true;

		recordingThread = new Thread(new Runnable() {
			public void run() {
				recordAudioLoop();
			}
		}, "AudioRecorder Thread");

		recordingThread.start();
	}

	/**
	 * Stop recording
	 */
	private void stopRecording() {
		if (recorder != null) {
			// Clearing the flag ends the write loop on the recording thread.
			isRecording = false;
			recorder.stop();
			recorder.release();
			recorder = null;
			recordingThread = null;
		}
		// The conversion runs even when no recorder was active.
		copyRawToWav(getTempFilePath(), createWavFilePath());
		deleteTempFile();
	}

	/**
	 * Writes the recorded audio to the raw temp file while recording.
	 */
	private void recordAudioLoop() {

		byte data[] = new byte[bufferSize];
		String pathFileRaw = getTempFilePath();

		FileOutputStream os = null;
		try {
			os = new FileOutputStream(pathFileRaw);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		int read = 0;

		if (null != os) {
			while (isRecording) {
				// read returns a byte count or a negative error code.
				read = recorder.read(data, 0, bufferSize);

				// A read that fails with ERROR_INVALID_OPERATION writes nothing.
				if(AudioRecord.ERROR_INVALID_OPERATION!= read) {
					try {
						os.write(data);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Computes the minimum buffer size for the recording.
	 */
	@Override
	public void onCreate() {
		// Uses the same rate, channel mask and encoding as the AudioRecord in startRecording2.
		bufferSize = AudioRecord.getMinBufferSize(44100,
				AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
	}

	@Override
	public void onDestroy() {
		stopRecording();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Starts the recording.
	 */
	public void onStart(Intent intent, int startid) {
		// Each start call begins a new recording with a new recorder and thread.
		startRecording2();
	}

	/**
	 * Stops the recording before stopping the service.
	 */
	public boolean stopService(Intent name) {
		// The recording is finished and converted before the service is stopped.
		stopRecording();
		return super.stopService(name);
	}

}
