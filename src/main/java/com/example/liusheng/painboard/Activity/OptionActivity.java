/*
 * Lets the user type feedback and a contact, then send it, and offers shortcuts to QQ and email.
 * onClick routes taps by view id. For the commit button, NetWorkUtils probes a host and hands the
 * result to a Comparable used as a callback. If the host is reachable, the feedback text is
 * checked against empty and the placeholder, then the contact is checked; valid input goes to
 * FeedbackOperation, TiJiaoLaterActivity opens and this screen finishes. The contact field is
 * filled through initThirdDialog. The daily login check comes from MyActivity.
 */
package com.example.liusheng.painboard.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.liusheng.painboard.Other.StatusBarCompat;
import com.example.liusheng.painboard.R;
import com.example.liusheng.painboard.Tools.NetWorkUtils;
import com.example.liusheng.painboard.leancloud.FeedbackOperation;
import com.example.liusheng.painboard.leancloud.JumpContactOperation;

public class OptionActivity extends MyActivity {
    FeedbackOperation feedbackManager;
    private String lianxifangshi;
    private EditText information;
    private String yijianfankui;
    EditText editText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);
        StatusBarCompat.compat(this, Color.parseColor("#1a3d424d"));
        editText = findViewById(R.id.edit_yijianfankui);
        information = findViewById(R.id.information);
        // One FeedbackOperation per screen, reused for every commit tap.
        feedbackManager = new FeedbackOperation();
    }

    public  void onClick(View view){
        switch (view.getId()){
            case R.id.information:
                initThirdDialog();
                break;
            case R.id.commit:
               NetWorkUtils.isNetWorkAvailable("www.baidu.com", new Comparable<Boolean>() {
                   @Override
                   public int compareTo(Boolean available) {
                       // When the probe fails, none of the input is read, so a toast is the only
                       // result.
                       if(available)
                       {
                           //抓取edit中的反馈信息
                           yijianfankui = editText.getText().toString();
                           //判断反馈信息和联系方式的合法性
                           if (yijianfankui.equals("") ||yijianfankui.equals("在这里填写您的意见或建议")) {
                               Toast.makeText(OptionActivity.this,"请填写您的意见或建议", Toast.LENGTH_SHORT).show();
                           }
                           if (!yijianfankui.equals("") &&!yijianfankui.equals("在这里填写您的意见或建议")) {
                               // Contact counts as missing only when the text is empty and the
                               // hint is still the placeholder, so an empty field with any other
                               // hint is sent as an empty contact.
                               if (information.getText().toString().equals("")&&information.getHint().toString().equals("电话/邮箱/QQ")) {
                                   Toast.makeText(OptionActivity.this,"请填写您的联系方式", Toast.LENGTH_SHORT).show();
                               }
                               else {
                                   //将反馈的信息发送到leanclud上
                                   feedbackManager.putContact(information.getText().toString()).putFeedbackContent(yijianfankui).send();
                                   feedbackManager.setListener(new FeedbackOperation.OnStatusListener() {
                                       @Override
                                       public void onSendSuccessful() {
                                       }

                                       @Override
                                       public void onSendFailed(Exception e) {
                                       }
                                   });
                                   //跳转到提交之后的页面
                                   Intent intent = new Intent(OptionActivity.this,TiJiaoLaterActivity.class);
                                   startActivity(intent);
                                   //关闭掉反馈页面
                                   finish();
                               }
                           }
                       }
                       else {
                           Toast.makeText(OptionActivity.this,"网络连接失败", Toast.LENGTH_SHORT).show();
                       }
                       // The return value carries no meaning here; the Comparable is only a way to
                       // receive the boolean.
                       return 0;
                   }
               });
                //判断网络是否畅通
                break;
            case R.id.qq:
                JumpContactOperation jumpContactOperation = new JumpContactOperation(this);
                // The installed check runs first because jumpQQ is only called when QQ is present;
                // otherwise a toast is shown.
                boolean qq = JumpContactOperation.installQQ(this);
                if(qq){
                    jumpContactOperation.jumpQQ();
                }
                else {
                    Toast.makeText(this,"未安装QQ",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.email:
               JumpContactOperation jump = new JumpContactOperation(this);
               jump.jumpEmail();
                break;
            case R.id.close:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Prompts for a contact in a plain-text field; confirming copies the text into the information
     * view, even when empty, and cancelling leaves it unchanged.
     */
    private void initThirdDialog() {
        final EditText et = new EditText(this);
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        new AlertDialog.Builder(this).setTitle("请输入联系方式")
                .setIcon(R.mipmap.ic_launcher)
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lianxifangshi = et.getText().toString();
                        information.setText(lianxifangshi);

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .show();

    }
}
