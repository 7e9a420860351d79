/*
 * Runs the drawing screen. It goes full screen, stores the display size in DrawAttribute, and
 * wires every toolbar control to onClick, which passes brush type, stroke width and background
 * choices on to the MyDrawView. Color choices arrive through colorClick and go into static
 * ColorUtils fields. A background can come from a bundled asset, from an image path in the
 * launching Intent, or from a gallery or camera pick that returns through onActivityResult under
 * request code 188. Three boolean flags mirror whether the color list, size menu and marker list
 * are showing. onCreate must call findView before initPopupWindows, because the marker popup uses
 * a list view that findView looks up.
 */
package com.example.liusheng.painboard.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.liusheng.painboard.Adapter.HorizontialAdapter;
import com.example.liusheng.painboard.Other.CustomDialog;
import com.example.liusheng.painboard.R;
import com.example.liusheng.painboard.View.ColorListFragment;
import com.example.liusheng.painboard.View.CustomView;
import com.example.liusheng.painboard.View.HorizontialListView;
import com.example.liusheng.painboard.View.MyDrawView;
import com.example.liusheng.painboard.View.TrajectoryView;
import com.example.liusheng.painboard.calendar.QianDaoActivity;
import com.example.liusheng.painboard.draw.ColorUtils;
import com.example.liusheng.painboard.draw.DrawAttribute;
import com.example.liusheng.painboard.draw.DrawAttribute.DrawStatus;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.netpower.rb_common.WenJuan.WenjuanActivity;
import com.wangmi.tuiaadscommon.TuiAAdsManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Registers itself with ColorListFragment as its color listener, so taps in the color list arrive
 * in colorClick.
 */
public class MainActivity extends MyActivity implements View.OnClickListener, ColorListFragment.OnColorItemClickListener{
    /**
     * Absolute path of the shared public Pictures directory, resolved once when the class is
     * loaded.
     */
    public static final String FILE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    private static final String TAG = "MainActivity -- ";

    private FirebaseAnalytics mFirebaseAnalytics;

    private DrawerLayout drawerLayout;
    /**
     * True while the color list is visible; hideColor flips it, and colorClick clears it after a
     * pick.
     */
    private boolean isPensMenuOpen = false;
    /**
     * True while the size menu is visible; hideSize flips it, and each size button clears it.
     */
    private boolean isPensMenuSize = false;
    /**
     * True while the marker list is visible; btn_biaoji flips it, and picking a marker clears it.
     */
    private boolean isBiaoJi = false;
    /**
     * Opened by initData on the "painboard_version" preferences; editor is the writer for that
     * same file.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Stored in the INFO preferences file; it stays true until the rate dialog has been shown once
     * from save or share.
     */
    static final String FIRST_START_KEY="first_save_or_share";
    static final String INFO="info";

