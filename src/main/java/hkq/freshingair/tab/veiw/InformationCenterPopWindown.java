/*
 * Popup menu with three actions (log out, check for updates and close the app), anchored under a
 * view by its caller. Touching the popup or confirming most dialogs stores the current time in
 * `MainActivity.CURRTIME`. A version check asks the server for the newest release and compares it
 * with the installed version name using `compareVersion`. If it is newer and confirmed,
 * `updateVersion` downloads the package. `scheduleDiarlog` then writes it to external storage on a
 * background thread while a progress dialog tracks the bytes written, and finally launches the
 * package installer and exits the process.
 */
package hkq.freshingair.tab.veiw;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.activity.home.MainActivity;
import hkq.freshingair.tab.activity.login.LoginActivity;
import hkq.freshingair.tab.bean.CheckVersion;
import hkq.freshingair.tab.bean.VersionCodeBean;
import hkq.freshingair.tab.service.DownLoadService;
import hkq.freshingair.tab.util.RetrofitUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dialogs built by the actions are stored in the public `dialog` field, each replacing the
 * previous one.
 */
public class InformationCenterPopWindown extends PopupWindow implements View.OnClickListener {
    private static final String TAG = InformationCenterPopWindown.class.getName();
    private TextView tvManageAccount;
    private TextView tvCheckForUpdates;
    private TextView tcClosetSoft;
    private View view;
    private Context context;
    public Dialog dialog;
    /**
     * Token sent with the version-check request.
     */
    private String tokenInfo;
    private String currVersiion;

