/*
 * Records raw 16 kHz mono 16-bit PCM from the microphone into a single file on external storage,
 * reports the volume while recording, and can play the file back. startRecord blocks its caller in
 * a read-and-write loop until another thread calls stopRecord, which clears the volatile
 * isRecording flag. Meanwhile updateMicStatus reposts itself every SPACE milliseconds and turns
 * the latest read into a decibel level for the listener. The record loop and the volume updates
 * share buffer and bufferReadResult. playRecord loads the finished file whole and streams it to an
 * AudioTrack in the same format.
 */
package com.mivaren.niuequip.util;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AudioRecordUtils {
	private String TAG = "AudioRecordUtils";
	private File file;
	public String filePath = "";
	private AudioRecord audioRecord;
	private int bufferSize = 0;// 声明最小缓冲区大小
	private byte[] buffer;// 录音循环读入的数据，音量也从这里算
	/**
	 * Holds the byte count of the latest read, or a negative error code; it is volatile so the
	 * volume updates on mHandler's thread see fresh values.
	 */
	private volatile int bufferReadResult;
	public float timeDiff = 0;// 录制时间
	private volatile boolean isRecording = false;// 记录录音状态
	private TimeUtil timeUtil = new TimeUtil();// 返回录制时间类
	private String startDate;// 录制开始时间
	/**
	 * Milliseconds between volume updates.
	 */
	private int SPACE = 100;// 刷新间隔
	/**
	 * Binds to the looper of the thread that constructs this object, so construction needs a
	 * Looper, and every volume update after the first runs there.
	 */
	private final Handler mHandler = new Handler();
	public OnAudioStatusUpdateListener audioStatusUpdateListener;

	public void startRecord() {
		// 生成录音文件路径

		filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ "jiuyan"
				+ "Record" + ".pcm";
		// 开始录制音频
		Log.i(TAG, "开始录音");
		file = new File(filePath);
		Log.i(TAG, "生成文件");

		// Deleting first means each recording overwrites the previous one, so only the latest is
		// kept.
		if (file.exists()) {
			file.delete();
		}
		Log.i(TAG, "删除文件");

		// 生成新文件
		try {
			file.createNewFile();
			Log.i(TAG, "创建文件");
		} catch (IOException e) {
			Log.i(TAG, "未能创建");
			// If the file cannot be created, the method stops before any recorder is made.
			throw new IllegalStateException("未能创建" + file.toString());
		}

		DataOutputStream dos = null;
		try {
			// 将录音保存到这个文件中，生成一个输出流来生成数据
			OutputStream os = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(os);
			dos = new DataOutputStream(bos);

			// 以下应该是录音的相关配置，这是得到的最小的缓冲区的大小
			// 最小缓冲区大小可以被输入到构造函数中，以确保成功录制一段时间
			bufferSize = AudioRecord.getMinBufferSize(16000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			// The buffer is sixteen times the minimum size. If the minimum were 1280 bytes, it
			// becomes 20480 bytes, which at 32000 bytes per second is about 0.64 s of audio per
			// read.
			bufferSize = bufferSize * 16;
			// 定义该类的一个实例并初始化，它可以从声音输入设备获得音频，测定输入声音强度信号的分贝值
			// 这是录音的声音源、采样率、声道类型、录音精度、缓冲区大小
			// audioSource是音频源，MIC——麦克风，本地音频录制，DEFAULT——默认值
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
					bufferSize);
			// audioSource -音频源，DEFAULT：默认
			// sampleRateInHz -采样率，8k，16k等，44.1k 44100，22.05k 22050
			// channelConfig -音频通道，MONO单声道，STEREO 立体声
			// audioFormat -音频格式，8bit，16位等

			// 数据的缓冲区
			buffer = new byte[bufferSize];

			// audioRecord.startRecording()，应该是该类的开始录音命令
			audioRecord.startRecording();
			Log.i(TAG, "开始录音");
			// 记录开始录音的时间
			startDate = timeUtil.getNowTime();
			// The flag must be true before the first updateMicStatus call below, which runs on
			// this thread and then reposts itself through mHandler.
			isRecording = true;
			// 刷新麦克风音量状态
			updateMicStatus();
			while (isRecording) {
				// 实现录制，主要用read(bytes,0,len)负责从缓冲区中读入数据
				// audioData -数据存放的缓冲区，读取来的数据
				// offsetInBytes －数据存放的起始偏移量，选0
				// sizeInBytes －欲读取的字节数
				// 返回结果不大于sizeInBytes
				bufferReadResult = audioRecord.read(buffer, 0, bufferSize);
				for (int i = 0; i < bufferReadResult; i++) {
					// Samples are written as bare PCM with no header, so playback must assume the
					// same rate, channel count and sample size.
					dos.write(buffer[i]);
					// 将数据放到生成的文件中去
				}
			}
			audioRecord.stop();// 结束录制
		} catch (Throwable t) {
			// Any failure, including startRecording on a recorder that did not initialise, ends
			// here and is only logged.
			Log.e(TAG, "录音失败");
		} finally {
			// 出错时也停止并释放录音，关闭文件输出流
			if (audioRecord != null)
				audioRecord.release();
			try {
				if (dos != null)
					dos.close();// 关闭文件输出流
			} catch (IOException e) {
				Log.e(TAG, "录音失败");
			}
		}
	}

	// 结束录制
	public void stopRecord() {
		try {
			// 获取录制时长
			timeDiff = timeUtil.getTimeDifference(startDate,
					timeUtil.getNowTime());
			// Clearing the flag ends the record loop after its current read and ends the volume
			// updates at their next tick.
			isRecording = false;
			// With no listener set, the resulting exception is swallowed, but the flag has already
			// been cleared.
			audioStatusUpdateListener.onStop();
		} catch (Exception e) {

		}
	}

	// 将录音得到的文件播放
	public void playRecord() {
		// 以下都是播放的内容
		// 确定文件存在吧
		if (file == null) {
			return;
		}
		// The whole file is loaded into memory at once: at 32000 bytes per second, a 10 s
		// recording takes 320000 bytes.
		int musicLength = (int) file.length();
		byte[] music = new byte[musicLength];
		try {
			// 定义文件输入流
			InputStream is = new FileInputStream(file);
			// 定义文件的缓冲区
			BufferedInputStream bis = new BufferedInputStream(is);
			// 定义数据输入流
			DataInputStream dis = new DataInputStream(bis);

			int i = 0;
			while (dis.available() > 0) {
				// 逐字节读入数组
				music[i] = dis.readByte();
				i++;
			}
			// 去关流
			dis.close();
			// 定义音轨，用来说播放音频的
			// streamType - 流类型， STREAM_VOICE_CALL, STREAM_SYSTEM,
			// STREAM_RING, STREAM_MUSIC and STREAM_ALARM
			AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
					16000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, musicLength,
					AudioTrack.MODE_STREAM);
			// The track buffer is sized to the whole file, and the write below blocks until all of
			// it has been handed over.
			audioTrack.play();
			// 写入满音轨中播放
			audioTrack.write(music, 0, musicLength);
			// In stream mode, stop lets the audio already written finish playing.
			audioTrack.stop();// 播放结束
		} catch (Throwable t) {
			Log.e(TAG, "播放失败");
		}

	}

	/**
	 * Calling updateMicStatus again keeps the periodic chain going for as long as recording
	 * continues.
	 */
	private Runnable mUpdateMicStatusTimer = new Runnable() {
		public void run() {
			updateMicStatus();
		}
	};

	private void updateMicStatus() {
		if (isRecording) {
			// Uses the bytes the record loop read last, so every byte still reaches the file.
			int bufferReadResult = this.bufferReadResult;
			long v = 0;
			// The i + 1 < bufferReadResult test stops before an odd trailing byte, so every sample
			// has both of its bytes.
			for (int i = 0; i + 1 < bufferReadResult; i += 2) {
				// 16-bit little-endian samples, only over the bytes read
				int sample = (buffer[i] & 0xff) | (buffer[i + 1] << 8);
				// Each square fits in an int, since a 16-bit sample's magnitude is at most 32768
				// and its square at most 2^30; v is a long, so the sum cannot overflow.
				v += sample * sample;// 此时的分贝为科学记数法，所以需要log处理
			}
			double db = 0;
			// Gives the mean square power in dB over bufferReadResult / 2 samples. Samples 100 and
			// -100 give v = 20000, a mean of 10000 and db = 40. All-zero samples give negative
			// infinity, and a failed or one-byte read leaves db at 0.
			if (bufferReadResult > 1)
				db = 10 * Math.log10(v / (double) (bufferReadResult / 2));
			// 回调当前音量

			if (audioStatusUpdateListener != null) {

				audioStatusUpdateListener.onUpdate(db);
			}
			// Reposts only while recording, so the chain stops by itself once isRecording is
			// false.
			mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
		}
	}

	/**
	 * onUpdate runs first on the recording thread and afterwards on mHandler's thread; onStop runs
	 * on the thread that calls stopRecord.
	 */
	public interface OnAudioStatusUpdateListener {
		public void onUpdate(double db);

		public void onStop();
	}

	/**
	 * 功能:注册录音状态监听
	 *
	 * @param audioStatusUpdateListener
	 *            到调用的接口
	 */

	public void setOnAudioStatusUpdateListener(
			OnAudioStatusUpdateListener audioStatusUpdateListener) {
		this.audioStatusUpdateListener = audioStatusUpdateListener;
	}

}
