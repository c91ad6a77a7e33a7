/*
 * Holds the process-wide audio effect objects along with the equalizer's level range, band count
 * and band frequencies. init builds each effect and reads its enabled state from SaveManage, and
 * the setters then push levels and strengths into whichever effects exist and are enabled. The
 * object is recorded in onCreate and handed out by getInstance. exit releases the effects, clears
 * the notification, finishes MainActivity if one is recorded and kills the process.
 */
package com.elmerio.musicvolumeeq.base;

import android.app.Application;
import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.Process;

import com.elmerio.musicvolumeeq.activity.MainActivity;
import com.elmerio.musicvolumeeq.manage.NotificationManage;
import com.elmerio.musicvolumeeq.manage.SaveManage;

import timber.log.Timber;

public class BaseApplication extends Application {

    public Equalizer equalizer;
    public BassBoost bassBoost;
    public Virtualizer virtualizer;
    public Visualizer visualizer;
    private static BaseApplication instance=null;
    /** The Minimum Range for Equalizer Levels */
    public short minEqualizer;
    /** The Maximum Range for Equalizer Levels */
    public short maxEqualizer;
    /** The Number of Supported Frequency Bands */
    public short bands;
    /** The Center Frequencies for each band, divided by 1000 */
    public int[] bandsHz;



    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance(){
        if (instance==null){
            instance=new BaseApplication();
        }
        return instance;
    }

    public void exit()
    {

        releaseEffects();
        NotificationManage.destoryNotice();
        if (MainActivity.mainActivity!=null){
            MainActivity.mainActivity.finish();

        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    private void releaseEffects(){

        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        if (virtualizer != null) {
            virtualizer.release();
            virtualizer = null;
        }
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }
    }

    public void init(Context context){
        // 尝试初始化Equalizer
        try {
            // Priority 0 on audio session 0 attaches the effect to the global output mix rather
            // than to one player. Each effect has its own try, so a failure leaves only that field
            // null, and the setters skip null fields.
            equalizer = new Equalizer(0,0);
            minEqualizer = equalizer.getBandLevelRange()[0];  // 获取均衡控制器支持的最小值和最大值
            maxEqualizer = equalizer.getBandLevelRange()[1];
            Timber.e("最小音效值:"+minEqualizer);
            Timber.e("最大音效值:"+maxEqualizer);
            bands = equalizer.getNumberOfBands();
            bandsHz = new int[bands];
            for(short i = 0; i < bands; i++) {
                 // getCenterFreq reports milliHertz, so a result of 60000 is stored as 60 Hz.
                 bandsHz[i] = equalizer.getCenterFreq(i)/1000;
            }
            // The enabled state comes from the saved setting, and the setters do nothing while it
            // is off.
            equalizer.setEnabled(SaveManage.getCustomEffect(context));
        }
        catch(RuntimeException re) {
            Timber.e("无法初始化音效");
            re.printStackTrace();
        }
        // 尝试初始化Virtualizer
        try {
            virtualizer = new Virtualizer(0,0);
            virtualizer.setEnabled(SaveManage.getVirtualizer(context));
        }
        catch(RuntimeException re)
        {
            Timber.e("无法初始化环绕音");
            re.printStackTrace();
        }

        // 尝试初始化BassBoost
        try {
            bassBoost = new BassBoost(0, 0);
            bassBoost.setEnabled(SaveManage.getBassboost(context));
        }
        catch(RuntimeException re) {
            Timber.e("无法初始化重低音");
            re.printStackTrace();
        }
        // 尝试初始化Visualizer
        try {
            visualizer = new Visualizer(0);
            // Capture size may only be changed while the visualizer is disabled, so it is turned
            // off first. Index 1 of the range is the largest size.
            visualizer.setEnabled(false);
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        }
        catch(RuntimeException re) {
            Timber.e("无法初始化可视化音频图");
            re.printStackTrace();
        }

    }


    public void setEqualizer(int id, int number) {
        // Levels are applied only to an existing, enabled equalizer. The id and level are cast to
        // short, so values outside the short range wrap.
        if(equalizer != null && equalizer.getEnabled() && id <= bands) {
            try {
                equalizer.setBandLevel((short)id, (short)number);
                Timber.e("调整音效为"+id+":"+number);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setEqualizer(int[] eq) {
        // The array must have exactly one entry per band, otherwise nothing changes. Each entry is
        // an offset from the lowest level: with a minimum of -1500, an entry of 0 sets -1500 and
        // an entry of 1500 sets 0.
        if(equalizer != null && equalizer.getEnabled() && eq.length == bands) {
            for(int i = 0; i < bands; i++) {
                   int newNumber = eq[i]+instance.minEqualizer;
                try {
                    equalizer.setBandLevel((short)i, (short)newNumber);
                    Timber.e("调整音效为"+i+":"+newNumber);
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setBassBoost(int number) {
        // Exceptions from setStrength are printed, not thrown.
        if(bassBoost != null && bassBoost.getEnabled()) {
            try {
                bassBoost.setStrength((short)number);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setVirtualizer(int number) {
        if(virtualizer != null && virtualizer.getEnabled()){
            Timber.e("设置环绕音："+number);
            // Unlike the other setters, an exception from setStrength here reaches the caller.
            virtualizer.setStrength((short)number);
        }
    }



}