    public InformationCenterPopWindown(Context context, String tokenInfo) {
        super(context);
        Log.d(TAG, "InformationCenterPopWindown: ");
        this.context = context;
        this.tokenInfo = tokenInfo;
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_information_center, null, false);
        tvManageAccount = view.findViewById(R.id.tv_manage_account);
        tvCheckForUpdates = view.findViewById(R.id.tv_check_for_updates);
        tcClosetSoft = view.findViewById(R.id.tv_close_soft);
        setContentView(view);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false records the touch time without consuming the event, so child
                // views still receive clicks.
                MainActivity.CURRTIME=System.currentTimeMillis();
                return false;
            }
        });
        // Focusable lets the popup take key and outside-touch events, so it can be dismissed by
        // touching outside.
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        tvManageAccount.setOnClickListener(this);
        tvCheckForUpdates.setOnClickListener(this);
        tcClosetSoft.setOnClickListener(this);
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * After confirmation, clears the "USERINFO" preferences, opens the login screen, finishes the
     * hosting activity and kills the process. The cast assumes the popup's content context is a
     * `MainActivity`.
     */
    private void loginOut(Context context) {
        dialog = new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.hint)).
                setMessage(context.getString(R.string.loginout_message)).
                setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences spf = getContentView().getContext().getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = spf.edit();
                        editor.clear().commit();
                        Intent intent = new Intent(getContentView().getContext(), LoginActivity.class);
                        InformationCenterPopWindown.this.getContentView().getContext().startActivity(intent);
                        ((MainActivity) getContentView().getContext()).finish();
                        // The process exits right after starting `LoginActivity`; the login screen
                        // comes up in a fresh process.
                        System.exit(0);
                    }
                }).setNegativeButton(context.getResources().getText(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Log out dismisses the popup first; check for updates dismisses it inside `checkVersion`.
        switch (v.getId()) {
            case R.id.tv_manage_account:
                dismiss();
                loginOut(context);
                break;
            case R.id.tv_check_for_updates:
                checkVersion(context);
                break;
            case R.id.tv_close_soft:
                colseSoft(context);
                break;
        }
    }



    /**
     * 关闭软件
     *
     * @param context 上下文
     */
    private void colseSoft(Context context) {
        dialog = new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.close_soft)).
                setMessage(context.getResources().getString(R.string.close_soft_message)).
                setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses the popup before the process exits.
                        dismiss();
                        System.exit(0);
                    }
                }).setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.CURRTIME=System.currentTimeMillis();
                dismiss();
            }
        }).create();
        dialog.show();
    }

    /**
     * Reads the installed version name, then asynchronously queries the server with the token. On
     * a 200 result with no version object it reports the app as up to date. When the server's
     * version compares higher, it offers an update; otherwise it shows a no-new-version dialog.
     */
    public void checkVersion(Context context) {
        dismiss();
        try {
            PackageInfo packInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // Stays at its previous value (initially null) if the package lookup fails.
            currVersiion = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        /**
         * 判断是否是最新版本
         */
        RetrofitUtils.newInstence("http://203.0.113.154:8080/freshingApp/").create(DownLoadService.class).checkViewsion(tokenInfo, new VersionCodeBean("TABLEPCL")).enqueue(new Callback<CheckVersion>() {
            @Override
            public void onResponse(Call<CheckVersion> call, Response<CheckVersion> response) {
                // A missing body or a non-200 result code is ignored without telling the user.
                if (response.body() == null || response.body().getResultCode() != 200) {
                    return;
                }
                if (response.body().getObj() == null) {
                    Toast.makeText(context, "软件已是最新版", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A positive result means the server's version is newer, e.g. "1.10" against
                // "1.9".
                if (compareVersion(response.body().getObj().getVersionNo(), currVersiion) > 0) {
                    dialog = new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.check_version)).
                                    setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Passes the file URL from the same response to start the
                                    // download.
                                    updateVersion(context, response.body().getObj().getVersionFileUrl());
                                    MainActivity.CURRTIME=System.currentTimeMillis();
                                }
                            }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MainActivity.CURRTIME=System.currentTimeMillis();
                                    dialog.dismiss();
                                }
                            }).create();
                    dialog.show();
                } else {
                    dialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.check_version)).setMessage(context.getString(R.string.null_version)).
                            setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MainActivity.CURRTIME=System.currentTimeMillis();
                                    dialog.dismiss();
                                }
                            }).create();
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<CheckVersion> call, Throwable t) {
                // The failure message from the network layer is shown directly as the dialog text.
                dialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.check_version)).setMessage(t.getMessage()).
                        setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }
        });
    }

    /**
     * Derives the local file name from the last path segment of the URL, e.g. "dir/app.apk" gives
     * "app.apk", then requests the file and hands a successful response to the progress dialog and
     * writer.
     */
    public void updateVersion(Context context, String url) {

        Log.d(TAG, "updateVersion: url===>" + "http://203.0.113.154:9000");
        String[] name_array = url.split("/");
        String name = name_array[name_array.length - 1];

        RetrofitUtils.newInstence("http://203.0.113.154:9000").create(DownLoadService.class).download(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "onResponse: " + response.isSuccessful());
                if (response == null) {
                    Toast.makeText(context, "你已经是最新版本", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // Unsuccessful HTTP responses are logged only, with no message to the user.
                    if (response.isSuccessful()) {
                        scheduleDiarlog(context, name, response);

                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                Toast.makeText(context, "下载失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a non-cancelable horizontal progress dialog. It then streams the response body to a
     * file in the external storage root on a new thread, reporting the running byte count through
     * `DownloadSchedule` after each 1 KB chunk. On success it opens the installer and exits.
     */
    public void scheduleDiarlog(Context context, String name, Response<ResponseBody> response) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(context.getResources().getString(R.string.download_progress));
        dialog.setProgress(100);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.show();
        /**
         * 进度条处理
         */
        final DownloadSchedule schedule = new DownloadSchedule() {
            @Override
            public void getDownloadSchedule(int schedule) {
                // Multiplying as a long avoids int overflow, e.g. 30,000,000 bytes times 100 is
                // 3,000,000,000, beyond the int range. Halfway through a 4,000,000-byte file this
                // gives 50.
                int progress = (int) (schedule * 100L / response.body().contentLength());
                dialog.setProgress(progress);
                // The dialog closes itself once the percentage reaches 100, before the installer
                // opens.
                if (dialog.getProgress() == 100) {
                    dialog.dismiss();
                }
            }
        };
        // The copy runs off the main thread because reading the body does blocking network I/O.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + name);
                Log.d(TAG, "run: file_path:" + file.getAbsolutePath());
                InputStream is = response.body().byteStream();
                Log.d(TAG, "run: " + response.body().contentLength());
                OutputStream os = null;
                try {
                    os = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int lenth = 0;
                    int progress = 0;
                    // `progress` is cumulative, so each callback receives the total bytes written
                    // so far, not the chunk size.
                    while ((lenth = is.read(buffer)) != -1) {
                        os.write(buffer, 0, lenth);
                        progress += lenth;
                        Log.d(TAG, "run: " + progress);
                        schedule.getDownloadSchedule(progress);
                    }
                    is.close();
                    os.close();
                    /**打开文件*/
                    if (Build.VERSION.SDK_INT < 24) {
                        // Below API 24 a plain file Uri can be handed to the installer.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType((Uri.fromFile(file)), "application/vnd.android.package-archive");
                        context.startActivity(intent);
                        System.exit(0);
                    } else {
                        // From API 24 on, the file is exposed through a FileProvider content Uri
                        // with read permission granted. The authority must match a provider
                        // declared for the app.
                        Uri uri = FileProvider.getUriForFile(context, "best.freshingair.tab.fileprovider", file);
                        Log.d(TAG + "file", "run: file uri:" + uri.getPath());
                        Log.d(TAG + "file", "run: file path:" + file.getAbsolutePath());
                        Log.d(TAG + "file", "run: file name:" + file.getName());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // `NEW_TASK` is needed if the context is not an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        context.startActivity(intent);
                        // Exiting lets the installer replace the app without this process still
                        // running.
                        System.exit(0);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.d(TAG, "run: FileNotFoundException:" + e.getMessage());
                    // Failure handling is posted to the main thread by `downloadFailed`, since
                    // this runs on the worker thread.
                    downloadFailed(context, dialog);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "run: IOException:" + e.getMessage());
                    downloadFailed(context, dialog);
                }

            }
        }).start();
    }

    /**
     * 下载失败: 关闭进度框并提示
     */
    private void downloadFailed(final Context context, final ProgressDialog dialog) {
        // Posts to the main looper because the dialog and Toast must be touched from the UI
        // thread, while the caller runs on the download thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Toast.makeText(context, "下载失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 按数字逐段比较版本号, 1.10 比 1.9 新
     */
    private static int compareVersion(String a, String b) {
        // Compares dot-separated numeric segments left to right and treats missing segments as 0.
        // It returns the difference of the first unequal pair, so "1.0" equals "1" and "2.3"
        // against "2.1.5" gives 2.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * Callback that receives the cumulative number of downloaded bytes after each chunk is
     * written.
     */
    interface DownloadSchedule {
        public void getDownloadSchedule(int schedule);
    }
}
