/*
 * Gives a Unity game on Android native helpers: a startup storage check that blocks with a dialog,
 * confirm and failure dialogs that report back to Unity or to PlatformActivity, vibration, device
 * info and APK install. Init must run first, because it stores the current Unity activity and the
 * vibrator in fields that the dialogs, GetMacAddress, Hit, HitHard and InstallApk read. The alert
 * title, button label and errorInfoStrings entries have to be filled through the public fields and
 * SetInfoString before Init, since Init's dialog reads them. Dialog code is posted through
 * runOnUiThread so it runs on the UI thread whatever thread calls in.
 */
package com.bralavio.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;

import com.fenmero.union.PlatformActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class PluginTool {
    private Activity mActivity;
    private Vibrator m_Vibrator;

    public PluginTool() {
    }

    /**
     * Empty until set by the caller; Init's storage-error dialog uses alertTitle as its title and
     * okBtnLabel as its only button.
     */
    public String alertTitle = "";
    public String okBtnLabel = "";
    /**
     * Indexed by the codes from CheckSDKardStat. Code 0 means no problem and is never shown, so
     * only slot 1 (storage not mounted) and slot 2 (under 20 MB free) are displayed.
     */
    public String[] errorInfoStrings = new String[3];
    /**
     * Kept in a field so the dialog Runnable, which runs later on the UI thread, can read the code
     * that Init computed.
     */
    private int errorIndex = 0;

    /**
     * Returns true when storage is usable. Otherwise it queues a dialog showing
     * errorInfoStrings[code], whose button kills the process, and returns false at once without
     * waiting for the user.
     */
    public boolean Init() {
        mActivity = UnityPlayer.currentActivity;

        // Hit and HitHard check this field for null before vibrating.
        m_Vibrator = (Vibrator) mActivity.getApplication().getSystemService(Context.VIBRATOR_SERVICE);

        boolean flag = true;
        errorIndex = CheckSDKardStat();
        if (errorIndex != 0) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(mActivity).setTitle(alertTitle).setMessage(errorInfoStrings[errorIndex]).setPositiveButton(okBtnLabel, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // Ends the app's own process directly; no callback is sent to Unity
                            // first.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }).show();
                }
            });
            flag = false;
        }
        return flag;
    }

    /**
     * Only the confirm button notifies Unity, by sending ExitCallback to the MainController
     * object; the other button just closes the dialog. The actual shutdown is left to the Unity
     * side.
     */
    public void ExitDialog() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage("确定退出游戏?");
                builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UnityPlayer.UnitySendMessage("MainController", "ExitCallback", "");
                    }
                });
                builder.setNegativeButton("返回游戏", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Shows msgID inside the message. One button exits (Unity callback, then
     * PlatformActivity.ExitApp); the other retries through platformVersionUpdate with an empty
     * argument. Each PlatformActivity call is skipped when no instance exists.
     */
    public void OnVersionFalse(String msgID) {
        final String ID = msgID;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage(String.format("亲，版本检测遇到问题了哦  (Id:%s)", ID));
                builder.setPositiveButton("稍后再试", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UnityPlayer.UnitySendMessage("MainController", "ExitCallback", "");

                        if (PlatformActivity.instance != null)
                            ((PlatformActivity) PlatformActivity.instance).ExitApp();

                    }
                });
                builder.setNegativeButton("重新检测", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if (PlatformActivity.instance != null)
                            ((PlatformActivity) PlatformActivity.instance).platformVersionUpdate("");

                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Both buttons do the same thing: they notify Unity and then call ExitApp when a
     * PlatformActivity instance exists.
     */
    public void OnSDKFalse() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setMessage("游戏服务组件初始化失败");
                builder.setPositiveButton("稍后再试", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UnityPlayer.UnitySendMessage("MainController", "ExitCallback", "");

                        if (PlatformActivity.instance != null)
                            ((PlatformActivity) PlatformActivity.instance).ExitApp();

                    }
                });
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UnityPlayer.UnitySendMessage("MainController", "ExitCallback", "");

                        if (PlatformActivity.instance != null)
                            ((PlatformActivity) PlatformActivity.instance).ExitApp();

                    }
                });
                builder.create().show();
            }
        });
    }

    /**
     * Returns 0 when external storage is mounted with at least 20 MB free, 1 when it is not
     * mounted, and 2 when free space is below 20 MB. For example, 19 MB free gives 2 and 20 MB
     * gives 0.
     */
    public int CheckSDKardStat() {
        int Stat = 0;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Stat = 1;
        } else {
            File sdcardDir = Environment.getExternalStorageDirectory();
            // 得到一个路径，内容是sdcard的文件夹路径和名字

            int sdCardCapacity = GetSDFreeSize(sdcardDir.getPath());

            if (sdCardCapacity < 20) {
                Stat = 2;
            }
        }
        return Stat;
    }

    public String getState() {
        return Environment.getExternalStorageState();
    }

    /**
     * Makes sure an "ss" folder exists under external storage. It returns the folder's path,
     * absolute path and parent joined by "+", or a fixed error text if the folder is missing and
     * cannot be created.
     */
    public String getPath() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        File path = new File(sdcardDir + "/ss");
        if (path.exists() || path.mkdirs()) {

            return path.getPath() + "+" + path.getAbsolutePath() + "+" + path.getParent();
        } else {
            return "create dic error";
        }

    }

    /**
     * True on API level 9 (GINGERBREAD) and above.
     */
    public boolean CanUseCCopy() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    // 下面代码是取SD卡剩余空间大小
    // 传进来的是 sdcard 路径内容
    private int GetSDFreeSize(String Path) {
        // Multiplies available blocks by block size and truncates to whole MB. For example, 5,000
        // blocks of 4,096 bytes is 20,480,000 bytes, which is 19.53 MB and truncates to 19, so
        // CheckSDKardStat would report 2.
        StatFs statfs = new StatFs(Path);
        long blockSize = statfs.getBlockSize();
        long blockCount = statfs.getAvailableBlocks();
        int iSize = (int) ((blockCount * blockSize) / 1024 / 1024); // 单位M
        return iSize;

    }

    public String GetMacAddress() {
        // Stays empty when the Wi-Fi service or its connection info is unavailable.
        String ret = "";
        WifiManager wifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                ret = wifiInfo.getMacAddress();
            }
        }
        return ret;
    }

    public void Hit() {

        if (m_Vibrator != null) {
            // Pattern {0, 50} means no delay, then vibrate for 50 ms; repeat index -1 plays it
            // once. HitHard uses the same pattern with 80 ms.
            m_Vibrator.vibrate(new long[] { 0, 50 }, -1);
        }
    }

    public void HitHard() {

        if (m_Vibrator != null) {
            m_Vibrator.vibrate(new long[] { 0, 80 }, -1);
        }
    }

    public void InstallApk(String filepath) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // Hands the file to whatever activity handles the package-archive MIME type.
        // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        intent.setDataAndType(Uri.fromFile(new File(filepath)), "application/vnd.android.package-archive");
        mActivity.startActivity(intent);

    }

    /**
     * index must be 0 to 2 because the array has three slots, and only slots 1 and 2 are ever
     * displayed by Init.
     */
    public void SetInfoString(int index, String info) {
        errorInfoStrings[index] = info;
    }
}
