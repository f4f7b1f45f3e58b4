package com.ralnevio.wuhuashenghuoquan.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ralnevio.wuhuashenghuoquan.R;

import java.util.HashMap;

public class PlaySoundPool {
	private static PlaySoundPool INSTATNCE;
	private Context context;
    public static final int MUSIC_MESSAGE = 0x001;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
    private AudioManager manager;
    private static final int soundCount=1;
	private static final int poolver=100;
	private PlaySoundPool(Context context){
		this.context=context;
		
		initSounds();
	}
	public static synchronized PlaySoundPool getInstance(Context context){
		if(INSTATNCE==null){
			INSTATNCE=new PlaySoundPool(context);
		}
		return INSTATNCE;
		
	}

    public void initSounds() {
        soundPool = new SoundPool(soundCount,
                AudioManager.STREAM_MUSIC, poolver);
        soundPoolMap = new HashMap<Integer, Integer>();
        manager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        loadSounds(R.raw.message, MUSIC_MESSAGE);
    }
    private void loadSounds(int raw, int id) {//id是一个标识
        int rid = soundPool.load(context, raw, id);
        soundPoolMap.put(id, rid);
    }
    int streamVolume;
    public void play(int sound, int loop) {
        // 获取系统声音
        streamVolume = manager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        // 第一个参数id，即传入池中的顺序，第二个和第三个参数为左右声道，第四个参数为优先级，第五个是否循环播放
        // 第六个是播放速度，如果设置为2.0f，则快一倍，如果设置为0.5f则慢一倍，两者相差一个八度音。
        // 0.5到2.0之间，1为标准
        try {	
        	soundPool.play(soundPoolMap.get(sound), streamVolume,
                    streamVolume, 1, loop, 1f);
        }catch(Exception e) {
        	
        }
    }
    public void play(int sound){// 获取系统声音
    	streamVolume = manager
    			.getStreamVolume(AudioManager.STREAM_MUSIC);
    	// 第一个参数id，即传入池中的顺序，第二个和第三个参数为左右声道，第四个参数为优先级，第五个是否循环播放
    	// 第六个是播放速度，如果设置为2.0f，则快一倍，如果设置为0.5f则慢一倍，两者相差一个八度音。
    	// 0.5到2.0之间，1为标准
    	try {	
    		soundPool.play(soundPoolMap.get(sound), streamVolume,
    				streamVolume, 1, 0, 1f);
    	}catch(Exception e) {
    		
    	}
    }
}
