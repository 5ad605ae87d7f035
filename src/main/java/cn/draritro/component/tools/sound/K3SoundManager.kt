/*
 * Plays short raw sound resources through one shared SoundPool, loading each on first use and
 * playing it once loading completes.
 */
package cn.draritro.component.tools.sound

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.util.Log

/**
 * 音频播放管理器
 */
class K3SoundManager private constructor(context: Context) :
    SoundPool.OnLoadCompleteListener {

    private val appContext: Context = context.applicationContext
    /**
     * At most two streams play at once, on the system audio stream.
     */
    private val soundPool = SoundPool(2, AudioManager.STREAM_SYSTEM, 0)

    // 资源id到声音id的表
    private val loadedIds = HashMap<Int, Int /*声音id*/>()

    init {
        soundPool.setOnLoadCompleteListener(this)
    }

    /**
     * 加载音频
     */
    private fun loadSound(raw: Int) {
        // The id is stored as soon as loading starts, so isLoaded turns true before loading ends.
        loadedIds[raw] = soundPool.load(appContext, raw, 1)
    }

    /**
     * 检测该音频是否已经加载
     */
    private fun isLoaded(raw: Int): Boolean {
        return loadedIds.containsKey(raw)
    }

    /**
     * 释放指定声音的音频资源
     */
    fun unload(raw: Int) {
        if (loadedIds.containsKey(raw)) {
            // Removing the entry means the next play loads the resource again.
            soundPool.unload(loadedIds.remove(raw)!!)
        } else {
            Log.e("kkk_sdk", "sound: $raw is not loaded!")
        }
    }

    /**
     * 播放音频，未加载时先加载，加载完成后自动播放
     */
    fun play(raw: Int) {
        if (isLoaded(raw)) {
            soundPool.play(loadedIds[raw]!!, 1f, 1f, 0, 0, 1f)
        } else {
            loadSound(raw)
        }
    }

    override fun onLoadComplete(pool: SoundPool, sampleId: Int, status: Int) {
        // Plays whichever sample just finished loading, which completes the first play call for
        // that resource.
        soundPool.play(sampleId, 1f, 1f, 0, 0, 1f)
    }

    companion object {
        private var instance: K3SoundManager? = null
        @JvmStatic
        fun get(context: Context): K3SoundManager {
            if (instance == null) {
                // The first caller's application context is kept for all later calls.
                instance = K3SoundManager(context)
            }
            return instance as K3SoundManager
        }
    }
}
