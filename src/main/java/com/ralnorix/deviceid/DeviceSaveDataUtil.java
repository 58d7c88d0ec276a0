/*
 * Persists one string in up to two places and keeps them in step: a file under the app's external
 * files directory, and a shared copy outside it. The shared copy is a file under saveDir at the
 * external storage root when storage is legacy or the API level is below 29. On Android 10+ with
 * scoped storage and enableScopedStorage set, it is instead an audio entry named with .mp3 in
 * Music/saveDir, reached through MediaStore. The setters choose the folder, file names and merge
 * policy, and should be called before saveStringToFile, readStringFromFile or deleteStringCatch.
 * Those three pick their targets from the API level, the runtime storage permissions and that
 * flag. Reading compares the two copies and writes the winning value back into the other copy.
 */
package com.ralnorix.deviceid;

import android.Manifest;
import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
*@Desc：数据存储工具类
*/
public class DeviceSaveDataUtil {
    private static String TAG = "BeeSaveDataUtil";

    /**
     * Subfolder name used under every storage root; for the media copy it becomes the relative
     * path Music/saveDir.
     */
    private String saveDir = "UniMicro";
    /**
     * Merge policy for readStringFromFile when both copies hold data: true makes the shared copy
     * win, false makes the app file win.
     */
    private boolean useHistoryData = false;
    /**
     * Only matters on Android 10+ without legacy storage: false limits every operation there to
     * the app file, and true adds the MediaStore copy.
     */
    private boolean enableScopedStorage = false;

    /**
     * Used for the app file and the legacy root file; getFileName swaps in fileNameMedia for both
     * copies on the scoped route, and the media entry gets .mp3 appended.
     */
    private String fileNameCommon = "beeInfo";
    private String fileNameMedia ="game_user_data";


    public void setSaveDir(String str) {
        saveDir = str;
    }
    
    /**
     * Names are read again on each operation through getFileName, so changing them after data was
     * written makes later reads look for the new names and find nothing under the old ones.
     */
    public void setFileName(String name_common, String name_media) {
    	fileNameCommon = name_common;
    	fileNameMedia = name_media;
    }

    public void setUserHistoryData(boolean useHistoryData) {
        this.useHistoryData = useHistoryData;
    }

    public void setEnableScopedStorage(boolean enableScopedStorage) {
        this.enableScopedStorage = enableScopedStorage;
    }

