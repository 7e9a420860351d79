/*
 * On each resume, if the device reports an active network, a background thread reads the Date
 * header of an HTTP response from a fixed host, formats it as yyyy-MM-dd and stores it in
 * currentTime and in the Singleton, then posts message 291 to myHandler. The handler runs
 * isContinuousLogin on the UI thread, which compares that date with the one saved in the
 * "LastLoginTime" preferences. On a new date it saves the date, increments the day count kept as a
 * string in "IntervalTime", appends the date through SaveArrayListUtil and calls showDialog.
 * Subclasses inherit this check through onResume.
 */
package com.example.liusheng.painboard.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.example.liusheng.painboard.Other.CustomDialog;
import com.example.liusheng.painboard.Other.Singleton;
import com.example.liusheng.painboard.R;
import com.example.liusheng.painboard.calendar.QianDaoActivity;
import com.example.liusheng.painboard.calendar.SaveArrayListUtil;
import com.lafonapps.common.base.BaseActivity;

import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MyActivity extends BaseActivity {
    private String currentTime;
    @Override
    protected void onResume() {
        super.onResume();
        //手机在使用时查看手机的网络是否畅通
        if (isNetworkConnected(this)) {
            getNetTime();
        }
    }

//    从SharePrefences获取字段使用isContinuousLogin()方法获取，因为是用于全局判断，因此单独写在一个方法中
    private int isContinuousLogin() {
        // The hard-coded default only applies before any date has been saved, so the first network
        // date always counts as a new day.
        String lastTime = getSharedPreferences("LastLoginTime", Context.MODE_PRIVATE).getString("LoginTime", "2018-01-24");//默认值
        String todayTime = currentTime;
        int  t =0;
        String interTime =  getSharedPreferences("IntervalTime", Context.MODE_PRIVATE).getString("Interval", "0");
        t  = Integer.parseInt(interTime);
        if(lastTime.equals(todayTime)){

            //说明是连续登录，不需要更改

              t  = Integer.parseInt(interTime);

        }else{
            //说明今日首次登陆
            Toast.makeText(MyActivity.this, "是当日首次登陆", Toast.LENGTH_SHORT).show();
            Log.e("date", lastTime);
            Log.e("todayDate", todayTime);
          //保存当天的登录日期
            saveExitTime(todayTime);
            t+=1;
            String f = String.valueOf(t);
            //保存已经登录的天数
            saveIntervalTime(f);
           SaveArrayListUtil saveArr = new SaveArrayListUtil();
           ArrayList<String> arrayList = saveArr.getSearchArrayList(this);
            //保存累加所有刷新过的日期
           saveArr.saveArrayList(this,  arrayList,todayTime);
           //是首次登陆就弹出对话框
            showDialog();
        }
        return t;
    }

    /**
     * Reads the count back from preferences, which isContinuousLogin has already updated.
     */
    public  void  showDialog()
    {
        String interTime =  getSharedPreferences("IntervalTime", Context.MODE_PRIVATE).getString("Interval", "0");
        int timer = Integer.parseInt(interTime);
        //定义message;
        String sp1 = null;
        String sp =null;
        String sp2= null;
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // Picks the message by range: 0 to 6 gives the days left to 7, 7 to 13 gives the days left
        // to 14, 14 and above reports everything unlocked. For example, a count of 9 gives 14 - 9
        // = 5 days left. A negative count matches no branch and leaves all three texts null.
        if(timer>=0&&timer<7)
        {
            sp1 = "已经使用了" + timer + "天";
            sp = null;
            sp2 = "还需累计使用" + (7 - timer) + "天即可移除内部广告";
        }
        if (timer >= 7&&timer<14) {
            sp1 = "已经使用了" + timer + "天";
            sp = "成功移除内部广告";
            sp2 = "还需累计使用" + (14 - timer) + "天即可移除启动页广告";
        }
        if (timer >= 14) {
            sp1 = "已经使用了" + timer + "天";
            sp = "成功解锁全部功能";
            sp2 = null;
        }
        builder.setMessage1(sp1, sp,sp2);
        builder.setPositiveButton("我知道了",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("查看更多",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        Intent intent = new Intent(MyActivity.this,QianDaoActivity.class);
                        startActivity(intent);

                    }
                });
        // A count of exactly 14 still shows the dialog, but from 15 on it is never shown.
        if(timer <= 14) {
            builder.create(R.layout.qiandao_dialog_layout).show();
        }
    }

//    获取当前日期，这个日期不是手机中的时间
    private void getNetTime() {

        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    URL url = new URL("http://www.baidu.com");
                    URLConnection uc = url.openConnection();
                    uc.connect();
                    // getDate is 0 when the response has no Date header, which would format the
                    // epoch date instead of today.
                    long ld = uc.getDate();
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(ld);
                    String format = formatter.format(calendar.getTime());
                    currentTime = format;
                    Singleton.getInstance().currentTime = currentTime;
                    // If anything above throws, the catch only prints it, no message is sent and
                    // the login check is skipped for this resume.
                    myHandler.sendEmptyMessage(291);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

//    判断网络是否连通？
    public boolean isNetworkConnected(Context context) {
        // Only checks that an active network entry exists, not that the host is reachable.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存用户的签到时间，参数extiLoginTime就是当天的登录日期
     * @param extiLoginTime
     */
    private void saveExitTime(String extiLoginTime) {
        SharedPreferences.Editor editor = getSharedPreferences("LastLoginTime",
                Context.MODE_PRIVATE).edit();
        editor.putString("LoginTime", extiLoginTime);
        // apply writes the preference asynchronously, while later reads in this process see the
        // new value at once.
        editor.apply();
    }

/**
 * 保存用户的累计签到次数
 * @param IntervalTime
 */
private void saveIntervalTime(String IntervalTime) {
    SharedPreferences.Editor editor = getSharedPreferences("IntervalTime",
            Context.MODE_PRIVATE).edit();
    editor.putString("Interval", IntervalTime);
    editor.apply();
}

    /**
     * Created without a Looper, so it binds to the thread that constructs the activity, which lets
     * handleMessage touch preferences, toasts and dialogs on the UI thread.
     */
    final Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
                //判断是否连续登陆
                int continTime = isContinuousLogin();
                Log.i("continTime", "" + continTime);
            }
        }
    };
}
