/*
 * Static helpers report locale, OS version, device names and identifiers, installed user apps,
 * storage capacity and a suggested thread-pool size. getInstallationId is the only stateful path.
 * On its first call it writes a random UUID to a file in the app's private files directory. It
 * then caches the file's contents in a static field guarded by the class lock. The storage methods
 * turn StatFs block counts into display strings and may show a Toast instead of measuring.
 */
package com.selravan.drpd.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 说明：系统工具类
 */
public class SystemUtils {

    /**
     * 默认线程数
     */
    public static final int DEFAULT_THREAD_POOL_SIZE = getDefaultThreadPoolSize();

    private SystemUtils() {
        // Thrown so that even reflective construction fails, keeping the class static-only.
        throw new AssertionError();
    }

    /**
     * 获取默认线程数
     * @return
     */
    public static int getDefaultThreadPoolSize() {
        return getDefaultThreadPoolSize(8);
    }

    /**
     * 获取默认线程数
     * @param max
     * @return
     */
    public static int getDefaultThreadPoolSize(int max) {
        // Two threads per core plus one: 4 cores give 9, which the cap of 8 lowers to 8, while 2
        // cores give 5, kept as is.
        final int CPUS = Runtime.getRuntime().availableProcessors() * 2 + 1;
        return CPUS <= max ? CPUS : max;
    }

    /**
     * 获取系统语言
     * @return
     */
    public static String getSystemLanguage(){
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取支持的语言
     * @return
     */
    public static Locale[] getSystemLanguageList(){
        return Locale.getAvailableLocales();
    }

    /**
     * 获取系统版本号
     * @return
     */
    public static String getSystemVersion(){
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取设备型号
     * @return
     */
    public static String getSystemModel(){
        return android.os.Build.MODEL;
    }

    /**
     * 获取设备品牌
     * @return
     */
    public static String getDeviceBrand(){
        return android.os.Build.BRAND;
    }

    /**
     * 获取IMEI
     * @param ctx
     * @return
     */
    public static String getIMEI(Context ctx){
        TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if(tm!=null){
            return tm.getDeviceId();
        }
        // Empty string, not null, when the telephony service lookup returns null.
        return "";
    }

    /**
     * 获取设备ID
     * @param ctx
     * @return
     */
    public static String getDeviceId(Context ctx){
        return Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    // 已经生成过的唯一标识符.
    private static String sID = null;

    // 生成的唯一标识符需要写入.
    private static final String INSTALLATION = "INSTALLATION";

    /**
     * 获取应用安装时生成的唯一标识符
     * @param context
     * @return 一个唯一标识符, 应用安装时生成
     */
    public synchronized static String getInstallationId(Context context) {
        // The ID is built at most once per process; synchronized stops two threads from both
        // creating the file.
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                // The file is written only when absent, so the same UUID is returned on later
                // runs.
                if (!installation.exists())
                    writeInstallationFile(installation);
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                // An I/O failure is rethrown unchecked and sID stays null, so the next call tries
                // again.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    /**
     * 读取已经安装了的应用的唯一标识符
     * @param installation
     * @return
     * @throws IOException
     */
    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // Reads the whole file; the int cast of its length is ample for the 36-character UUID text
        // written below.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    /**
     * 创建应用的唯一标识符并写到内部 INSTALLATION 文件
     * @param installation
     * @throws IOException
     */
    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

    /**
     * 获取当前已安装在系统的所有的应用程序信息
     * @param context
     * @return
     */
    public static List<HashMap<String, Object>> getAppInfo(Context context) {
        List<HashMap<String, Object>> apps = new ArrayList<HashMap<String, Object>>();
        List<PackageInfo>  list = context.getPackageManager().getInstalledPackages(0);
        for(PackageInfo p : list){
            // Keeps only packages whose FLAG_SYSTEM bit is clear, so system apps are skipped.
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) { // Only collect the non-system app info
                String appName = p.applicationInfo.loadLabel(context.getPackageManager()).toString();
                Drawable appIcon = p.applicationInfo.loadIcon(context.getPackageManager());
                // Holds lastUpdateTime in epoch milliseconds, stored under the "lastUpdateTime"
                // key.
                long lastInstallTime = p.lastUpdateTime;
                String packageName = p.packageName;
                String version = p.versionName;
                // Each app becomes one map with five keys, whose values callers must cast back to
                // String, Drawable, Long, String and String.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("appName", appName);
                map.put("appIcon", appIcon);
                map.put("lastUpdateTime", lastInstallTime);
                map.put("packageName", packageName);
                map.put("versionName", version);
                apps.add(map);
            }
        }
        return apps;
    }

    public static String getSdSize(Context context){
        // Both stay null unless a card is mounted and the version check passes; the concatenation
        // at the end then prints them as "null".
        String sdTotal = null;
        String sdAvailable = null;
        //判断是否有SD卡
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if(sdCardExist){//如果有SD卡
            //获取SD卡根目录
            File sdDir = Environment.getExternalStorageDirectory();
            /**
             * 创建StatFs对象，用于获取存储空间信息，该类中又一系列getXxx()方法
             * Statfs可以获取四大分区的信息，例如：/system、/cache、/data、/sdcard
             */
            StatFs sf=new StatFs(sdDir.getPath());
            //判断系统版本
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2){
                //SD卡块大小(单位字节)
                long blockSize = sf.getBlockSizeLong();
                //可用SD卡块个数（--that the user can allocate。）
                long availCount = sf.getAvailableBlocksLong();
                //SD卡总共块个数
                long all = sf.getBlockCountLong();
                // Total is block size times block count: 4096 bytes × 2,000,000 blocks =
                // 8,192,000,000 bytes, which formatFileSize turns into a readable size string.
                sdTotal = Formatter.formatFileSize(context,blockSize*all); //SD卡总共块大小
                sdAvailable = Formatter.formatFileSize(context,blockSize*availCount);  //可用SD卡块　大小
            }else{
                // The long-typed StatFs getters exist only from API 18, so older systems get only
                // a Toast.
                Toast.makeText(context, "该系统版本不支持获取sd卡容量", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(context, "没有检测到SD卡，请检查是否正确插入", Toast.LENGTH_SHORT).show();
        }
        return "SD卡总容量为:"+sdTotal+"可用为:"+sdAvailable;
    }

    /**
     * 手机存储情况
     * @param context
     * @return
     */
    public static String getRomSave(Context context){
        String romTotal = null;
        String romAvailable = null;
        // Same block arithmetic as getSdSize, applied to the internal data partition; older
        // versions return a message string right away and show no Toast.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR2){
            //获取ROM根目录
            File sdDir = Environment.getDataDirectory();
            /**
             * 创建StatFs对象，用于获取存储空间信息，该类中又一系列getXxx()方法
             * Statfs可以获取四大分区的信息，例如：/system、/cache、/data、/sdcard
             */
            StatFs sf=new StatFs(sdDir.getPath());
            //块大小(单位字节)
            long blockSize = sf.getBlockSizeLong();
            //可用块个数（--that the user can allocate。）
            long availCount = sf.getAvailableBlocksLong();
            //总共块个数
            long all = sf.getBlockCountLong();
            romTotal = Formatter.formatFileSize(context,blockSize*all); //总共大小
            // Available size counts only the blocks that apps may allocate, not every free block.
            romAvailable = Formatter.formatFileSize(context,blockSize*availCount);  //可用大小
        }else{
           return "该系统版本不支持获取手机内存容量";
        }
        return "手机内存总大小为:"+romTotal+"可用空间为:"+romAvailable;
    }

}