    /**
     * Always writes the app file first, then at most one shared copy; nothing is read or compared
     * here, so an existing shared copy is simply overwritten.
     */
    public void saveStringToFile(Activity activity,String str) {
        // From API 23 both storage permissions must be granted before a shared copy is attempted;
        // below 23 permissions are granted at install, so no runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                    || activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                //无文件读写权限，仅使用APP缓存
                saveStringToAppCatch(activity,str,getFileName());
            }else {
                //有文件读写权限，使用公共存储和APP缓存
                //存储到app缓存
                saveStringToAppCatch(activity,str,getFileName());
                // Scoped storage writes the shared copy through MediaStore only when
                // enableScopedStorage is true, and otherwise writes no shared copy; legacy storage
                // or older versions write the plain file at the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
                    if (enableScopedStorage) {//是否适配手机存储新方案
                        //存储到 公共音乐目录 Music/saveDir/
                        saveStringToMediaFile(activity,str,getFileName());
                    }
                } else {//Android10以下 或 安装时声明未适配分区存储
                    //存储到sd卡根目录
                    saveStringToCommonFile(str,getFileName());
                }
            }
        }else {
            //存储到app 缓存目录
            saveStringToAppCatch(activity,str,getFileName());
            // Same routing as the permitted branch above, for versions whose permissions come from
            // the install.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
                if (enableScopedStorage) {//是否适配手机存储新方案
                    //存储到 公共音乐目录 Music/saveDir/
                    saveStringToMediaFile(activity,str,getFileName());
                }
            } else {//Android10以下 或 安装时声明未适配分区存储
                //存储到sd卡根目录
                saveStringToCommonFile(str,getFileName());
            }
        }
    }

    /**
     * Returns the app-file value after reconciling it with the shared copy, or "" when neither
     * holds data. For example, with app "A" and shared "B", useHistoryData true returns "B" and
     * overwrites the app file, while false returns "A" and overwrites the shared copy. App "A"
     * with shared "" returns "A" and creates the shared copy; app "" with shared "B" returns "B"
     * and restores the app file.
     */
    public String readStringFromFile(Activity activity) {
        String catchString = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without both permissions the shared copy is never read, so the app file's value is
            // returned as it is, with no repair of either side.
            if(activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                    || activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                //无文件读写权限，仅使用APP缓存
                catchString = readStringFromAppCatch(activity,getFileName());
            }else {
                //有文件读写权限，使用公共存储和APP缓存
                //读取 app缓存文件
                catchString = readStringFromAppCatch(activity,getFileName());
                String mediaString = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
                    if (enableScopedStorage) {//是否适配手机存储新方案
                        //读取 公共音乐目录 Music/saveDir/
                        mediaString = readStringFromMedia(activity,getFileName());
                    }else {//非开启分区存储新方案
                        // On the scoped route with the flag off no shared copy is kept, so the app
                        // value returns at once and the reconciliation below is skipped.
                        return catchString;
                    }
                } else {//Android10以下 或 安装时声明未适配分区存储
                    //读取 sdcard 根目录文件
                    mediaString =  readStringFromCommonFile(getFileName());
                }

                // When both values are "" no write happens and "" is returned.
                if (!"".equals(catchString) || !"".equals(mediaString)) {//缓存文件 或 媒体文件 有数据，则对比数据，产生最终结果
                    if (!"".equals(catchString) && !"".equals(mediaString)) {//APP缓存 和 媒体文件 都存在
                        if (useHistoryData) {//使用媒体文件历史数据
                            catchString = mediaString;
                            //强制保存更新到 APP缓存
                            saveStringToAppCatch(activity,mediaString,getFileName());
                        }else {//不使用媒体文件历史数据
                            //保存到 对应媒体文件中
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {//适配分区存储新方案
                                //将媒体文件 保存更新为 APP缓存文件
                                saveStringToMediaFile(activity,catchString,getFileName());
                            }else {//非适配分区存储新方案
                                //强制保存更新到 sd卡根目录公共文件
                                saveStringToCommonFile(catchString,getFileName());
                            }
                        }
                    }else {//APP缓存 和 媒体文件 其中一个没有数据
                        if (!"".equals(catchString)) {//说明没有媒体文件数据
                            mediaString = catchString;//保存APP缓存数据到 mediaString
                            //存储到常规媒体文件
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
                                //适配分区存储新方案
                                //存储到 公共音乐目录 Music/saveDir/
                                saveStringToMediaFile(activity,catchString,getFileName());
                            }else {//非开启分区存储新方案
                                //存储到 根目录
                                saveStringToCommonFile(catchString,getFileName());
                            }

                        }else {//说明没有APP缓存数据
                            // Only the shared copy has data, as when the app file is absent: its
                            // value is adopted and copied back into the app file.
                            catchString = mediaString;//保存媒体文件数据到 catchString
                            saveStringToAppCatch(activity,catchString,getFileName());//存储到 APP缓存目录
                        }
                    }
                }
            }
        }else {
            //读取 app 缓存目录
            catchString = readStringFromAppCatch(activity,getFileName());
            //读取媒体文件
            String mediaString = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
                if (enableScopedStorage) {//是否适配手机存储新方案
                    //读取 公共音乐目录 Music/saveDir/
                    mediaString = readStringFromMedia(activity,getFileName());
                }else {//非开启分区存储新方案
                    return catchString;
                }
            } else {//Android10以下 或 安装时声明未适配分区存储
                //读取 sdcard 根目录文件
                mediaString =  readStringFromCommonFile(getFileName());
            }
            //对比媒体文件 和 APP缓存，产生最终结果
            if (!"".equals(catchString) || !"".equals(mediaString)) {//缓存文件 或 媒体文件 有数据，则对比数据，产生最终结果
                if (!"".equals(catchString) && !"".equals(mediaString)) {//APP缓存 和 媒体文件 都存在
                    if (useHistoryData) {//使用媒体文件历史数据
                        catchString = mediaString;
                        //强制保存更新到 APP缓存
                        saveStringToAppCatch(activity,mediaString,getFileName());
                    }else {//不使用媒体文件历史数据
                        //保存到 对应媒体文件中
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {//适配分区存储新方案
                            //将媒体文件 保存更新为 APP缓存文件
                            saveStringToMediaFile(activity,catchString,getFileName());
                        }else {//非适配分区存储新方案
                            //强制保存更新到 sd卡根目录公共文件
                            saveStringToCommonFile(catchString,getFileName());
                        }
                    }
                }else {//APP缓存 和 媒体文件 其中一个没有数据
                    if (!"".equals(catchString)) {//说明没有媒体文件数据
                        mediaString = catchString;//保存APP缓存数据到 mediaString
                        //存储到常规媒体文件
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
                            //适配分区存储新方案
                            //存储到 公共音乐目录 Music/saveDir/
                            saveStringToMediaFile(activity,catchString,getFileName());
                        }else {//非开启分区存储新方案
                            //存储到 根目录
                            saveStringToCommonFile(catchString,getFileName());
                        }

                    }else {//说明没有APP缓存数据
                        catchString = mediaString;//保存媒体文件数据到 catchString
                        saveStringToAppCatch(activity,catchString,getFileName());//存储到 APP缓存目录
                    }
                }
            }
        }

        // catchString holds the reconciled value on every path that reaches here.
        return catchString;
    }

    /**
     * Removes the app file and, when permissions allow, the shared copy chosen by the same rules
     * as saving; the scoped route with enableScopedStorage off removes only the app file.
     */
    public void deleteStringCatch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                    || activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                //无文件读写权限，仅使用APP缓存
                deleteAppCatchFile(activity,getFileName());

            }else {
                deleteAppCatchFile(activity,getFileName());
                //有文件读写权限，删除app缓存目录文件,删除 sd卡根目录文件
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {//版本Android10及以上
                    if (enableScopedStorage) {//是否适配手机存储新方案
                        //删除 公共音乐目录 Music/saveDir/ 中的文件
                        deleteMediaCatchFile(activity,getFileName());
                    }
                }else {//版本Android10以下，不适配分区存储
                    //sd卡根目录公共文件
                    deleteCommonCatchFile(activity,getFileName());
                }
            }
        }else {
            deleteAppCatchFile(activity,getFileName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {//版本Android10及以上
                if (enableScopedStorage) {//是否适配手机存储新方案
                    //删除 公共音乐目录 Music/saveDir/ 中的文件
                    deleteMediaCatchFile(activity,getFileName());
                }
            }else {//版本Android10以下，不适配分区存储
                //删除 sd卡根目录公共文件
                deleteCommonCatchFile(activity,getFileName());
            }
        }
    }

    /**
     * Example: on API 30 without legacy storage and with enableScopedStorage true this gives
     * fileNameMedia; the same device with the flag false, or any legacy or older device, gives
     * fileNameCommon. The result also names the app file, so switching the flag changes which app
     * file is used.
     */
    private String getFileName() {
        String fileName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {//版本Android10及以上
            if (enableScopedStorage) {//是否适配手机存储新方案
                fileName = fileNameMedia;
            }else{
                fileName = fileNameCommon;
            }
        }else {
            fileName = fileNameCommon;
        }
        return fileName;
    }

    /**
     * Finds the MediaStore audio row whose display name is fileName.mp3 and overwrites its
     * content, or inserts a new row under Music/saveDir and writes into it, always as UTF-8.
     */
    private void saveStringToMediaFile(Activity activity,String str,String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()){
            //存储到 公共音乐目录 Music/saveDir/
            String content = "" + str;
            Uri uri = null;
            Uri dirUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // The filter is on display name only, so an entry with the same name in another music
            // folder also matches, and the first row returned is used.
            String selection = MediaStore.Audio.Media.DISPLAY_NAME + "=?";
            //文件后缀名.mp3
            String[] selectionArgs =  new String[]{fileName + ".mp3"};
            String[] projection = new String[] { MediaStore.Audio.Media._ID };
            ContentResolver contentResolver = activity.getContentResolver();
            // 参数一：uri 要查询libraryUri库
            // 参数二：projection 要查询的列
            // 参数三：selection 查询的条件
            // 参数四：selectionArgs 查询条件的参数
            // 参数五：sortOrder 排序
            // 返回一个cursor 游标
            Cursor cursor = contentResolver.query(dirUri, projection, selection, selectionArgs,null);
            // getLong(0) reads _ID, the only column in the projection.
            if (cursor!=null && cursor.moveToFirst()){
                long id = cursor.getLong(0);
                // 交换Uri  内容提供者 ，根据id查询数据
                uri = ContentUris.withAppendedId(dirUri,id);
                try {
                    // Mode "wt" opens for writing with truncation, so a shorter value does not
                    // leave the old value's tail behind.
                    OutputStream outputStream = contentResolver.openOutputStream(uri, "wt");
                    if (outputStream != null){
                        Writer writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
                        writer.write(content);
                        writer.flush();
                        writer.close();
                    }else {
                        Log.e(TAG,"分区存储输入流错误");
                    }
                    // Resets IS_PENDING to 0 after the write, and also when no stream could be
                    // opened.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Files.FileColumns.IS_PENDING,0);
                    contentResolver.update(uri,contentValues,null,null);
                } catch (RecoverableSecurityException e) {
                    try {
                        e.printStackTrace();
                        IntentSender intentSender = e.getUserAction().getActionIntent().getIntentSender();
                        activity.startIntentSenderForResult(intentSender, 3, null, 0, 0, 0);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }else {
                // No match: any empty cursor is closed before a new entry is created.
                if (cursor!=null)
                    cursor.close();
                // The new row already has IS_PENDING 0 and its folder set through RELATIVE_PATH,
                // so the text is written straight into a visible entry.
                Uri externalUri = MediaStore.Audio.Media.getContentUri("external");
                //创建存储数据
                ContentValues contentValues = new ContentValues();
                //拍摄时间
                contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                //文件后缀名.mp3
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName + ".mp3");
                //文件标题
                contentValues.put(MediaStore.Images.Media.TITLE, "uniMicro");
                //状态
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                //相对存储路径 Music/saveDir
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_MUSIC + "/" + saveDir);
                //创建时间
                contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
                //修改时间
                contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
                // 将数据存储到数据表当中 并拿到存储的Uri
                uri = contentResolver.insert(externalUri, contentValues);
                // A null uri from insert or a null stream is only logged, so the shared copy is
                // then missing and the next read treats it as empty.
                try {
                    //打开文件
                    if (uri != null) {
                        OutputStream outputStream = contentResolver.openOutputStream(uri);
                        if (outputStream != null) {
                            Writer writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
                            writer.write(content);
                            writer.flush();
                            writer.close();
                        } else {
                            Log.e(TAG,"分区存储打开文件流失败");
                        }
                    } else {
                        Log.e(TAG,"分区存储创建文件失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }else {
            Log.e(TAG,"低于29,或没有采用分区存储,不可采用此方法");
        }
    }

    /**
     * Legacy route only: writes to the external storage root plus saveDir and fileName; on scoped
     * storage it only logs.
     */
    private void saveStringToCommonFile(String str,String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()){//版本Android10及以上
            Log.e(TAG,"采用分区存储,不可采用此方法");
        }else {
            //文件目录
            String stringDataDir = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + saveDir;
            //文件路径
            String stringDataPath =  stringDataDir + File.separator + fileName;
            commonWriteToFile(str,stringDataDir,stringDataPath);
        }
    }

    /**
     * Writes to the app's external files directory plus saveDir and fileName; getExternalFilesDir
     * returns null when shared storage is unavailable, and then nothing is written.
     */
    private void saveStringToAppCatch(Activity activity,String str,String fileName) {
        File appCatchFile = activity.getExternalFilesDir(null);
        if (appCatchFile == null) {
            Log.e(TAG,"APP缓存区无法获取到目标存储文件夹，可能sk卡未插入");
        }else {
            //文件目录
            String stringDataDir = appCatchFile.getAbsolutePath()+ File.separator + saveDir;
            //文件路径
            String stringDataPath = stringDataDir + File.separator + fileName;
            commonWriteToFile(str,stringDataDir,stringDataPath);
        }
    }

    /**
     * Creates the folder when needed, deletes any old file and writes str to a new file, so the
     * file holds only the last value. Bytes use the platform default charset, while the media copy
     * uses UTF-8. An IOException is printed and swallowed, so callers cannot tell that a write
     * failed.
     */
    private void commonWriteToFile(String str,String stringDataDir,String stringDataPath) {
        //如果文件目录不存在，则创建
        File stringDataDirFile = new File(stringDataDir);
        if (!stringDataDirFile.exists()) {
            stringDataDirFile.mkdirs();
        }
        //如果文件已存在，则先删除
        File stringDataFile = new File(stringDataPath);
        if (stringDataFile.exists()) {
            stringDataFile.delete();
        }
        try {
            //写入字符串
            stringDataFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(stringDataFile);
            fos.write(str.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the same display name as saving, reads the whole stream one character at a time as
     * UTF-8 and trims it. Returns "" when no entry exists, the stream is null, or reading throws.
     */
    private String readStringFromMedia(Activity activity,String fileName) {
        String savedString = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()){
            Uri dirUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            //文件后缀名.mp3
            String selection = MediaStore.Audio.Media.DISPLAY_NAME + "=?";
            String[] selectionArgs =  new String[]{fileName + ".mp3"};
            String[] projection = new String[] { MediaStore.Audio.Media._ID };
            ContentResolver contentResolver = activity.getContentResolver();
            Cursor cursor = contentResolver.query(dirUri, projection, selection, selectionArgs,null);
            if (cursor!=null && cursor.moveToFirst()){
                long id = cursor.getLong(0);
                // 交换Uri  内容提供者 ，根据id查询数据
                Uri queryUri = ContentUris.withAppendedId(dirUri,id);
                try {
                    InputStream inputStream = contentResolver.openInputStream(queryUri);
                    if (inputStream == null) {
                        Log.e(TAG, "分区存储打开文件流失败");
                        // A null stream leaves the result "" and resets IS_PENDING to 0 on the
                        // entry.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Files.FileColumns.IS_PENDING, 0);
                        contentResolver.update(queryUri, contentValues, null, null);

                    }else {
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
                        Reader reader  = new BufferedReader(inputStreamReader);
                        StringBuilder builder = new StringBuilder();
                        int ch;
                        while ((ch =  reader.read()) > -1) {
                            builder.append((char)ch);
                        }
                        reader.close();
                        // Trimming drops leading and trailing whitespace, so a value that starts
                        // or ends with spaces or newlines comes back shorter than it was saved.
                        savedString = builder.toString().trim();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (RecoverableSecurityException e) {
                    try {
                        e.printStackTrace();
                        IntentSender intentSender = e.getUserAction().getActionIntent().getIntentSender();
                        activity.startIntentSenderForResult(intentSender, 3, null, 0, 0, 0);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } finally {
                    cursor.close();
                }
            }else {
                if (cursor!=null)
                    cursor.close();
                Log.d(TAG, "未找到数据");
            }
        }else {
            Log.e(TAG,"低于29,或没有采用分区存储,不可采用此方法");
        }
        return savedString;
    }

    /**
     * Reads the same path saveStringToCommonFile writes; on scoped storage it only logs and
     * returns "".
     */
    private String readStringFromCommonFile(String fileName) {
        String savedString = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()){//版本Android10及以上
            Log.e(TAG,"采用分区存储,不可采用此方法");
        }else {
            //文件目录
            String stringDataDir = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + saveDir;
            //文件路径
            String stringDataPath =  stringDataDir + File.separator + fileName;
            savedString = commonReadString(stringDataPath);

        }
        return savedString;
    }

    /**
     * Reads the same path saveStringToAppCatch writes; returns "" when the directory is
     * unavailable or the file is missing.
     */
    private String readStringFromAppCatch(Activity activity,String fileName) {
        String savedString = "";
        File appCatchFile = activity.getExternalFilesDir(null);
        if (appCatchFile == null) {
            Log.e(TAG,"APP缓存区无法获取到目标存储文件夹，可能sk卡未插入");
        }else {
            //读取app 缓存目录
            //文件目录
            String stringDataDir = appCatchFile.getAbsolutePath()+ File.separator + saveDir;
            //文件路径
            String stringDataPath =  stringDataDir + File.separator + fileName;
            savedString = commonReadString(stringDataPath);
        }
        return savedString;
    }

    /**
     * Reads the whole file in 1024-byte chunks, decodes it with the platform default charset and
     * trims it; a missing file or any exception leaves "", which callers treat as no data.
     */
    private String commonReadString(String stringDataPath) {
        String savedString = "";
        File stringDataFile = new File(stringDataPath);
        if (stringDataFile.exists()) {
            try {
                FileInputStream fis = new FileInputStream(stringDataFile);
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                fis.close();
                bos.close();
                savedString = new String(bos.toByteArray()).trim();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return savedString;
    }

    /**
     * Deletes the first MediaStore audio row named fileName.mp3. Without access it starts the
     * consent prompt with request code 3, and the row is not deleted by this call.
     */
    private void deleteMediaCatchFile(Activity activity,String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()){
            Uri dirUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String selection = MediaStore.Audio.Media.DISPLAY_NAME + "=?";
            String[] selectionArgs =  new String[]{fileName + ".mp3"};
            String[] projection = new String[] { MediaStore.Audio.Media._ID };
            ContentResolver contentResolver = activity.getContentResolver();
            // 参数一：uri 要查询libraryUri库
            // 参数二：projection 要查询的列
            // 参数三：selection 查询的条件
            // 参数四：selectionArgs 查询条件的参数
            // 参数五：sortOrder 排序
            // 返回一个cursor 游标
            Cursor cursor = contentResolver.query(dirUri, projection, selection, selectionArgs,null);
            if (cursor!=null && cursor.moveToFirst()){
                long id = cursor.getLong(0);
                // 交换Uri  内容提供者 ，根据id查询数据
                Uri deleteUri = ContentUris.withAppendedId(dirUri,id);
                try {
                    contentResolver.delete(deleteUri,null,null);
                } catch (RecoverableSecurityException e) {
                    try {
                        e.printStackTrace();
                        IntentSender intentSender = e.getUserAction().getActionIntent().getIntentSender();
                        activity.startIntentSenderForResult(intentSender, 3, null, 0, 0, 0);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }else {
                if (cursor!=null)
                    cursor.close();
            }
        }else {
            Log.e(TAG,"低于29,或没有采用分区存储,不可采用此方法");
        }
    }

    /**
     * Removes only the file at the root path; the saveDir folder is left in place.
     */
    private void deleteCommonCatchFile(Activity activity,String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()){//版本Android10及以上
            Log.e(TAG,"采用分区存储,不可采用此方法");
        }else {
            //文件目录
            String stringDataDir = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + saveDir;
            //文件路径
            String stringDataPath =  stringDataDir + File.separator + fileName;
            File stringDataFile = new File(stringDataPath);
            if (stringDataFile.exists()) {
                stringDataFile.delete();
            }
        }
    }

    /**
     * Does nothing when the app directory is unavailable or the file does not exist; the saveDir
     * folder is kept.
     */
    private void deleteAppCatchFile(Activity activity,String fileName) {
        File appCatchFile = activity.getExternalFilesDir(null);
        if (appCatchFile != null) {
            //删除存储到app 缓存目录
            //文件目录
            String stringDataDir = appCatchFile.getAbsolutePath()+ File.separator + saveDir;
            //文件路径
            String stringDataPath =  stringDataDir + File.separator + fileName;
            File stringDataFile = new File(stringDataPath);
            if (stringDataFile.exists()) {
                stringDataFile.delete();
            }
        }
    }

}