    /**
     * One shared Bundle that every analytics logEvent call in this class sends. onCreate fills it
     * with the start date and a value.
     */
    Bundle params = new Bundle();
    //权限相关
    static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * All four permissions are requested together, but only when the write-storage permission is
     * missing.
     */
    static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.INTERNET
    };

    TextView wenjuan_point;
    TextView caidan_point;

    /**
     * Checks only WRITE_EXTERNAL_STORAGE. If it is not granted, it asks for the whole
     * PERMISSIONS_STORAGE set. The request is asynchronous, and the caller carries on without
     * waiting for the answer.
     */
    public static void verifyStoragePermissions(Activity activity) {
        try {
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Views
    public static TrajectoryView trajectoryView;
    /**
     * The canvas that every tool in this screen drives: brush type, paints, undo and redo,
     * background, save and clearing.
     */
    MyDrawView drawView;
    RadioGroup rg_main;

    RadioButton btn_empty;
    RadioButton btn_caise;
    RadioButton btn_beijing;
    RadioButton btn_stroke;
    RadioButton btn_eraser;
    RadioButton btn_biaoji;
    ImageView btn_undo;
    ImageView btn_redo;
    ImageView btn_save;
    ImageView btn_close;

    /**
     * Shows either the random-color icon or the last color picked in colorClick.
     */
    CustomView btn_pensMenu;
    ColorListFragment colorListFragment;
    ImageView btn_sizeMenu;

    LinearLayout menu_size;
    ImageView size_01,size_02,size_03,size_04,size_05,size_06;

    View  popupBackgroundLayout,popupBiaoJiLayout;
    PopupWindow  backgroundPopupWindow;

    HorizontialListView listview_back;
    HorizontialListView biaojiListView;
    /**
     * Shared by both lists. initBackGroudPop assigns it first and initBiaoJiPop replaces it
     * afterwards, but each list keeps the adapter passed to its own setAdapter call.
     */
    HorizontialAdapter horiAdapter;

    ViewGroup bannerViewContainer;
    /**
     * Looks up the banner container on first use and caches it, so later calls skip findViewById.
     */
    @Override protected ViewGroup getBannerViewContainer() {
        if(bannerViewContainer == null){
            bannerViewContainer = findViewById(R.id.banner);
        }
        return bannerViewContainer;
    }

    //share and save
    PopupWindow shareAndSaveWindow;
    ImageView btn_share;

    /**
     * recycle View 的Id
     * {@link ColorListFragment}
     */
    RecyclerView colorListRecyclerView;

    /**
     * Indexed by the size buttons: size_01 uses index 0 and size_06 uses index 5. The white and
     * normal paints take this width.
     */
    int[] whiteSizeInt = {2, 4, 6, 8, 10, 12};
    /**
     * The stroke and eraser paints take this width for the same index. For example, size_03 gives
     * 6 to white and normal and 18 to stroke and eraser.
     */
    int[] strokeSizeInt = {6, 12, 18, 24, 30, 36};
    /**
     * The background picker spans the full width.
     */
    int pupWindowsDPWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Given in dp and converted to pixels with ScreenUtils.dip2px when the background popup is
     * built.
     */
    int pupWindowsDPHeight = 70;
    /**
     * Both pm and mApps are filled by initApp; shareApplication searches them later by label.
     */
    private PackageManager pm;
    private ArrayList<ResolveInfo> mApps;


    /**
     * Reads the versionName of a fixed package through PackageManager. It returns "" when that
     * name is empty or when the lookup throws, since the exception is caught and only printed.
     */
    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo("com.coolApps.countDays", 0);
            versionName = pi.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Order matters here. The screen size is stored before the layout is set. Views are found
     * before the popups and lists that use them are built. The default brush is set only after
     * drawView has been looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //firebase
        params.putString("start_date",new Date().toString());
        params.putDouble("value", 9.99);
        //全屏
        final int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        window.setFlags(flag, flag);

        //获取屏幕尺寸等基本信息
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DrawAttribute.screenHeight = dm.heightPixels;
        DrawAttribute.screenWidth = dm.widthPixels;
        setContentView(R.layout.activity_main);

        LinearLayout floatContentView = findViewById(R.id.floatContentView);
        TuiAAdsManager mTuiAAd = new TuiAAdsManager();

        // Places an ad into floatContentView, using this activity as context.
        mTuiAAd.loadTuiAAdWithStyle(6, floatContentView, this);

        // Runs on every start; when write access is already granted it does nothing.
        verifyStoragePermissions(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "主页面", "MainActivity");

        findView();
        initData();
        initPopupWindows();

        initApp();
        // Matches btn_caise, which findView marks as checked.
        drawView.drawStatus = DrawStatus.FLUORE;

        // An optional file path from the launching Intent; when it is present, that image becomes
        // the initial background.
        String path=getIntent().getStringExtra("path");
        Log.e(TAG,"path "+path);
        if (path!=null) {
            Uri selectedImage=Uri.fromFile(new File(path));
            AssetFileDescriptor fileDescriptor = null;
            // The first decode reads only the width and height into options and does not allocate
            // pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;


            try {
                fileDescriptor = this.getContentResolver().
                        openAssetFileDescriptor(selectedImage, "r");
            } catch (FileNotFoundException e) {
                // If the file can't be opened, onCreate stops here and the screen shows without a
                // background image.
                return;
            }
            float scaleX;
            float scaleY;
            float scale = 1.0f;
            Bitmap temp;
            BitmapFactory.decodeFileDescriptor(
                    fileDescriptor.getFileDescriptor(), null, options);

            // The scale is the larger of the two ratios of image size to screen size. For a
            // 3000x1000 image on a 1080x1920 screen, scaleX is about 2.78 and scaleY about 0.52,
            // so scale is 2.78 and inSampleSize becomes 2.
            scaleX = options.outWidth * 1.0f / DrawAttribute.screenWidth;
            scaleY = options.outHeight * 1.0f / DrawAttribute.screenHeight;
            if (scaleX > scaleY) {
                scale = scaleX;
            } else {
                scale = scaleY;
            }
            // Clamped to 1 so an image smaller than the screen is decoded at full size and never
            // scaled up.
            if (scale < 1.0f) {
                scale = 1.0f;
            }
            // Must be reset, or the second decode would again return only bounds and no bitmap.
            options.inJustDecodeBounds = false;
            // The cast truncates. BitmapFactory also rounds inSampleSize down to a power of two,
            // so a scale of 3.5 decodes at one half, not one third.
            options.inSampleSize = (int)scale;
            temp = BitmapFactory.decodeFileDescriptor(
                    fileDescriptor.getFileDescriptor(), null, options);
            try {
                // Closed once both decodes are done; a failure to close is ignored.
                fileDescriptor.close();
            } catch (IOException e) {
            }
            drawView.setBackgroundBitmap(temp,false);
        }
    }

    /**
     * Writes the result of getAppVersionName under "code" on every start, replacing whatever was
     * stored before.
     */
    private void initData() {
        sp=getSharedPreferences("painboard_version",MODE_PRIVATE);
        editor = sp.edit();
        String code = sp.getString("code",null);
        if(code!=null&&code.equals("")){

        }
        String version = getAppVersionName(this);
        editor.putString("code",version);
        editor.commit();
    }

    /**
     * Runs on every resume, so the red dots on the menu and questionnaire entries update after the
     * user comes back from the questionnaire.
     */
    @Override protected void onResume() {
        super.onResume();
        if(WenjuanActivity.isCurrentVersionQuestionnaire(this)){
            caidan_point.setVisibility(View.GONE);
            wenjuan_point.setVisibility(View.GONE);
        }else{
            caidan_point.setVisibility(View.VISIBLE);
            wenjuan_point.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the color list whatever was picked. Position 0 is the random-color entry. Any other
     * position maps to the fragment's color list at position minus 1. For example, position 3
     * reads getColors().get(2) and parses it with Color.parseColor.
     */
    @Override public void colorClick(View view, int position) {
        //隐藏颜色面板
        colorListRecyclerView.setVisibility(View.INVISIBLE);
        isPensMenuOpen = false;
        if (position==0) {
            Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.caise_icon);
            // colorRandom and color are static, so the choice applies to whatever drawing code
            // reads ColorUtils, not only to this activity.
            ColorUtils.colorRandom=true;
            btn_pensMenu.setImage(bitmap);
        } else {
            String color=colorListFragment.getColors().get(position-1);
            ColorUtils.colorRandom=false;
            ColorUtils.color= Color.parseColor(color);
            btn_pensMenu.setColor(color);
        }
    }

    /**
     * Looks up every view and routes all toolbar and size buttons to this class's onClick. The
     * side drawer is locked closed, so only the close button can open it, through openDrawer.
     */
    private void findView() {
        caidan_point = findViewById(R.id.caidan_point);
        wenjuan_point = findViewById(R.id.wenjuan_point);

        drawerLayout = findViewById(R.id.drawerLayout);
        trajectoryView = findViewById(R.id.trajectoryView);
        biaojiListView=findViewById(R.id.biaojiListView);
        menu_size=findViewById(R.id.menu_size);

        rg_main = findViewById(R.id.rg_main);

        drawView = findViewById(R.id.draw_view);

        btn_caise = findViewById(R.id.btn_stroke_caise);
        btn_beijing = findViewById(R.id.beijing);
        btn_stroke = findViewById(R.id.btn_stroke);
        btn_eraser = findViewById(R.id.btn_eraser);

        btn_undo = findViewById(R.id.btn_undo);
        btn_redo = findViewById(R.id.btn_redo);
        btn_save = findViewById(R.id.btn_save);
        btn_empty = findViewById(R.id.btn_empty);
        btn_biaoji = findViewById(R.id.btn_biaoji);
        btn_close = findViewById(R.id.close);

        btn_pensMenu = findViewById(R.id.btn_pensMenu);
        // Starts the pens button on the random-color icon, the same image colorClick sets for
        // position 0.
        Bitmap pensMenuBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.caise_icon);
        btn_pensMenu.setImage(pensMenuBitmap);


        colorListRecyclerView = findViewById(R.id.colorlist_recyclerView);
        // Found through the fragment manager, so the layout must declare the fragment with id
        // colorlist_fragment, or the next line fails on null.
        colorListFragment = (ColorListFragment) getSupportFragmentManager().findFragmentById(R.id.colorlist_fragment);
        colorListFragment.setOnColorItemClickListener(this);
        btn_sizeMenu = findViewById(R.id.btn_sizeMenu);
        size_01=findViewById(R.id.size_01);
        size_02=findViewById(R.id.size_02);
        size_03=findViewById(R.id.size_03);
        size_04=findViewById(R.id.size_04);
        size_05=findViewById(R.id.size_05);
        size_06=findViewById(R.id.size_06);
        btn_share=findViewById(R.id.btn_share);

        // Checked at start to agree with the FLUORE brush that onCreate selects.
        btn_caise.setChecked(true);

        btn_close.setOnClickListener(this);
        btn_biaoji.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_empty.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_redo.setOnClickListener(this);
        btn_undo.setOnClickListener(this);
        btn_eraser.setOnClickListener(this);
        btn_caise.setOnClickListener(this);
        btn_beijing.setOnClickListener(this);
        btn_stroke.setOnClickListener(this);
        btn_pensMenu.setOnClickListener(this);
        btn_sizeMenu.setOnClickListener(this);
        size_01.setOnClickListener(this);
        size_02.setOnClickListener(this);
        size_03.setOnClickListener(this);
        size_04.setOnClickListener(this);
        size_05.setOnClickListener(this);
        size_06.setOnClickListener(this);
        //左边禁止滑动
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    }

    /**
     * Inflates the popup_background layout twice, once into each field. popupBackgroundLayout has
     * to exist before initBackGroudPop, which finds its list inside it.
     */
    private void initPopupWindows() {
        popupBackgroundLayout = View.inflate(this,
                R.layout.popup_background, null);
        popupBiaoJiLayout=View.inflate(this,R.layout.popup_background,null);
        initShareAndSavePop();
        initBackGroudPop();
        initBiaoJiPop();
    }

    /**
     * Collects every launcher activity on the device and sorts them case-insensitively by label.
     * Labels are loaded again on each comparison.
     */
    private void initApp() {
        pm = getPackageManager();	//获取PackageManager
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        //通过getPackageManager()的queryIntentActivities方法遍历
        mApps  = (ArrayList<ResolveInfo>)pm.queryIntentActivities(mainIntent, 0);

        Collections.sort(mApps, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo info1, ResolveInfo info2) {
                //获取程序的名字
                PackageManager pManager = getPackageManager();
                String name1 = info1.loadLabel(pManager).toString();
                String name2  =info2.loadLabel(pManager).toString();
                return  String.CASE_INSENSITIVE_ORDER.compare(name1, name2);
            }
        });
    }

    /**
     * The marker choices live in an inline list that is shown and hidden through its visibility,
     * not in a PopupWindow.
     */
    private void initBiaoJiPop()
    {
        // The order of these three drawables sets the positions that the click handler below maps
        // to JUXING, CIRCLE and XIAN.
        List<Drawable> biaojiList = new ArrayList<>();
        biaojiList.add(getResources().getDrawable(R.drawable.biaoji_juxing));
        biaojiList.add(getResources().getDrawable(R.drawable.biaoji_yuanxing));
        biaojiList.add(getResources().getDrawable(R.drawable.biaoji_xian));
        horiAdapter = new HorizontialAdapter(this, biaojiList);
        biaojiListView.setAdapter(horiAdapter);
        biaojiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order the drawables are added in biaojiList. Any other
                // position leaves the brush unchanged but still closes the list.
                if(position == 0){
                    drawView.setBrushBitmap(DrawStatus.JUXING);
                }else if(position == 1){
                    drawView.setBrushBitmap(DrawStatus.CIRCLE);
                }else if(position == 2){
                    drawView.setBrushBitmap(DrawStatus.XIAN);
                }
                biaojiListView.setVisibility(View.INVISIBLE);
                isBiaoJi = false;
            }
        });
    }

    /**
     * Builds a focusable popup, 100 pixels wide and 120 dp high. Its share icon calls
     * saveBitmap(true) and its save icon calls saveBitmap(false); either one dismisses the popup
     * afterwards.
     */
    private void initShareAndSavePop() {
        View saveAndShareLayout = View.inflate(this, R.layout.share_save, null);

        ImageView share = saveAndShareLayout.findViewById(R.id.share);
        ImageView save = saveAndShareLayout.findViewById(R.id.save);
        shareAndSaveWindow = new PopupWindow(this);

        //设置显示的布局
        shareAndSaveWindow.setContentView(saveAndShareLayout);
        //设置宽度
        shareAndSaveWindow.setWidth(100);
        //设置高度
        shareAndSaveWindow.setHeight(ScreenUtils.dip2px(this, 120));

        //设置可点击
        shareAndSaveWindow.setFocusable(true);
        //设置弹出动画
        shareAndSaveWindow.setAnimationStyle(R.style.mypopwindow_anim_style);


        share.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                drawView.saveBitmap(true);
                shareAndSaveWindow.dismiss();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                drawView.saveBitmap(false);
                shareAndSaveWindow.dismiss();
            }
        });
    }
    /**
     * Dispatches taps on the side drawer items by view id. Every case except questionnaire logs an
     * analytics event and closes the drawer; questionnaire only opens the survey.
     */
    public void onClickLeft(View view){
        switch (view.getId()){
            case R.id.score:
                showRateDialog();
                mFirebaseAnalytics.logEvent("select_content", params);
                //Activity关闭侧滑菜单
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.yijian:
                mFirebaseAnalytics.logEvent("select_content", params);
                startActivity(new Intent(this, OptionActivity.class));
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.jiangli:
                mFirebaseAnalytics.logEvent("select_content", params);
                startActivity(new Intent(this, QianDaoActivity.class));
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.share_app:
                shareApplication();
                drawerLayout.closeDrawer(Gravity.LEFT);
                mFirebaseAnalytics.logEvent("select_content", params);
                break;
            case R.id.questionnaire:
                questionnaire();
                break;
        }
    }
    /**
     * Opens the survey page and registers a success callback with an empty body. The boolean
     * returned by isCurrentVersionQuestionnaire is not used here; onResume calls it again to
     * update the red dots.
     */
    private void questionnaire(){
        WenjuanActivity.present(this,"https://www.wenjuan.in/s/YJZjayd/");

        WenjuanActivity.setOnSuccessPresent(new WenjuanActivity.WenjuanSuccessPresent() {
            @Override public void onSuccessfulPresent(WenjuanActivity obj) {
            }
        });
        WenjuanActivity.isCurrentVersionQuestionnaire(this);
    }
    /**
     * Picks the launcher entry whose label equals this app's app_name; if several match, the last
     * one wins. It then resolves that package's APK path and offers the file through a share
     * chooser.
     */
    private void shareApplication() {
        ResolveInfo appInfo = new ResolveInfo();		//定义一个ResolveInfo的对象
        for(int j=0;j<mApps.size();j++) {
            if(mApps.get(j).loadLabel(pm).equals(getResources().getString(R.string.app_name))) {
                appInfo = mApps.get(j);
            }
        }
        String appDir = null;
        try {
            appDir = getPackageManager().getApplicationInfo(appInfo.activityInfo.packageName, 0).sourceDir;
        }  catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appDir = "file://"+appDir;
        Log.d("MainActivity", "shareApplication,appDir="+appDir);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);		//新建一个隐式Intent
        try {
            Uri uri ;
            // On O and later the APK is shared as a FileProvider content URI under the given
            // authority; older versions receive the raw file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                File apkFilFile = new File(Uri.parse(appDir).getPath());
                uri = FileProvider.getUriForFile(this, "com.liubowang.drawingboard.provider", apkFilFile);
            } else {
                //新建Uri对象，注意如果给的地址需要file://开头
                uri = Uri.parse(appDir);
            }
//            putExtra传递需要传递的数据，这里uri是要传递的内容，intent.setType("*/*")设置传递文件的类型是多类型，如果指定发送到电子邮件应该输入"text/plain"类型
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("*/*");
            // Any exception while building or starting the chooser falls through to the toast
            // below.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(shareIntent, "发送"));		//选择相应的可以进行发送的APP
        }catch(Exception e) {
            Toast.makeText(this, "你的设备暂不支持分享！抱歉！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Opens the app's store page through a market URI. If no store app can handle it, the
     * ActivityNotFoundException is caught and a toast is shown instead.
     */
    private void gotoRate() {
        Uri uri = Uri.parse("market://details?id=com.liubowang.drawingboard");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "尚未安装应用市场，无法评分", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Entry 0 is the album icon and opens imageClick. An entry at position n of 1 or more loads
     * the asset "bg_image_n.jpeg", so position 5 loads "bg_image_5.jpeg". The preview drawables
     * must therefore stay in the same order as the asset numbers.
     */
    private void initBackGroudPop() {
        backgroundPopupWindow = new PopupWindow(this);
        List<Drawable> backgroundList = new ArrayList<>();
        backgroundList.add(getResources().getDrawable(R.drawable.a_01_xiangce));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_1));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_2));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_3));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_4));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_5));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_6));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_7));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_8));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_9));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_10));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_11));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_12));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_13));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_14));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_15));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_16));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_17));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_18));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_19));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_20));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_21));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_22));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_23));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_24));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_25));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_26));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_27));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_28));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_29));
        backgroundList.add(getResources().getDrawable(R.drawable.bg_image_preview_30));
        listview_back = popupBackgroundLayout.findViewById(R.id.list_main);

        //设置显示的布局
        backgroundPopupWindow.setContentView(popupBackgroundLayout);

        //设置宽度
        backgroundPopupWindow.setWidth(pupWindowsDPWidth);
        //设置高度
        backgroundPopupWindow.setHeight(ScreenUtils.dip2px(this, pupWindowsDPHeight));

        //设置可点击
        backgroundPopupWindow.setFocusable(true);

        horiAdapter = new HorizontialAdapter(this, backgroundList);
        listview_back.setAdapter(horiAdapter);
        listview_back.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Dismissed first, so the chooser dialog or new background appears with the strip
                // already closed.
                backgroundPopupWindow.dismiss();
                if (position == 0) {
                    imageClick();
                } else {
                    drawView.setBackgroundBitmap(DrawAttribute.getImageFromAssetsFile(MainActivity.this, "bg_image_" + position + ".jpeg", true), true);
                }
            }
        });
    }


    /**
     * 图片点击
     */
    public void imageClick() {
        // Offers album, camera, and a third entry. Only indexes 0 and 1 have cases, so the third
        // entry just closes the dialog. Both pickers finish with request code 188, which
        // onActivityResult handles.
        final String[] items = new String[]{getString(R.string.BB_Select_from_the_album), getString(R.string.note_useCamera), getString(R.string.forget_pwd)};
        android.support.v7.app.AlertDialog.Builder listDialog = new android.support.v7.app.AlertDialog.Builder(this);
        listDialog.setTitle(getString(R.string.BB_select_backgroundImage));
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        mFirebaseAnalytics.logEvent("select_content", params);
                        // 进入相册
                        PictureSelector.create(MainActivity.this)
                                .openGallery(PictureMimeType.ofImage())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                .theme(R.style.picture_default_style)//主题样式设置，具体参考 values/styles
                                .maxSelectNum(1)// 最大图片选择数量
                                .minSelectNum(1)// 最小选择数量
                                .imageSpanCount(4)// 每行显示个数
                                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                                .previewImage(true)// 是否可预览图片
                                .previewVideo(false)// 是否可预览视频
                                .enablePreviewAudio(false) // 是否可播放音频
                                .isCamera(false)// 是否显示拍照按钮
                                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                                .enableCrop(true)// 是否裁剪
                                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                                .rotateEnabled(true)
                                .scaleEnabled(true)
                                .compress(true)// 是否压缩
                                .isGif(false)
                                .freeStyleCropEnabled(true)//可随意裁剪
                                .openClickSound(false)// 是否开启点击声音
                                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                                .forResult(188);//结果回调onActivityResult code
                        break;
                    case 1:
                        mFirebaseAnalytics.logEvent("select_content", params);
                        PictureSelector.create(MainActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .previewImage(true)// 是否可预览图片
                                .isCamera(false)// 是否显示拍照按钮
                                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                                .enableCrop(true)// 是否裁剪
                                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                                .rotateEnabled(true)
                                .scaleEnabled(true)
                                .freeStyleCropEnabled(true)
                                .compress(true)
                                .forResult(188);
                        break;
                }
            }
        });
        listDialog.show();
    }

    /**
     * Acts only on RESULT_OK with request code 188. A cancelled pick or any other code leaves the
     * background unchanged.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 结果回调
            switch (requestCode) {
                case 188://相册或拍照
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Reads only the first entry; the gallery request allows exactly one
                    // selection.
                    LocalMedia localMedia = selectList.get(0);
                    String path;

                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的

                    if (localMedia.isCompressed()) {
                        path = localMedia.getCompressPath();
                    } else if (localMedia.isCut()) {
                        path = localMedia.getCutPath();
                    } else {
                        path = localMedia.getPath();
                    }
                    // decodeFile returns null for a missing or undecodable file, and the null
                    // check then leaves the current background in place.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        drawView.setBackgroundBitmap(bitmap,false);
                    }
                    break;
            }
        }
    }

    /**
     * Routes every registered button by view id. Save and share both call saveBitmap, with false
     * and true, and then may show the one-time rate dialog. The size buttons change all four
     * paints at once.
     */
    @Override public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.close){
            mFirebaseAnalytics.logEvent("select_content", params);
            drawerLayout.openDrawer(Gravity.LEFT);
        }else if (i == R.id.btn_empty) {

            askForErase();
            mFirebaseAnalytics.logEvent("select_content", params);
        } else if (i == R.id.btn_save) {
            drawView.saveBitmap(false);
            shouldShowRateDialog();
            mFirebaseAnalytics.logEvent("select_content", params);
        } else if (i == R.id.btn_share) {
            mFirebaseAnalytics.logEvent("select_content", params);
            drawView.saveBitmap(true);
            shouldShowRateDialog();
        } else if (i == R.id.btn_undo) {
            mFirebaseAnalytics.logEvent("select_content", params);
            drawView.undo();
        } else if (i == R.id.btn_redo) {
            mFirebaseAnalytics.logEvent("select_content", params);
            drawView.redo();
        } else if (i == R.id.btn_biaoji){
            mFirebaseAnalytics.logEvent("select_content", params);
            // Toggles the marker list; the flag must stay in step with its visibility, because the
            // marker click handler also clears it.
            if (isBiaoJi) {
                biaojiListView.setVisibility(View.INVISIBLE);
                isBiaoJi = false;
            }else{
                biaojiListView.setVisibility(View.VISIBLE);
                isBiaoJi = true;
            }
        } else if (i == R.id.btn_stroke_caise) {
            mFirebaseAnalytics.logEvent("select_content", params);
            drawView.setBrushBitmap(DrawStatus.FLUORE);
        } else if (i == R.id.btn_eraser) {

            // Unlike the other tool buttons, the eraser does not log an analytics event.
            drawView.setBrushBitmap(DrawStatus.ERASER);

        } else if (i == R.id.beijing) {
            mFirebaseAnalytics.logEvent("select_content", params);
            // Shows the background strip just below the background button.
            backgroundPopupWindow.showAsDropDown(btn_beijing, 0, 0);
        } else if (i == R.id.btn_stroke) {
            mFirebaseAnalytics.logEvent("select_content", params);
            drawView.setBrushBitmap(DrawStatus.NORMAL);
        } else if (i == R.id.btn_pensMenu) {
            mFirebaseAnalytics.logEvent("select_content", params);
            hideColor();
        } else if (i == R.id.btn_sizeMenu) {
            hideSize();
        } else if (i == R.id.size_01) {
            // Each size button sets all four paints from the same index, closes the size menu,
            // clears isPensMenuSize so the next tap on btn_sizeMenu opens it again, and shows the
            // matching thickness icon.
            drawView.whitePaint.setStrokeWidth(whiteSizeInt[0]);
            drawView.strokePaint.setStrokeWidth(strokeSizeInt[0]);
            drawView.normalPaint.setStrokeWidth(whiteSizeInt[0]);
            drawView.eraserPaint.setStrokeWidth(strokeSizeInt[0]);
            menu_size.setVisibility(View.INVISIBLE);
            isPensMenuSize = false;
            btn_sizeMenu.setImageResource(R.drawable.cuxi_01);
        } else if (i == R.id.size_02) {
            drawView.whitePaint.setStrokeWidth(whiteSizeInt[1]);
            drawView.strokePaint.setStrokeWidth(strokeSizeInt[1]);
            drawView.normalPaint.setStrokeWidth(whiteSizeInt[1]);
            drawView.eraserPaint.setStrokeWidth(strokeSizeInt[1]);
            menu_size.setVisibility(View.INVISIBLE);
            isPensMenuSize = false;
            btn_sizeMenu.setImageResource(R.drawable.cuxi_02);
        } else if (i == R.id.size_03) {
            drawView.whitePaint.setStrokeWidth(whiteSizeInt[2]);
            drawView.strokePaint.setStrokeWidth(strokeSizeInt[2]);
            drawView.normalPaint.setStrokeWidth(whiteSizeInt[2]);
            drawView.eraserPaint.setStrokeWidth(strokeSizeInt[2]);
            menu_size.setVisibility(View.INVISIBLE);
            isPensMenuSize = false;
            btn_sizeMenu.setImageResource(R.drawable.cuxi_03);
        } else if (i == R.id.size_04) {
            drawView.whitePaint.setStrokeWidth(whiteSizeInt[3]);
            drawView.strokePaint.setStrokeWidth(strokeSizeInt[3]);
            drawView.normalPaint.setStrokeWidth(whiteSizeInt[3]);
            drawView.eraserPaint.setStrokeWidth(strokeSizeInt[3]);
            menu_size.setVisibility(View.INVISIBLE);
            isPensMenuSize = false;
            btn_sizeMenu.setImageResource(R.drawable.cuxi_04);
        } else if (i == R.id.size_05) {
            drawView.whitePaint.setStrokeWidth(whiteSizeInt[4]);
            drawView.strokePaint.setStrokeWidth(strokeSizeInt[4]);
            drawView.normalPaint.setStrokeWidth(whiteSizeInt[4]);
            drawView.eraserPaint.setStrokeWidth(strokeSizeInt[4]);
            menu_size.setVisibility(View.INVISIBLE);
            isPensMenuSize = false;
            btn_sizeMenu.setImageResource(R.drawable.cuxi_05);
        } else if (i == R.id.size_06) {
            drawView.whitePaint.setStrokeWidth(whiteSizeInt[5]);
            drawView.strokePaint.setStrokeWidth(strokeSizeInt[5]);
            drawView.normalPaint.setStrokeWidth(whiteSizeInt[5]);
            drawView.eraserPaint.setStrokeWidth(strokeSizeInt[5]);
            menu_size.setVisibility(View.INVISIBLE);
            isPensMenuSize = false;
            btn_sizeMenu.setImageResource(R.drawable.cuxi_06);
        }
    }

    /**
     * The key defaults to true, so the first save or share in an install shows the dialog. The
     * flag is then set to false, and later calls do nothing.
     */
    void shouldShowRateDialog() {
        SharedPreferences pref = getSharedPreferences(INFO, MODE_PRIVATE);
        boolean first = pref.getBoolean(FIRST_START_KEY,true);
        if (first) {
            //第一次恢复先设置第一次为false
            showRateDialog();
            pref.edit().putBoolean(FIRST_START_KEY,false).apply();

        }
    }
    /**
     * Toggles the size menu between GONE and VISIBLE and keeps isPensMenuSize in step with it.
     */
    private void hideSize() {
        if (isPensMenuSize) {
            menu_size.setVisibility(View.GONE);
            isPensMenuSize = false;
        }
        else {
            menu_size.setVisibility(View.VISIBLE);
            isPensMenuSize = true;
        }
    }

    /**
     * Despite its name, this toggles the color list: it shows the list when it is closed and hides
     * it when it is open.
     */
    public void hideColor() {
        if (isPensMenuOpen) {
            colorListRecyclerView.setVisibility(View.INVISIBLE);
            isPensMenuOpen = false;
        }
        else {
            colorListRecyclerView.setVisibility(View.VISIBLE);
            isPensMenuOpen = true;
        }
    }
    /**
     * 清空手绘前确认
     */
    private void askForErase() {
        // Clears the drawing through cleanPaintBitmap only after the user confirms. The negative
        // button, labelled with the forget_pwd string, only closes the dialog.
        android.app.AlertDialog.Builder normalDialog =
            new android.app.AlertDialog.Builder(this);
        normalDialog.setMessage("擦除手绘?");
        normalDialog.setPositiveButton("确定",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    drawView.cleanPaintBitmap();
                }
            });
        normalDialog.setNegativeButton(getResources().getString(R.string.forget_pwd),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        normalDialog.show();
    }

    @Override protected void onDestroy() {
        // The drawing view's bitmaps are freed before the superclass teardown runs.
        drawView.freeBitmaps();
        super.onDestroy();
    }

    /**
     * Time of the last back press in milliseconds. It starts at 0, so the first press always shows
     * the toast.
     */
    private long lastTime = 0L;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            long newDateLong = new Date().getTime();
            // Two back presses within 2000 ms close the screen. A press at 10000 records the time
            // and shows the toast; a second press at 11500 is 1500 ms later, so finish is called.
            if (newDateLong - lastTime <= 2000) {
                finish();
                return true;
            } else {
                lastTime = newDateLong;
                Toast.makeText(this, "再次点击，退出应用", Toast.LENGTH_SHORT).show();
                return false;
            }
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Asks whether the app is good. The positive button opens the store page through gotoRate; the
     * negative button opens OptionActivity for feedback. Both dismiss the dialog first.
     */
    private void showRateDialog() {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                this);
        customBuilder
                .setMessage("您觉得app好用吗?")
                .setPositiveButton("好，去评论",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                gotoRate();
                            }
                        });

        customBuilder.setNegativeButton("不好,去吐槽",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        Intent intent=new Intent(MainActivity.this,OptionActivity.class);
                        startActivity(intent);
                    }
                });

        customBuilder.create(R.layout.comment_dialog_layout).show();
    }



}
