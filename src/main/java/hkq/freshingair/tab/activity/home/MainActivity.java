/*
 * Runs a tablet home screen for a group of air-purifying devices. It has two pages: a device list
 * whose rows are refreshed by MQTT sensor and online messages, and a control page that opens when
 * a row is tapped. Incoming messages pass from initClient's callback to a Handler, are parsed with
 * Gson on the main thread, and then update the list rows or, through handleMsg, the control page
 * for GlobalField.NOW_DEVICE. Switches, the level control and the schedule dialogs build MqttBean
 * commands and send them to "client/<equipmentNo>". Three timers share fields with the UI: an
 * 8-second list and clock timer, a 30-second lock timer compared against CURRTIME, and a
 * manual-mode CountDownTimer.
 */
package hkq.freshingair.tab.activity.home;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.TimePicker;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.activity.MQActivity;
import hkq.freshingair.tab.adpter.DataAdapter;
import hkq.freshingair.tab.adpter.OderGroupAdapter;
import hkq.freshingair.tab.bean.AutoBean;
import hkq.freshingair.tab.bean.DevShow;
import hkq.freshingair.tab.bean.DeviceInfomation;
import hkq.freshingair.tab.bean.FirstBean;
import hkq.freshingair.tab.bean.FixTime;
import hkq.freshingair.tab.bean.HFAirQuality;
import hkq.freshingair.tab.bean.HFWeather;
import hkq.freshingair.tab.bean.HistoryBean;
import hkq.freshingair.tab.bean.ItemBean;
import hkq.freshingair.tab.bean.MQTTres;
import hkq.freshingair.tab.bean.MqttBean;
import hkq.freshingair.tab.bean.OnlineBean;
import hkq.freshingair.tab.bean.SDBean;
import hkq.freshingair.tab.bean.SensorData;
import hkq.freshingair.tab.bean.ZDBean;
import hkq.freshingair.tab.util.AllUtils;
import hkq.freshingair.tab.util.AppDateMgr;
import hkq.freshingair.tab.util.GlobalField;
import hkq.freshingair.tab.util.MyLocationListener;
import hkq.freshingair.tab.util.OtherHttp;
import hkq.freshingair.tab.util.RepeatType;
import hkq.freshingair.tab.veiw.ChartView;
import hkq.freshingair.tab.veiw.InformationCenterPopWindown;
import hkq.freshingair.tab.veiw.PlusMinusNum;
import hkq.freshingair.tab.veiw.SwitchButton;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends MQActivity implements MainContract.IMainView {
    private static final String TAG = "MainActivity";
    private static final String TAG_ = "-1--->";

    //定位
    private LocationClient mLocationClient = null;
    private BDAbstractLocationListener myListener = new MyLocationListener(this);

    /**
     * Mode codes. 1–4 equal the work types the switches send: 1 manual, 2 linkage, 3 auto, 4
     * reservation.
     */
    private static final int NS_LX = 0;
    private static final int NS_SD = 1;
    private static final int NS_LD = 2;
    private static final int NS_ZD = 3;
    private static final int NS_YY = 4;
    /**
     * NS_DJ is also used when a status message reports current work state 0. NS_LX is entered when
     * the open device reports online state 0.
     */
    private static final int NS_DJ = 5;
    private static final int NS_ZX = 1000;

    /**
     * The mode the control page shows as running. changgeModel and checkModelVisible set it, and
     * updateDW, checkMod and uncheckMod read it to choose the icons and lock the level control.
     */
    private int nowState;

    /**
     * Request code for the storage request sent from onCreate. onRequestPermissionsResult does not
     * match it, so its result goes straight to initLocation.
     */
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 1000;

    /**
     * The views below are bound by ButterKnife.bind in onCreate and bound again to the new layout
     * in onConfigurationChanged, so they cannot be used before onCreate binds them.
     */
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_lx)
    TextView tvLx;
    @Bind(R.id.ll_lvtitle)
    LinearLayout llLvtitle;
    @Bind(R.id.list_data)
    RecyclerView rvData;
    @Bind(R.id.iv_loginout)
    ImageView ivLoginout;

    @Bind(R.id.tv_topaqi)
    TextView tvTopaqi;
    @Bind(R.id.tv_topaqi_level)
    TextView tvTopaqiLevel;
    @Bind(R.id.tv_devname)
    TextView tvDevname;
    @Bind(R.id.top_pm)
    TextView topPm;
    @Bind(R.id.top_sd)
    TextView topSd;
    @Bind(R.id.top_wd)
    TextView topWd;
    @Bind(R.id.top_tvoc)
    TextView topTvoc;
    @Bind(R.id.ll_top_pm)
    LinearLayout llTopPm;
    @Bind(R.id.ll_top_sd)
    LinearLayout llTopSd;
    @Bind(R.id.ll_top_tvoc)
    LinearLayout llTopTvoc;
    @Bind(R.id.ll_top_wd)
    LinearLayout llTopWd;
    @Bind(R.id.cb_cho)
    CheckBox cbCho;
    @Bind(R.id.et_cho_value)
    EditText etChoValue;
    @Bind(R.id.ll_chovalue)
    LinearLayout llChovalue;
    @Bind(R.id.zd_cho_value)
    TextView zdChoValue;
    @Bind(R.id.ll_var_cho)
    LinearLayout llVarCho;
    @Bind(R.id.cb_pm)
    CheckBox cbPm;
    @Bind(R.id.et_pm_value)
    EditText etPmValue;
    @Bind(R.id.ll_pmvalue)
    LinearLayout llPmvalue;
    @Bind(R.id.zd_pm_value)
    TextView zdPmValue;
    @Bind(R.id.ll_var_pm)
    LinearLayout llVarPm;
    @Bind(R.id.cb_tvoc)
    CheckBox cbTvoc;
    @Bind(R.id.et_tvoc_value)
    EditText etTvocValue;
    @Bind(R.id.zd_tvoc_value)
    TextView zdTvocValue;
    @Bind(R.id.btn_zdset_ok)
    Button btnZdsetOk;
    @Bind(R.id.ll_zdset)
    LinearLayout llZdset;
    @Bind(R.id.ll_devctrl)
    LinearLayout llDevctrl;
    @Bind(R.id.ll_tvocvalue)
    LinearLayout llTvocvalue;
    @Bind(R.id.ll_var_tvoc)
    LinearLayout llVarTvoc;
    @Bind(R.id.ll_fs)
    LinearLayout llFs;
    @Bind(R.id.start_time)
    TextView startTime;
    @Bind(R.id.end_time)
    TextView endTime;
    @Bind(R.id.tv_zd)
    TextView tvZd;
    @Bind(R.id.iv_zd)
    ImageView ivZd;
    @Bind(R.id.iv_zd_set)
    ImageView ivZdSet;
    @Bind(R.id.ll_zd)
    LinearLayout llZd;
    @Bind(R.id.tv_sd)
    TextView tvSd;
    @Bind(R.id.iv_sd)
    ImageView ivSd;
    @Bind(R.id.ll_sd)
    LinearLayout llSd;
    @Bind(R.id.tv_yy)
    TextView tvYy;
    @Bind(R.id.iv_yy)
    ImageView ivYy;
    @Bind(R.id.iv_yy_set)
    ImageView ivYySet;
    @Bind(R.id.ll_yy)
    LinearLayout llYy;
    @Bind(R.id.ll_repeat)
    LinearLayout llRepeat;
    @Bind(R.id.btn_yyset_ok)
    Button btnYysetOk;
    @Bind(R.id.ll_yyset_two)
    LinearLayout llYysetTwo;
    @Bind(R.id.rv_yy_group)
    RecyclerView rvYyGroup;
    @Bind(R.id.ll_yyset_one)
    LinearLayout llYysetOne;
    @Bind(R.id.tv_ld)
    TextView tvLd;
    @Bind(R.id.iv_ld)
    ImageView ivLd;
    @Bind(R.id.ll_ld)
    LinearLayout llLd;
    @Bind(R.id.ll_content_ld)
    LinearLayout llContentLd;
    @Bind(R.id.tv_zdback)
    TextView tvZdback;
    @Bind(R.id.tv_yy1back)
    TextView tvYy1back;
    @Bind(R.id.tv_yy2back)
    TextView tvYy2back;
    @Bind(R.id.switch_btn)
    SwitchButton switchBtn;
    @Bind(R.id.repeate)
    TextView repeate;
    @Bind(R.id.tv_ktstate)
    TextView tvKtstate;
    @Bind(R.id.pmn_speed)
    PlusMinusNum pmnSpeed;
    @Bind(R.id.time_left)
    TextView timeLeft;
    @Bind(R.id.ll_model)
    LinearLayout llModel;
    @Bind(R.id.ll_model_ctrl)
    RelativeLayout llModelCtrl;
    @Bind(R.id.pmn_dangwei)
    PlusMinusNum pmnDangwei;
    @Bind(R.id.sw_sd)
    SwitchButton swSd;
    @Bind(R.id.sw_zd)
    SwitchButton swZd;
    @Bind(R.id.sw_yy)
    SwitchButton swYy;
    @Bind(R.id.sw_ld)
    SwitchButton swLd;
    @Bind(R.id.ll_content_sd)
    LinearLayout llContentSd;
    @Bind(R.id.ll_content_zd)
    LinearLayout llContentZd;
    @Bind(R.id.ll_content_yy)
    LinearLayout llContentYy;
    @Bind(R.id.chartview)
    ChartView chartview;

    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_week)
    TextView tvWeek;
    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.tv_weather)
    TextView tvWeather;
    @Bind(R.id.tv_outaqi)
    TextView tvOutaqi;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_pm_title)
    TextView tvPmTitle;
    @Bind(R.id.tv_cho_title)
    TextView tvChoTitle;
    @Bind(R.id.tv_tvoc_title)
    TextView tvTvocTitle;
    @Bind(R.id.tv_co2_title)
    TextView tvCo2Title;
    @Bind(R.id.tv_chart_title)
    TextView tvChartTitle;
    @Bind(R.id.ll_location)
    LinearLayout llLocation;
    @Bind(R.id.tv_sd_title)
    TextView tvSdTitle;
    @Bind(R.id.tv_yytip)
    TextView tvYytip;
    @Bind(R.id.ll_hindcontent)
    LinearLayout llHindcontent;
    @Bind(R.id.rl_history_content)
    LinearLayout rlHistoryContent;
    @Bind(R.id.iv_lock)
    ImageView ivLock;
    @Bind(R.id.iv_unlock)
    ImageView ivUnlock;

    /**
     * Created in showGroupInfo. modData, modOnOffState, moveToPosition and the timer paths check
     * it for null and skip their work until the first device list arrives.
     */
    private DataAdapter dataAdapter;
    /**
     * Taken from the air status in 2005 and 1000 messages. While it is true, updateDW disables the
     * fan-level control.
     */
    private boolean airCondition;//空调状态
    /**
     * The last fan level confirmed by the device. When a level command fails, the control is reset
     * to this value.
     */
    private int dwTemp;//档位调节
    /**
     * The level asked for by the last pmnDangwei change. The workType 6 reply shows it on success
     * or overwrites it with dwTemp on failure.
     */
    private int dwLevel;//发出消息内容
    private CountDownTimer timer_down;//倒计时
    /**
     * Seconds left in manual mode as the device reports them. changgeModel passes this value to
     * startTimeLeft when it enters NS_SD, so it must be set before that call.
     */
    private long mLeftTime;//设置工作时间
    /**
     * Hours read from pmnSpeed when the manual switch changes; the command carries this value
     * times 3600.
     */
    private long sDTime;//设置工作时间
    private long mTempLeftTime;//设置工作时间

    /**
     * The auto-mode thresholds from the last 2005 or 1000 message, also edited by btn_zdset_ok. It
     * stays null until one of those messages arrives, and loopGetState and the auto editor read
     * it.
     */
    private ZDBean zdBeanChache;//自动模式的缓存值

    /**
     * Counter that rollList advances on each tick. It starts at -1 so that the first tick selects
     * row 0.
     */
    private int index = -1;
    /**
     * Layout manager of the device list, created with the adapter in showGroupInfo and read by
     * moveToPosition and RecyclerViewListener.
     */
    private LinearLayoutManager ll;

    /**
     * Counts timer ticks while GlobalField.IS_HTTP_FAIL is set. initTimer uses it to decide when
     * to reload the device list, and showGroupInfo resets it to 0.
     */
    private int countHttp = 0;

    /**
     * One Gson instance parses every incoming message and serializes every outgoing command on the
     * main thread.
     */
    private Gson gson = new Gson();
    /**
     * Time of the last touch release while unlocked, which the lock timer compares against. It is
     * set at creation and on unlocking.
     */
    public static long CURRTIME;

    private List<ItemBean> itemBeans = new ArrayList<>();
    /**
     * The list and clock timer scheduled by initTimer and cancelled in onDestroy.
     */
    private Timer timer = new Timer();
    /**
     * The idle-lock timer. onCreate creates it only after the token check passes, so it can still
     * be null in onDestroy.
     */
    private Timer eventTimer;
    private int bitNum;
    /**
     * x labels of the chart, such as "11日5h", in plotting order. The map below uses the same
     * strings as keys to hold the value of each point.
     */
    private List<String> xValue = new ArrayList<>();
    private List<String> yValue = new ArrayList<>();
    private Map<String, Float> value = new HashMap<>();
    /**
     * The reading the chart shows: "pm25", "tvoc", "sd" or "wd". It goes with every history
     * request and picks the y-axis scale in showYByMax.
     */
    private String historyType = "pm25";
    private MainPresenter mainPresenter;
    private String[] allItems = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};  //多选列表的内容
    private boolean[] checks = new boolean[]{false, false, false, false, false, false, false}; //多选是否被选中
    private List<String> chooseItems = new ArrayList<>(); // 已经选择的多项
    /**
     * 0 for once, 1 for every day, 2 for chosen weekdays. It also serves as the preselected index
     * of the repeat picker.
     */
    private int repType;//重复类型
    /**
     * Copied from the schedule group opened in the editor, and sent by submit as that group's
     * theGroup.
     */
    private int groupId;//预约组号
    /**
     * The weekday dialog. Its buttons dismiss it through this field because it is assigned only
     * after the builder is set up.
     */
    private AlertDialog alertDialog;
    /**
     * True while the schedule editor is open: iv_yy_set sets it and tv_yy1back clears it. While it
     * is true, a workType 4 reply only shows "预约设置成功" and skips the swYy feedback.
     */
    private boolean isYYset = false;
    /**
     * Day offset of the chart data, from 0 for today down to -7. AllUtils.getNowDayOffset turns it
     * into the date sent with history requests.
     */
    private int dateCount = 0;
    /**
     * mIndex and move pass a target row from moveToPosition to RecyclerViewListener when the row
     * is below the visible range.
     */
    private int mIndex;
    private boolean move = false;
    /**
     * Receives the MQTT messages posted by the subscription callback, so parsing and view updates
     * run on the main thread.
     */
    private Handler handler;
    /**
     * The mode tab selected on the control page, as a view id. It starts on the manual tab, and
     * updateState redraws the tabs from it.
     */
    private int checkModelId = R.id.ll_sd;
    /**
     * 1 for the device list, 2 for the control page of GlobalField.NOW_DEVICE. It gates handleMsg,
     * the chart taps and the lock buttons.
     */
    private int page_index = 1;
    /**
     * Mode codes the device reports as enabled, without duplicates because addState is used to
     * fill it. delModel removes a code when the manual countdown ends.
     */
    private List<Integer> allState = new ArrayList<>();
    /**
     * The schedule group that compareTime found running now. It is set to null when none runs, and
     * swYy's listener and workType 4 replies read its group.
     */
    private FixTime nowYYtime = new FixTime();
    private FixTime chooseTime;
    /**
     * The information menu. The lock timer dismisses it and its dialog when the screen locks.
     */
    private InformationCenterPopWindown popWindown;
    /**
     * The screen starts locked. Opening a device and the information menu require it to be
     * unlocked.
     */
    private boolean isLock = true;

    /**
     * 判断是否是今天
     *
     * @param date 判断
     * @return
     */
    public static boolean isToday(Date date) {
        Calendar current = Calendar.getInstance();
        current.setTime(new Date());

        Calendar today = Calendar.getInstance();

        today.setTime(date);
        // Only the calendar day counts, in the default time zone: 23:59 yesterday and 00:01 today
        // are on different days.
        if (current.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && current.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && current.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * The bounds are strict. With begin 08:00 and end 10:00, 08:00 and 10:00 both return false and
     * 08:01 returns true.
     */
    public static boolean belongCalendar(Date nowTime, Date beginTime, Date endTime) {
        //设置当前时间
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        //设置开始时间
        Calendar begin = Calendar.getInstance();
        begin.setTime(beginTime);

        //设置结束时间
        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        //处于开始时间之后，和结束时间之前的判断
        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }

    // 初始化View
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The storage request runs before the token check, so it is asked for even when the
        // activity exits right after.
        requestPermissions();
        // isLock starts true, so the lock timer does nothing until checkPwd unlocks the screen and
        // sets this time again.
        CURRTIME = System.currentTimeMillis();
        ButterKnife.bind(this);
        // With no token, onTokenFail takes over and initView and the lock timer are never started.
        if (TextUtils.isEmpty(getToken())) {
            onTokenFail();
            return;
        }
        // The shared list is emptied so that the device list loaded by getGroup does not land on
        // rows left by an earlier screen.
        GlobalField.allGroupInfos.clear();
        initView();
        eventTimer = new Timer();
        // Runs at once and then every 30 seconds on the timer thread. Because idle time must
        // exceed 60000 ms, locking happens between 60 and 90 seconds after the last release: a
        // release at 0 s is checked at about 30, 60 and 90 s.
        eventTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - CURRTIME > 60000 && !isLock) {
                    // isLock is set on the timer thread before the UI work is posted, so later
                    // ticks do not post the lock again.
                    isLock = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "你已1分钟未操作平板,程序即将自动锁定", Toast.LENGTH_LONG).show();
                            ivLock.setVisibility(View.VISIBLE);
                            ivUnlock.setVisibility(View.GONE);
                            if (popWindown != null && popWindown.isShowing()) {
                                popWindown.dismiss();
                            }
                            if (popWindown != null && popWindown.dialog != null && popWindown.dialog.isShowing()) {
                                popWindown.dialog.dismiss();
                            }
                        }
                    });
                }
            }
        }, 0, 30000);
    }

    public void requestPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_STORAGE);
    }


    private ObjectAnimator animatorSD;
    private ObjectAnimator animatorZD;
    private ObjectAnimator animatorYY;
    private ObjectAnimator animatorLD;

    /**
     * Builds one rotation animator per mode icon, from 0 to 360 degrees. startAnimation sets the
     * duration and repeat before each start. onConfigurationChanged calls this again because the
     * animators hold the old icon views.
     */
    private void initAnimator() {
        animatorSD = ObjectAnimator.ofFloat(ivSd, "rotation", 0f, 360f);
        animatorSD.setRepeatMode(ValueAnimator.RESTART);
        animatorZD = ObjectAnimator.ofFloat(ivZd, "rotation", 0f, 360f);
        animatorZD.setRepeatMode(ValueAnimator.RESTART);
        animatorYY = ObjectAnimator.ofFloat(ivYy, "rotation", 0f, 360f);
        animatorYY.setRepeatMode(ValueAnimator.RESTART);
        animatorLD = ObjectAnimator.ofFloat(ivLd, "rotation", 0f, 360f);
        animatorLD.setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Titles come first because the views are already bound. initMQTT subscribes before
        // initHandler creates handler, and the subscription callback reads handler only when a
        // message arrives.
        initLayout();
        updateDate();
        initMQTT();
        initHandler();
        initHistoryView();
        initAnimator();
        initOperate();

        // The presenter is created after the views and listeners are set up, and getGroup then
        // starts loading the device list.
        mainPresenter = new MainPresenter(this);
        mainPresenter.getGroup();
        //GPS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions();
        } else {
            initLocation();
        }

        initTimer();
    }

    private void initTimer() {
        // First run after 3 seconds, then every 8 seconds, on the Timer's own thread. All view
        // work below is therefore posted with runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Counts ticks only while the HTTP failure flag is set. After a successful load,
                // showGroupInfo sets the counter back to 0.
                if (GlobalField.IS_HTTP_FAIL) {
                    countHttp++;
                }

                // At the 500th counted tick the failure flag is cleared, which stops the counting.
                // countHttp stays at 500 until showGroupInfo resets it.
                if (countHttp == 500) {
                    GlobalField.IS_HTTP_FAIL = false;
                }

                // The list is reloaded whenever countHttp is 8, 17, 26 and so on. At 0, after a
                // good load, nothing is reloaded; at 500, 500 % 9 is 5, so reloads stop too.
                if (countHttp % 9 == 8) {
                    mainPresenter.getGroup();
                }
                // With two or more devices, rollList moves the selection and updates the clock.
                if (GlobalField.allGroupInfos != null && GlobalField.allGroupInfos.size() > 1) {
                    rollList();
                } else {
                    // rollList refreshes the clock; with fewer than two devices this does.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateDate();
                        }
                    });
                    // With exactly one device, the adapter gets the shared list again on each
                    // tick, which shows row changes made by modData and modOnOffState. With no
                    // devices, only the clock changes.
                    if (GlobalField.allGroupInfos.size() == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dataAdapter != null) {
                                    dataAdapter.setLists(GlobalField.allGroupInfos);
                                }
                                for (int i = 0; i < GlobalField.allGroupInfos.size(); i++) {
                                    Log.d("=====>", "initTimer: " + GlobalField.allGroupInfos.get(i).toString());
                                }
                            }
                        });
                    }
                }
            }
        }, 3000, 8000);
    }


    private void initLayout() {

        // Each title has a second line with its unit at 70% size. The span runs from the index
        // after "\n" to the string's end: "PM2.5" is 5 characters and "\n" is at index 5, so the
        // unit spans 6 to 13. Changing a text means recomputing both indices, or setSpan throws.
        Spannable sp0 = new SpannableString("PM2.5\n(μg/m³)");
        sp0.setSpan(new RelativeSizeSpan(0.7f), 6, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPmTitle.setText(sp0);

        Spannable sp1 = new SpannableString("甲醛\n(mg/m³)");
        sp1.setSpan(new RelativeSizeSpan(0.7f), 3, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvChoTitle.setText(sp1);

        Spannable sp = new SpannableString("湿度\n(%RH)");
        sp.setSpan(new RelativeSizeSpan(0.7f), 3, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSdTitle.setText(sp);

        Spannable sp2 = new SpannableString("TVOC\n(mg/m³)");
        sp2.setSpan(new RelativeSizeSpan(0.7f), 5, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTvocTitle.setText(sp2);

        Spannable sp3 = new SpannableString("CO2\n(ppm)");
        sp3.setSpan(new RelativeSizeSpan(0.7f), 4, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCo2Title.setText(sp3);
    }

    /**
     * Subscribes to "app/<id>". The id is the enterprise manager id for user type "6" and
     * getLoginUserId otherwise. The callback only sorts messages by topic and posts them to handler,
     * so parsing and view updates happen on the main thread.
     */
    private void initMQTT() {
        String userType = getUserType();
        String topic = getLoginUserId();
        if (userType.equals("6")) {
            topic = getEnterpriseManagerId();
        }
        Log.d("1212121", "initMQTT: " + topic);
        Log.d("1212121", "initMQTT: " + getEnterpriseManagerId());
        Log.d("1212121", "initMQTT: " + getClientId());
        initClient(getClientId(), "app/" + topic, new CallMqMsg() {
            @Override
            public void getMqMsg(String mqttMsg, String topic) {
                // Empty payloads are logged and dropped before they reach handler.
                if (mqttMsg == null || mqttMsg.length() == 0 || "".equals(mqttMsg)) {
                    Log.d("===>", "getMqMsg: 空空空空空空空空空空空空空空");
                    return;
                }
                // what is 1 for the group topic and 2 for this client's own topic. Any other topic
                // leaves what at 0, which handleMessage ignores.
                Message msg = new Message();
                String clientId = getLoginUserId();
                // Rebuilds the same id that initMQTT subscribed with, so the user type "6" rule
                // applies here too.
                if (topic.contains("app/" + (getUserType().equals("6") ? getEnterpriseManagerId() : clientId))) {//群控消息
                    msg.what = 1;
                } else if (topic.contains("client/" + getClientId())) {//控制单个设备的消息
                    msg.what = 2;
                }
                msg.obj = mqttMsg;
                handler.sendMessage(msg);
            }
        });
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {// 群控
                    MQTTres fs = null;
                    try {
                        // Malformed JSON is logged and the message is dropped.
                        fs = gson.fromJson(msg.obj.toString(), MQTTres.class);
                    } catch (JsonSyntaxException e) {
                        Log.e(TAG, "json数据解析错误");
                        return;
                    }
                    String clientId = fs.getClientId();
                    int type = fs.getWorkType();

                    // Status and command replies go to handleMsg, which only acts for the device
                    // open on page 2. Sensor readings (2002) and online changes (2001) update the
                    // list row of any device; online changes also reach handleMsg.
                    switch (type) {
                        case 6:
                        case 2:
                        case 1000:
                        case 3:
                        case 4:
                        case 1:
                            handleMsg(msg.obj.toString());
                            break;
                        case 2002:
                            // The data field is turned back into a string with toString and parsed
                            // a second time as SensorData.
                            String data = fs.getData().toString();
                            SensorData sensorData = gson.fromJson(data, SensorData.class);
                            // The list row is updated for any device. The top panel is updated
                            // only when the control page is open for the sender. page_index is
                            // checked first because NOW_DEVICE is null after going back to the
                            // list.
                            modData(clientId, sensorData);
                            if (page_index == 2 && GlobalField.NOW_DEVICE.getEquipmentNo().equals(fs.getClientId())) {
                                DevShow devShow = new DevShow();
                                devShow.setWendu("" + sensorData.getSensorDate().getWd());
                                devShow.setShidu("" + sensorData.getSensorDate().getSd());
                                devShow.setPm25("" + sensorData.getSensorDate().getPm25());
                                // The AQI shown is computed here from PM2.5 by getAQIByPM.
                                devShow.setAqi(getAQIByPM(sensorData.getSensorDate().getPm25()));
                                devShow.setTvoc("" + sensorData.getSensorDate().getTvoc());
                                devShow.setCho("" + sensorData.getSensorDate().getCh2o());
                                devShow.setEquipmentAlias(GlobalField.NOW_DEVICE.getEquipmentAlias());
                                Log.d("=====>NOW_DEVICE", "handleMessage: " + GlobalField.NOW_DEVICE.getEquipmentAlias());
                                updateTopValue(devShow);
                            }
                            break;
                        case 2001:
                            String onlineData = fs.getData().toString();
                            // The online flag is stored on the device's list row. handleMsg then
                            // acts on it only if this device is the one open on the control page.
                            OnlineBean bean = gson.fromJson(onlineData, OnlineBean.class);
                            int state = bean.getOnline();
                            modOnOffState(clientId, state);
                            handleMsg(msg.obj.toString());
                            break;
                        case 2005:
                            handleMsg(msg.obj.toString());
                            break;
                    }
                } else if (msg.what == 2) {// 单设备控制
                    MQTTres fs = null;
                    try {
                        fs = gson.fromJson(msg.obj.toString(), MQTTres.class);
                        Log.d("=====>type2", "handleMessage: " + fs.toString());
                    } catch (JsonSyntaxException e) {
                        Log.e("qmtt", "exception************JsonSyntaxException********");
                        return;
                    }
                }
            }
        };
    }

    /**
     * Sets the online flag on each row whose equipment number matches clientId, then gives the
     * adapter the list again. With no adapter yet, nothing changes.
     */
    private void modOnOffState(String clientId, int state) {
        if (dataAdapter == null) {
            return;
        }
        for (int i = 0; i < GlobalField.allGroupInfos.size(); i++) {
            for (int j = 0; j < GlobalField.allGroupInfos.size(); j++) {
                if (clientId.equals(GlobalField.allGroupInfos.get(i).getEquipmentNo())) {
                    GlobalField.allGroupInfos.get(i).setEquipmentOnline(state);
                    dataAdapter.setLists(GlobalField.allGroupInfos);
                    if (GlobalField.allGroupInfos.get(i).getEquipmentAlias().contains("1111")) {
                        Log.d("=====>", "modOnOffState: " + GlobalField.allGroupInfos.get(i).toString());
                    }
                }
            }
        }
    }

    private void handleMsg(String msgIn) {
        int type = -1;
        // The message is parsed again here, since handleMsg also takes raw strings from several
        // cases.
        MQTTres mqttres = gson.fromJson(msgIn, MQTTres.class);
        if (mqttres == null || mqttres.getClientId() == null) {
            return;
        }
        // The list page ignores control messages. This return also keeps NOW_DEVICE, which is null
        // there, from being read.
        if (page_index == 1) {
            return;
        }
        // type stays -1 for messages from any other device, so they end at the check below.
        if (mqttres.getClientId().equals(GlobalField.NOW_DEVICE.getEquipmentNo())) {
            type = mqttres.getWorkType();
        }
        boolean success = mqttres.isSuccess();
        // A reply whose type equals the work type cached in GlobalField.retys sets its retry time
        // to 2. Each command send sets it back to 0 before sending.
        if (GlobalField.retys.getWorkTypeCache() == type) {
            GlobalField.retys.setRetryTime(2);
        }
        if (type == -1) {
            return;
        }
        switch (type) {
            // Full status of the open device: air switch, fan level, enabled modes, countdown and
            // the auto and schedule settings.
            case 2005:
                String data = gson.toJson(mqttres.getData());
                AutoBean beanFix = gson.fromJson(data, AutoBean.class);
                AutoBean.AirStatusBean status = beanFix.getAirStatus();
                airCondition = status.isAirSwitch();
                pmnDangwei.setNum(status.getStall());
                dwTemp = pmnDangwei.getNum();
                AutoBean.WorkModelBean workModel = beanFix.getWorkModel();
                String model = workModel.getWorkType();
                // This local nowState hides the field. Below, changgeModel gets the field as the
                // old state and this local as the new one.
                int nowState = workModel.getCurrentWorkState();
                // State 0 becomes NS_DJ. Other values are used directly as mode codes, so 3 stands
                // for NS_ZD.
                if (nowState == 0) {
                    nowState = NS_DJ;
                }
                // allState is rebuilt from the characters in the work type, in the order of the
                // checks below. A type "3,1" yields [NS_SD, NS_ZD].
                allState.clear();
                if (model.contains("1")) {//手动模式
                    addState(NS_SD);
                    // In this message the countdown is a string of seconds; in the 1000 message it
                    // is already a number.
                    mLeftTime = Long.parseLong(workModel.getWorkinfo().getManualMode().getCountDown());
                }

                if (model.contains("3")) {//自动模式
                    addState(NS_ZD);
                }

                if (model.contains("4")) {//预约模式
                    addState(NS_YY);
                }

                if (model.contains("2")) {//联动模式
                    addState(NS_LD);
                }
                //自动模式
                zdBeanChache = workModel.getWorkinfo().getAutoMode();
                //预约模式
                GlobalField.allOrders = workModel.getWorkinfo().getReservationMode();
                // The schedule tip is set first. loopGetState then runs compareTime again, and its
                // result is shown while a group runs.
                updateYYValue(GlobalField.allOrders);
                updateZDValue(zdBeanChache);
                loopGetState(allState);
                // mLeftTime was set above, so entering manual mode starts the countdown from the
                // new value.
                changgeModel(this.nowState, nowState);
                updateDW();
                // updateState and updateDW read nowState, so they must run after changgeModel has
                // moved it.
                updateState(checkModelId);

                // Only turns switches on. A switch whose mode is missing from allState keeps its
                // current position here.
                checkAllModel(allState);
                break;
            case 1:
                // Replies to the manual switch command. On failure the switch is flipped back with
                // setCheckedNoEvent, so its listener does not send another command.
                if (success) {
                    if (swSd.isChecked()) {
                        showToast("手动模式开启成功");
                    } else {
                        showToast("手动模式关闭成功");
                    }
                } else {
                    if (swSd.isChecked()) {
                        showToast("手动模式开启失败");
                        swSd.setCheckedNoEvent(false);
                    } else {
                        showToast("手动模式关闭失败");
                        swSd.setCheckedNoEvent(true);
                    }
                }
                break;
            case 2:
                // Reply to the linkage switch, handled like the manual one.
                if (success) {
                    if (swLd.isChecked()) {
                        showToast("联动模式开启成功");
                    } else {
                        showToast("联动模式关闭成功");
                    }
                } else {
                    if (swLd.isChecked()) {
                        showToast("联动模式开启失败");
                        swLd.setCheckedNoEvent(false);
                    } else {
                        showToast("联动模式关闭失败");
                        swLd.setCheckedNoEvent(true);
                    }
                }
                break;
            case 3:
                // Reply to the auto switch. btn_zdset_ok also ends up here, because it turns swZd
                // on through its listener.
                if (success) {
                    if (swZd.isChecked()) {
                        showToast("自动模式开启成功");
                    } else {
                        showToast("自动模式关闭成功");
                    }
                } else {
                    if (swZd.isChecked()) {
                        showToast("自动模式开启失败");
                        swZd.setCheckedNoEvent(false);
                    } else {
                        showToast("自动模式关闭失败");
                        swZd.setCheckedNoEvent(true);
                    }
                }
                break;
            case 4:
                // While the schedule editor is open, every workType 4 reply, including a failed
                // one, only shows the saved toast.
                if (isYYset) {
                    showToast("预约设置成功");
                } else {
                    // No schedule group is running, so there is no group to update.
                    if (nowYYtime == null) {
                        return;
                    }
                    if (success) {
                        if (swYy.isChecked()) {
                            // Updates the local switch flag of the running group so that
                            // updateYYValue recomputes the tip and swYy.
                            upYYState(nowYYtime.getTheGroup(), true);
                            showToast("预约时间开启成功");
                        } else {
                            upYYState(nowYYtime.getTheGroup(), false);
                            showToast("预约时间关闭成功");
                        }
                    } else {
                        if (swYy.isChecked()) {
                            showToast("预约时间开启失败");
                            swYy.setCheckedNoEvent(false);
                        } else {
                            showToast("预约时间关闭失败");
                            swYy.setCheckedNoEvent(true);
                        }
                    }
                }

                break;
            case 120:
                if (success) {
                    showToast("设备重启成功");
                } else {
                    showToast("设备重启失败");
                }
                break;
            case 6:

                if (success) {
                    // On success the control's current number becomes the confirmed level. On
                    // failure the control goes back to dwTemp: at level 2, a press to 3 that fails
                    // shows 2 again.
                    dwTemp = pmnDangwei.getNum();
                    showToast("风速已调节至" + dwLevel + "档");
                    pmnDangwei.setNum(dwLevel);
                } else {
                    dwLevel = dwTemp;
                    pmnDangwei.setNum(dwLevel);
                    showToast("风速调节失败");
                }
                break;
            case 1000:
                // Reply to sendConnMQTT. It carries the same full status as 2005, so the offline
                // banner is hidden.
                tvLx.setVisibility(View.GONE);
                String firstData = gson.toJson(mqttres.getData());
                FirstBean firstBean = gson.fromJson(firstData, FirstBean.class);
                FirstBean.AirStatusBean firstStatus = firstBean.getAirStatus();
                airCondition = firstStatus.isAirSwitch();
                pmnDangwei.setNum(firstStatus.getStall());
                dwTemp = pmnDangwei.getNum();
                FirstBean.WorkModelBean firstWorkModel = firstBean.getWorkModel();
                String firstModel = firstWorkModel.getWorkType();
                int firstState = firstWorkModel.getCurrentWorkState();
                if (firstState == 0) {
                    firstState = NS_DJ;
                }
                allState.clear();
                if (firstModel.contains("1")) {//手动模式
                    addState(NS_SD);
                    // The countdown arrives as a number here, already in seconds.
                    mLeftTime = firstWorkModel.getWorkinfo().getManualMode().getCountDown();
                }

                if (firstModel.contains("3")) {//自动模式
                    addState(NS_ZD);
                }

                // 此消息中类型2对应预约，类型4对应联动
                if (firstModel.contains("2")) {
                    addState(NS_YY);
                }

                if (firstModel.contains("4")) {
                    addState(NS_LD);
                }
                //预约模式
                GlobalField.allOrders = firstWorkModel.getWorkinfo().getReservationMode();
                updateYYValue(GlobalField.allOrders);
                //自动模式
                zdBeanChache = firstWorkModel.getWorkinfo().getAutoMode();
                updateZDValue(zdBeanChache);
                loopGetState(allState);
                changgeModel(this.nowState, firstState);
                updateDW();
                updateState(checkModelId);

                checkAllModel(allState);
                break;
            case 2001:
                // The open device went offline (0) or came back (1). On 1, the full status is
                // asked for again.
                String onlineData = mqttres.getData().toString();
                OnlineBean bean = gson.fromJson(onlineData, OnlineBean.class);
                int onlineState = bean.getOnline();
                onOffState(onlineState);
                break;
        }
    }

    /**
     * Changes only the first group with this number, then stops.
     */
    private void upYYState(int theGroup, boolean b) {
        for (int i = 0; i < GlobalField.allOrders.size(); i++) {
            if (theGroup == GlobalField.allOrders.get(i).getTheGroup()) {
                GlobalField.allOrders.get(i).setSwitch(b);
                updateYYValue(GlobalField.allOrders);
                break;
            }
        }
    }

    private void updateDW() {
        if (airCondition) {
            tvKtstate.setText("空调状态：开");
        } else {
            tvKtstate.setText("空调状态：关");
        }

        // The level control is locked in auto mode, in standby, or while the air switch is on.
        if (nowState == NS_ZD || airCondition || nowState == NS_DJ) {
            pmnDangwei.setCanclick(false);
        } else {
            pmnDangwei.setCanclick(true);
        }
    }


    /**
     * Removes the first occurrence of i from the list passed in. It returns that list, or null
     * when i is absent, in which case the list is unchanged.
     */
    private List<Integer> delModel(int i, List<Integer> allState) {
        for (int index = 0; index < allState.size(); index++) {
            if (allState.get(index) == i) {
                allState.remove(index);
                return allState;
            }
        }
        return null;
    }

    /**
     * Runs after a mode ends. An empty list puts the page into standby. Otherwise the codes are
     * sorted in ascending order and loopGetState runs again, and changgeModel is called only if
     * nowState now differs from its value on entry.
     */
    private void checkModelVisible() {
        int oldState = nowState;
        if (allState.size() == 0) {
            nowState = NS_DJ;
            changgeModel(oldState, NS_DJ);
            return;
        }
        Collections.sort(allState);
        loopGetState(allState);
        if (oldState == nowState) {
            return;
        }
        changgeModel(oldState, nowState);
    }

    /**
     * Sets each reported mode's switch with setCheckedNoEvent, so no command goes out. Codes
     * outside the four modes are skipped.
     */
    private void checkAllModel(List<Integer> allModel) {
        if (allModel.size() == 0) {
            return;
        }
        for (int index = 0; index < allModel.size(); index++) {
            int i = allModel.get(index);
            switch (i) {
                case NS_SD:
                    swSd.setCheckedNoEvent(true);
                    break;
                case NS_LD:
                    swLd.setCheckedNoEvent(true);
                    break;
                case NS_ZD:
                    swZd.setCheckedNoEvent(true);
                    break;
                case NS_YY:
                    swYy.setCheckedNoEvent(true);
                    break;
            }
        }
    }

    /**
     * For auto mode the threshold rows are refreshed from zdBeanChache. For schedule mode
     * compareTime runs over all groups; it checks each group's switch itself.
     */
    private void loopGetState(List<Integer> allModel) {
        if (allModel.size() == 0) {
            return;
        }
        for (int index = 0; index < allModel.size(); index++) {
            int i = allModel.get(index);
            if (i == NS_ZD) {
                updateZDValue(zdBeanChache);
            } else if (i == NS_YY) {
                compareTime(GlobalField.allOrders);
            }
        }
    }


    /**
     * 更新预约值
     *
     * @param allOrders 更新预约值
     */
    private void updateYYValue(List<FixTime> allOrders) {
        // Only groups whose switch is on are checked. With 3 groups, 2 of them on and none running
        // now, the tip reads "当前设置了2组预约". A null list changes nothing.
        List<FixTime> fixTimes = new ArrayList<>();
        if (allOrders != null) {
            int count = 0;
            for (int i = 0; i < allOrders.size(); i++) {
                if (allOrders.get(i).isSwitch()) {
                    count++;
                    fixTimes.add(allOrders.get(i));
                }
            }

            if (count > 0) {
                if (compareTime(fixTimes)) {
                    // swYy is visible only while a group runs, which is when compareTime has just
                    // set nowYYtime for swYy's listener.
                    swYy.setVisibility(View.VISIBLE);
                    swYy.setCheckedNoEvent(true);
                } else {
                    nowYYtime = null;
                    tvYytip.setText("当前设置了" + count + "组预约");
                    swYy.setVisibility(View.GONE);
                    swYy.setCheckedNoEvent(false);
                }
            } else {
                nowYYtime = null;
                tvYytip.setText("当前未进行任何预约");
                swYy.setVisibility(View.GONE);
                swYy.setCheckedNoEvent(false);
            }
        }
    }

    private boolean compareTime(List<FixTime> allOrders) {
        boolean isRun = false;
        //比较时间操作
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date beginTime = null;
        Date endTime = null;
        Date nowTime = null;

        Calendar scalendar = Calendar.getInstance();
        scalendar.setTime(new Date());
        int wd = scalendar.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 through Saturday as 7. This maps the day to Monday 1 through
        // Sunday 7: Sunday (1) becomes 7 and Monday (2) becomes 1.
        int day = (wd == 1) ? 7 : wd - 1;
        for (int i = 0; i < allOrders.size(); i++) {
            String beginT = allOrders.get(i).getBeginTime();
            String endT = allOrders.get(i).getEndTime();
            try {
                beginTime = sdf.parse(beginT);
                endTime = sdf.parse(endT);
                nowTime = sdf.parse(sdf.format(new Date()));
            } catch (ParseException e) {
                e.printStackTrace();
                Log.d("=========>", "compareTime: " + e.getMessage());
            }
            if (belongCalendar(nowTime, beginTime, endTime) && allOrders.get(i).isSwitch()) {//此次时间包含当前时间并且switch为true的情况下再进行是一次还是每天判断

                // Repeat type "0" runs on any day. Otherwise the list of days must contain today's
                // digit, so "1,3,5" matches on Wednesday (3). The first group that matches wins.
                if (allOrders.get(i).getRepeatType().contains("0") || allOrders.get(i).getRepeatType().contains("" + day)) {
                    nowYYtime = allOrders.get(i);
                    String yy = "[正在净化]" + beginT + "--" + endT;
                    tvYytip.setText(yy);
                    isRun = true;
                    break;
                }
            } else {
                isRun = false;
            }
        }
        return isRun;
    }

    /**
     * Only 0 and 1 are handled. Going online clears the banner and asks the device for its full
     * status.
     */
    private void onOffState(int state) {
        switch (state) {
            case 0:
                changgeModel(this.nowState, NS_LX);
                break;
            case 1:
                tvLx.setVisibility(View.GONE);
                sendConnMQTT(GlobalField.NOW_DEVICE.getEquipmentNo());
                break;

        }
    }

    /**
     * 切换模式界面
     *
     * @param oldState
     * @param newState
     */
    private void changgeModel(int oldState, int newState) {
        // First undoes the old mode's display, then shows the new one. Leaving NS_YY recomputes
        // the schedule switch. A newState outside these cases undoes the old display but leaves
        // nowState as it was.
        if (oldState == newState) {
            return;
        }
        switch (oldState) {
            case NS_LX:
                tvLx.setVisibility(View.GONE);
                break;
            case NS_SD:
                // Leaving manual mode brings back the hour picker in place of the countdown text.
                timeLeft.setVisibility(View.GONE);
                pmnSpeed.setVisibility(View.VISIBLE);
                swSd.setCheckedNoEvent(false);
                animatorSD.cancel();

                break;
            case NS_LD:
                animatorLD.cancel();
                break;
            case NS_ZD:
                animatorZD.cancel();
                break;
            case NS_YY:
                updateYYValue(GlobalField.allOrders);
                animatorYY.cancel();
                break;
        }
        switch (newState) {
            case NS_LX:
                tvLx.setVisibility(View.VISIBLE);
                nowState = NS_LX;
                break;
            case NS_SD:
                // Entering manual mode shows the countdown in place of the hour picker and starts
                // it from mLeftTime.
                swSd.setCheckedNoEvent(true);
                pmnSpeed.setVisibility(View.GONE);
                timeLeft.setVisibility(View.VISIBLE);
                startTimeLeft(mLeftTime);
                startAnimation(ivSd, animatorSD);
                nowState = NS_SD;
                break;
            case NS_LD:
                swLd.setCheckedNoEvent(true);
                startAnimation(ivLd, animatorLD);
                nowState = NS_LD;
                break;
            case NS_ZD:
                swZd.setCheckedNoEvent(true);
                startAnimation(ivZd, animatorZD);
                nowState = NS_ZD;
                break;
            case NS_YY:
                swYy.setCheckedNoEvent(true);
                startAnimation(ivYy, animatorYY);
                nowState = NS_YY;
                break;
            case NS_DJ:
                nowState = NS_DJ;
                break;
        }
    }


    /**
     * 动画
     */
    private void startAnimation(ImageView icon, ObjectAnimator animator) {
        // Each mode's icon becomes the fan and turns once per second, at linear speed, until
        // changgeModel cancels it.
        icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fs_w));
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

    }

    /**
     * 修改数据
     *
     * @param clientId
     * @param sensorData
     */
    private void modData(String clientId, SensorData sensorData) {
        // Updates the rows of the matching device. The adapter is not given the list here; the
        // next tick of initTimer does that, so the list can lag up to 8 seconds.
        if (dataAdapter == null) {
            return;
        }
        for (int i = 0; i < GlobalField.allGroupInfos.size(); i++) {
            for (int j = 0; j < GlobalField.allGroupInfos.size(); j++) {
                if (clientId.equals(GlobalField.allGroupInfos.get(i).getEquipmentNo())) {
                    GlobalField.allGroupInfos.get(i).setAqi(getAQIByPM(sensorData.getSensorDate().getPm25()));
                    GlobalField.allGroupInfos.get(i).setPm25(sensorData.getSensorDate().getPm25() + "");
                    GlobalField.allGroupInfos.get(i).setCho(sensorData.getSensorDate().getCh2o() + "");
                    GlobalField.allGroupInfos.get(i).setShidu(sensorData.getSensorDate().getSd() + "");
                    GlobalField.allGroupInfos.get(i).setWendu(sensorData.getSensorDate().getWd() + "");
                    // A device that sends readings is online, even when its online message (2001) was missed.
                    if (GlobalField.allGroupInfos.get(i).getEquipmentOnline() == 0) {
                        GlobalField.allGroupInfos.get(i).setEquipmentOnline(1);
                    }
                    GlobalField.allGroupInfos.get(i).setJhstate(sensorData.getSensorDate().getCurrentWorkState());
                }
            }
        }
    }

    /**
     * 设置倒计时
     *
     * @param seconds
     */
    private void startTimeLeft(long seconds) {
        // Only one countdown runs at a time; the old one is cancelled first.
        if (timer_down != null) {
            // timer_down is kept so that onDestroy and the next call can cancel it.
            timer_down.cancel();
        }
        // Ticks every 30 seconds and rounds down to whole minutes: 5400 s shows "还剩1小时30分钟", and
        // 45 s shows "还剩不到1分钟". With 0 seconds it finishes at once.
        timer_down = new CountDownTimer(seconds * 1000, 30 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = (millisUntilFinished / 1000);
                long hour = second / (60 * 60);
                String hourStr = (hour == 0) ? "" : hour + "小时";
                long minute = ((second % (60 * 60)) / 60);
                String minuteStr = (minute == 0) ? "不到1分钟" : minute + "分钟";
                timeLeft.setText("还剩" + hourStr + minuteStr);
            }

            @Override
            public void onFinish() {
                // Manual mode ends here, on the local clock, without a device message. The switch
                // is turned off without sending a command, the mode is removed, and the next mode,
                // tab and level control are drawn again.
                timeLeft.setVisibility(View.GONE);
                pmnSpeed.setVisibility(View.VISIBLE);
                swSd.setCheckedNoEvent(false);
                delModel(NS_SD, allState);
                checkModelVisible();
                updateState(checkModelId);
                updateDW();
            }
        };
        timer_down.start();
    }

    /**
     * 模式开关启动
     */
    private void initOperate() {
        // Each listener sends its command when the user flips the switch, or when setChecked is
        // called. setCheckedNoEvent changes the switch without calling it.
        swSd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The hour picker value becomes seconds: 2 hours gives countDown 7200. cmd carries
                // "true" or "false".
                sDTime = pmnSpeed.getNum();
                MqttBean<Object> mqttBean = new MqttBean<>();
                SDBean sDBean = new SDBean();
                sDBean.setCountDown(sDTime * 3600);
                mTempLeftTime = sDTime * 3600;
                mqttBean.setT(System.currentTimeMillis());
                mqttBean.setCmd(isChecked + "");
                mqttBean.setWorkType(1);
                mqttBean.setClientId(getClientId());
                mqttBean.setData(sDBean);
                mqttBean.setUserid(getLoginUserId());
                final String msg = gson.toJson(mqttBean);
                if (isChecked) {
                    // Turning a mode on while two or more are already enabled asks first. Cancel
                    // turns the switch back off quietly and sends nothing. Turning a mode off
                    // never asks.
                    if (allState.size() >= 2) {
                        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(MainActivity.this)
                                .setTitle("提示")
                                .setMessage("您已经开启了" + allState.size() + "个模式，确定要继续开启？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        GlobalField.retys.setRetryTime(0);
                                        sendMqttMsg("client/" + GlobalField.NOW_DEVICE.getEquipmentNo(), msg, 1);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        swSd.setCheckedNoEvent(false);
                                    }
                                }).create();
                        alertDialog.show();
                    } else {
                        GlobalField.retys.setRetryTime(0);
                        sendMqttMsg("client/" + GlobalField.NOW_DEVICE.getEquipmentNo(), msg, 1);
                    }
                } else {
                    GlobalField.retys.setRetryTime(0);
                    sendMqttMsg("client/" + GlobalField.NOW_DEVICE.getEquipmentNo(), msg, 1);
                }
            }
        });
        swZd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The thresholds come from the rows on screen. A visible row sends its text as
                // used; a hidden row sends "" and not used. This is why btn_zdset_ok refreshes the
                // rows before turning the switch on.
                MqttBean<ZDBean> mqttBean = new MqttBean<>();
                ZDBean beanPm = new ZDBean();
                if (llVarPm.getVisibility() != View.GONE) {
                    beanPm.setPm25Exceed(zdPmValue.getText().toString());
                    beanPm.setPm25Isused(true);
                } else {
                    beanPm.setPm25Exceed("");
                    beanPm.setPm25Isused(false);
                }
                if (llVarTvoc.getVisibility() != View.GONE) {
                    beanPm.setTvocExceed(zdTvocValue.getText().toString());
                    beanPm.setTvocIsused(true);
                } else {
                    beanPm.setTvocExceed("");
                    beanPm.setTvocIsused(false);
                }
                if (llVarCho.getVisibility() != View.GONE) {
                    beanPm.setCh2oExceed(zdChoValue.getText().toString());
                    beanPm.setCh2oIsused(true);
                } else {
                    beanPm.setCh2oExceed("");
                    beanPm.setCh2oIsused(false);
                }
                mqttBean.setT(System.currentTimeMillis());
                mqttBean.setCmd(isChecked + "");
                mqttBean.setWorkType(3);
                mqttBean.setUserid(getLoginUserId());
                mqttBean.setData(beanPm);
                final String msg = gson.toJson(mqttBean);
                if (isChecked) {
                    if (allState.size() >= 2) {
                        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(MainActivity.this)
                                .setTitle("提示")
                                .setMessage("您已经开启了" + allState.size() + "个模式，确定要继续开启？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        GlobalField.retys.setRetryTime(0);
                                        sendMqttMsg("client/" + GlobalField.NOW_DEVICE.getEquipmentNo(), msg, 3);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        swZd.setCheckedNoEvent(false);
                                    }
                                }).create();
                        alertDialog.show();
                    } else {
                        GlobalField.retys.setRetryTime(0);
                        sendMqttMsg("client/" + GlobalField.NOW_DEVICE.getEquipmentNo(), msg, 3);
                    }
                } else {
                    GlobalField.retys.setRetryTime(0);
                    sendMqttMsg("client/" + GlobalField.NOW_DEVICE.getEquipmentNo(), msg, 3);
                }
            }
        });
        swYy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sends the running group, read from nowYYtime, with its switch set to the new
                // position. The reply is handled by upYYState through workType 4.
                MqttBean<Object> mqttBean = new MqttBean<>();
                final List<FixTime> fixTimes = new ArrayList<>();
                FixTime fixTime = new FixTime();
                fixTime.setBeginTime(nowYYtime.getBeginTime());
                fixTime.setEndTime(nowYYtime.getEndTime());
                fixTime.setSwitch(isChecked);
                fixTime.setRepeatType(nowYYtime.getRepeatType());
                fixTime.setTheGroup(nowYYtime.getTheGroup());
                fixTimes.add(fixTime);
                mqttBean.setT(System.currentTimeMillis());
                mqttBean.setCmd(isChecked + "");
                mqttBean.setWorkType(4);
                mqttBean.setClientId(getClientId());
                mqttBean.setData(fixTimes);
                mqttBean.setUserid(getLoginUserId());
                final String msg = gson.toJson(mqttBean);
                GlobalField.retys.setRetryTime(0);
                sendMqttMsg("client/" + GlobalField.NOW_DEVICE.getEquipmentNo(), msg, 4);

            }
        });
        swLd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The linkage command carries only the on or off flag and an empty data object.
                MqttBean<Object> mqttBean = new MqttBean<>();
                mqttBean.setT(System.currentTimeMillis());
                mqttBean.setCmd(isChecked + "");
                mqttBean.setWorkType(2);
                mqttBean.setUserid(getLoginUserId());
                mqttBean.setClientId(getClientId());
                mqttBean.setData(new Object());
                final String msg = gson.toJson(mqttBean);
                if (isChecked) {
                    if (allState.size() >= 2) {
                        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(MainActivity.this)
                                .setTitle("提示")
                                .setMessage("您已经开启了" + allState.size() + "个模式，确定要继续开启？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        GlobalField.retys.setRetryTime(0);
                                        sendMqttMsg("client/" + GlobalField.NOW_DEVICE.getEquipmentNo(), msg, 2);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        swLd.setCheckedNoEvent(false);
                                    }
                                }).create();
                        alertDialog.show();
                    } else {
                        GlobalField.retys.setRetryTime(0);
                        sendMqttMsg("client/" + GlobalField.NOW_DEVICE.getEquipmentNo(), msg, 2);
                    }
                } else {
                    GlobalField.retys.setRetryTime(0);
                    sendMqttMsg("client/" + GlobalField.NOW_DEVICE.getEquipmentNo(), msg, 2);
                }

            }
        });
        pmnDangwei.setOnNumChangeListener(new PlusMinusNum.OnNumChangeListener() {
            @Override
            public void onNumChange(View view, int num) {
                // The new level goes as the cmd string. dwLevel keeps it so that the workType 6
                // reply can confirm or undo it.
                MqttBean<Object> mqttBean = new MqttBean<>();
                mqttBean.setT(System.currentTimeMillis());
                mqttBean.setData(new Object());
                mqttBean.setCmd(String.valueOf(num));
                mqttBean.setWorkType(6);
                mqttBean.setUserid(getLoginUserId());
                mqttBean.setClientId(getClientId());
                final String msg = gson.toJson(mqttBean);
                dwLevel = num;
                GlobalField.retys.setRetryTime(0);
                sendMqttMsg("client/" + GlobalField.NOW_DEVICE.getEquipmentNo(), msg, 6);
            }
        });
    }

    /**
     * Maps PM2.5 to an AQI string, one point per unit above each band's start. 40 gives 50 + 5 =
     * "55", 120 gives "155", anything from 350 to 499 gives "400", and 500 or more gives "500".
     */
    private String getAQIByPM(int pm25) {

        if (pm25 < 35) {//1
            return "" + (1 * pm25);
        }
        if (pm25 < 75) {//1
            return "" + (50 + 1 * (pm25 - 35));
        }
        if (pm25 < 115) {//1
            return "" + (100 + 1 * (pm25 - 75));
        }
        if (pm25 < 150) {//1
            return "" + (150 + 1 * (pm25 - 115));
        }
        if (pm25 < 250) {//1
            return "" + (200 + 1 * (pm25 - 150));
        }
        if (pm25 < 350) {
            return "" + (300 + 1 * (pm25 - 250));
        }
        if (pm25 < 500) {
            return "" + (400 + 0 * (pm25 - 350));
        }
        return "500";
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.end_time, R.id.iv_unlock, R.id.iv_yy_set, R.id.iv_zd_set, R.id.ll_top_sd, R.id.ll_top_tvoc, R.id.ll_top_wd, R.id.ll_top_pm, R.id.tv_yy2back, R.id.tv_yy1back, R.id.start_time, R.id.btn_yyset_ok, R.id.ll_ld, R.id.ll_yy, R.id.ll_repeat, R.id.ll_zd, R.id.ll_sd, R.id.tv_zdback, R.id.btn_zdset_ok, R.id.iv_back, R.id.tv_lx, R.id.iv_loginout, R.id.iv_lock})
    public void onClick(View view) {
        // Handles every bound click. Several cases act only on one page or only when unlocked.
        switch (view.getId()) {
            case R.id.end_time: {
                // The time text must be "H:mm". Its two parts become the picker's starting hour
                // and minute, and type 2 writes the picked time back to endTime.
                String[] endTimes = endTime.getText().toString().split(":");
                String endHour = endTimes[0];
                String endMin = endTimes[1];
                showTimePicker(2, endHour, endMin);
                break;
            }
            case R.id.iv_back:
                // Going back to the list sets page_index to 1 together with clearing NOW_DEVICE,
                // so handleMsg and the 2002 branch stop before reading it.
                llDevctrl.setVisibility(View.GONE);
                llLvtitle.setVisibility(View.VISIBLE);
                rvData.setVisibility(View.VISIBLE);
                page_index = 1;
                GlobalField.NOW_DEVICE = null;
                break;
            case R.id.iv_lock:
                // Locking and unlocking work only on the list page.
                if (page_index != 1) {
                    return;
                }
                checkPwd();
                break;
            case R.id.iv_unlock:
                if (page_index != 1) {
                    return;
                }
                isLock = true;
                ivLock.setVisibility(View.VISIBLE);
                ivUnlock.setVisibility(View.GONE);
                showToast("锁定成功");
                break;
            case R.id.iv_yy_set:
                isYYset = true;
                toYYValueSet();
                break;
            case R.id.iv_zd_set:
                toZDValueSet();
                break;
            case R.id.ll_top_pm:
                // On the control page, tapping a top reading switches the chart to that reading,
                // for the day currently shown.
                if (page_index == 2) {
                    historyType = "pm25";
                    tvChartTitle.setText("PM2.5趋势图");
                    mainPresenter.getHistory(getCache("token"), GlobalField.NOW_DEVICE.getId(), AllUtils.getNowDayOffset(dateCount), historyType);
                }
                break;
            case R.id.ll_top_tvoc:
                if (page_index == 2) {
                    historyType = "tvoc";
                    tvChartTitle.setText("甲醛趋势图");
                    mainPresenter.getHistory(getCache("token"), GlobalField.NOW_DEVICE.getId(), AllUtils.getNowDayOffset(dateCount), historyType);
                }
                break;
            case R.id.ll_top_sd:
                if (page_index == 2) {
                    historyType = "sd";
                    tvChartTitle.setText("湿度趋势图");
                    mainPresenter.getHistory(getCache("token"), GlobalField.NOW_DEVICE.getId(), AllUtils.getNowDayOffset(dateCount), historyType);
                }
                break;
            case R.id.ll_top_wd:
                if (page_index == 2) {
                    historyType = "wd";
                    tvChartTitle.setText("温度趋势图");
                    mainPresenter.getHistory(getCache("token"), GlobalField.NOW_DEVICE.getId(), AllUtils.getNowDayOffset(dateCount), historyType);
                }
                break;
            case R.id.ll_yy:
                // Selecting a tab changes only which panel is shown; no command is sent.
                checkModelId = R.id.ll_yy;
                updateState(checkModelId);
                break;
            case R.id.tv_lx:
                llDevctrl.setVisibility(View.GONE);
                llLvtitle.setVisibility(View.VISIBLE);
                rvData.setVisibility(View.VISIBLE);
                page_index = 1;
                GlobalField.NOW_DEVICE = null;
                break;
            case R.id.iv_loginout:
                // The information menu opens only while unlocked.
                if (isLock) {
                    showToast("请先解锁再执行相关操作");
                    return;
                }
                popWindown = new InformationCenterPopWindown(this, getTokenInfo());
                popWindown.showAsDropDown(ivLoginout);
                break;
            case R.id.ll_ld:
                checkModelId = R.id.ll_ld;
                updateState(checkModelId);
                break;
            case R.id.ll_zd:
                checkModelId = R.id.ll_zd;
                updateState(checkModelId);
                break;
            case R.id.ll_sd:
                checkModelId = R.id.ll_sd;
                updateState(checkModelId);
                break;
            case R.id.btn_zdset_ok:
                if (!checkSetValid()) {
                    return;
                }
                // Checks the editor first; while a value is invalid the editor stays open and
                // nothing is stored. The values then go into zdBeanChache, which must already hold
                // the device's thresholds.
                llModelCtrl.setVisibility(View.VISIBLE);
                llZdset.setVisibility(View.GONE);
                zdBeanChache.setPm25Isused(cbPm.isChecked());
                zdBeanChache.setPm25Exceed(etPmValue.getText().toString());
                zdBeanChache.setTvocIsused(cbTvoc.isChecked());
                zdBeanChache.setTvocExceed(etTvocValue.getText().toString());
                zdBeanChache.setCh2oIsused(cbCho.isChecked());
                zdBeanChache.setCh2oExceed(etChoValue.getText().toString());
                updateZDValue(zdBeanChache);
                // Unlike setCheckedNoEvent, setChecked goes through swZd's listener. That listener sends
                // the auto-mode command built from the rows updateZDValue just refreshed, so the
                // update must come first. A switch already on calls no listener, so it goes off quietly first.
                swZd.setCheckedNoEvent(false);
                swZd.setChecked(true);
                break;
            case R.id.tv_zdback:
                llModelCtrl.setVisibility(View.VISIBLE);
                llZdset.setVisibility(View.GONE);
                break;
            case R.id.ll_repeat:
                // The picker opens on the current repeat type.
                showRepeateChoose(repType);
                break;
            case R.id.btn_yyset_ok:
                // Saves the group shown in the editor; see submit.
                submit();
                break;
            case R.id.tv_yy1back:
                llModelCtrl.setVisibility(View.VISIBLE);
                llYysetOne.setVisibility(View.GONE);
                // Leaving the editor clears isYYset, so later workType 4 replies give switch
                // feedback again.
                isYYset = false;
                break;
            case R.id.tv_yy2back:
                // Returns from one group's editor to the group list. The adapter is built again so
                // that it shows GlobalField.allOrders as it is now.
                llYysetOne.setVisibility(View.VISIBLE);
                llYysetTwo.setVisibility(View.GONE);
                rvYyGroup.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                rvYyGroup.setAdapter(new OderGroupAdapter(this, GlobalField.allOrders, new OderGroupAdapter.Ordercallback() {
                    @Override
                    public void toOrder(FixTime fixTime) {
                        chooseTime = fixTime;
                        llYysetTwo.setVisibility(View.VISIBLE);
                        llYysetOne.setVisibility(View.GONE);
                        startTime.setText(fixTime.getBeginTime());
                        endTime.setText(fixTime.getEndTime());
                        // The stored repeat type is turned into display text, and repType is then
                        // taken back from that text: "仅一次" gives 0, "每天" gives 1, anything else 2.
                        String repeateStr = AllUtils.EXCStr(fixTime.getRepeatType());
                        repeate.setText(repeateStr);
                        switchBtn.setCheckedNoEvent(fixTime.isSwitch());
                        groupId = fixTime.getTheGroup();
                        if (repeateStr.equals("仅一次")) {
                            repType = 0;
                        } else if (repeateStr.equals("每天")) {
                            repType = 1;
                        } else {
                            repType = 2;
                        }
                    }

                    @Override
                    public void changgesw(int position, boolean switchflag) {
                        // Toggling a group's switch in the list sends that group at once, with the
                        // new flag.
                        MqttBean<Object> mqttBean = new MqttBean<>();
                        final List<FixTime> fixTimes = new ArrayList<>();
                        FixTime fixTime = new FixTime();
                        fixTime.setBeginTime(GlobalField.allOrders.get(position).getBeginTime());
                        fixTime.setEndTime(GlobalField.allOrders.get(position).getEndTime());
                        fixTime.setSwitch(switchflag);
                        fixTime.setRepeatType(GlobalField.allOrders.get(position).getRepeatType());
                        fixTime.setTheGroup(GlobalField.allOrders.get(position).getTheGroup());
                        fixTimes.add(fixTime);
                        mqttBean.setT(System.currentTimeMillis());
                        mqttBean.setCmd(switchflag + "");
                        mqttBean.setWorkType(4);
                        mqttBean.setClientId(getClientId());
                        mqttBean.setData(fixTimes);
                        mqttBean.setUserid(getLoginUserId());
                        final String msg = gson.toJson(mqttBean);
                        GlobalField.retys.setRetryTime(0);
                        sendMqttMsg("client/" + GlobalField.NOW_DEVICE.getEquipmentNo(), msg, 4);
                    }
                }));
                break;
            case R.id.start_time: {
                // Same as end_time, with type 1 writing the picked time to startTime.
                String[] startTimes = startTime.getText().toString().split(":");
                String startHour = startTimes[0];
                String startMin = startTimes[1];
                showTimePicker(1, startHour, startMin);
                break;
            }
        }
    }

    /**
     * 判断设置提交
     *
     * @return
     */
    private boolean checkSetValid() {
        // At least one box must be ticked, and each ticked value must pass. PM2.5 is an integer
        // strictly between 0 and 200, so 1 to 199. TVOC and formaldehyde are strictly between 0.05
        // and 1: 0.05 fails and 0.06 passes.
        boolean cbPmIs = cbPm.isChecked();
        boolean cbTvoIs = cbTvoc.isChecked();
        boolean cbChoIs = cbCho.isChecked();
        if (!cbPmIs && !cbTvoIs && !cbChoIs) {
            showToast("请至少设置一个阈值后保存。");
            return false;
        }
        Bundle bundle = new Bundle();
        if (cbPmIs) {
            String etPm = etPmValue.getText().toString();
            if (TextUtils.isEmpty(etPm)) {
                showToast("设置PM2.5阈值不能为空");
                return false;
            } else {
                int iPm = Integer.parseInt(etPm);
                if (iPm <= 0 || iPm >= 200) {
                    showToast("设置PM2.5阈值范围为0~200");
                    return false;
                } else {
                    bundle.putString("pm25", etPmValue.getText().toString());
                }
            }
        }

        if (cbTvoIs) {
            String etTvo = etTvocValue.getText().toString();
            if (TextUtils.isEmpty(etTvo)) {
                showToast("设置TVOC阈值不能为空");
                return false;
            } else {
                float iTvo = Float.parseFloat(etTvo);
                if (iTvo <= 0.05f || iTvo >= 1f) {
                    showToast("设置TVOC阈值范围为0.05~1");
                    return false;
                } else {
                    bundle.putString("tvoc", etTvocValue.getText().toString());
                }
            }
        }
        if (cbChoIs) {
            String etCho = etChoValue.getText().toString();
            if (TextUtils.isEmpty(etCho)) {
                showToast("设置甲醛阈值不能为空");
                return false;
            } else {
                float iCho = Float.parseFloat(etCho);
                if (iCho <= 0.05f || iCho >= 1f) {
                    showToast("设置甲醛阈值范围为0.05~1");
                    return false;
                }
            }
        }
        return true;
    }

    private void checkPwd() {
        // Unlocks when the typed text equals the cached "lock_pwd". Empty input is refused before
        // the comparison.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.edit_group_name_dialog, null);
        builder.setView(view);
        builder.setCancelable(true);
        final EditText editText = view.findViewById(R.id.et_lock_pwd);
        final Button exit = view.findViewById(R.id.edit_exit);
        final Button ok = view.findViewById(R.id.edit_ok);
        final android.app.AlertDialog dialog = builder.create();
        dialog.show();
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().toString().equals("")) {
                    showToast("密码不能为空");
                    return;
                }
                if (editText.getText().toString().equals(getCache("lock_pwd"))) {
                    showToast("解锁成功");
                    // The dialog's touches never reach dispatchTouchEvent, so unlocking starts the idle minute.
                    CURRTIME = System.currentTimeMillis();
                    isLock = false;
                    ivLock.setVisibility(View.GONE);
                    ivUnlock.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                } else {
                    showToast("密码输入不正确，解锁失败");
                }
            }
        });
    }

    private void loginOut() {
        // Asks before logging out; on confirm onTokenFail takes over.
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您确定要退出登录吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onTokenFail();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        alertDialog.show();
    }

    private void submit() {
        // validate
        String starttime = startTime.getText().toString();
        String endtime = endTime.getText().toString();
        if (!CheckTime(starttime, endtime)) {
            return;
        }
        String repeateStr = repeate.getText().toString();
        boolean swbn = switchBtn.isChecked();
        repeateStr = getRStr(repeateStr);
        MqttBean<Object> mqttBean = new MqttBean<>();
        final List<FixTime> fixTimes = new ArrayList<>();
        FixTime fixTime = new FixTime();
        fixTime.setBeginTime(starttime);
        fixTime.setEndTime(endtime);
        fixTime.setSwitch(swbn);
        fixTime.setRepeatType(repeateStr);
        fixTime.setTheGroup(groupId);
        fixTimes.add(fixTime);

        mqttBean.setT(System.currentTimeMillis());
        mqttBean.setCmd(swbn + "");
        mqttBean.setWorkType(4);
        mqttBean.setClientId(getClientId());
        mqttBean.setData(fixTimes);
        mqttBean.setUserid(getLoginUserId());
        final String msg = gson.toJson(mqttBean);
        GlobalField.retys.setRetryTime(0);

        // The reply comes back as workType 4 while isYYset is true, so it shows "预约设置成功".
        sendMqttMsg("client/" + GlobalField.NOW_DEVICE.getEquipmentNo(), msg, 4);

    }

    /**
     * Returns false only when the start is strictly after the end: equal times pass. Strings that
     * fail to parse are logged and also pass.
     */
    public boolean CheckTime(String ConfigStartTime, String ConfigEndTime) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            if (sdf.parse(ConfigStartTime).after(sdf.parse(ConfigEndTime))) {
                showToast("结束时间必须大于开始时间");
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Turns display text into the repeat code. "仅一次" gives "0", "每天" gives "1,2,3,4,5,6,7", and
     * "周一, 周三" gives "1, 3". The ", " separator stays, which compareTime accepts because it checks
     * with contains.
     */
    private String getRStr(String repeatType) {
        if (repeatType.equals("仅一次")) {
            return "0";
        } else if (repeatType.equals("每天")) {
            return "1,2,3,4,5,6,7";
        }
        if (repeatType.contains("周一")) {
            repeatType = repeatType.replace("周一", "1");
        }
        if (repeatType.contains("周二")) {
            repeatType = repeatType.replace("周二", "2");
        }
        if (repeatType.contains("周三")) {
            repeatType = repeatType.replace("周三", "3");
        }
        if (repeatType.contains("周四")) {
            repeatType = repeatType.replace("周四", "4");
        }
        if (repeatType.contains("周五")) {
            repeatType = repeatType.replace("周五", "5");
        }
        if (repeatType.contains("周六")) {
            repeatType = repeatType.replace("周六", "6");
        }
        if (repeatType.contains("周日")) {
            repeatType = repeatType.replace("周日", "7");
        }
        return repeatType;
    }

    /**
     * 显示时间选择器
     *
     * @param hour   初始化小时
     * @param minute 初始化分钟
     */
    private void showTimePicker(final int type, String hour, String minute) {
        // The hour is written back without padding, so 8:05 shows as "8:05". HH:mm parsing in
        // CheckTime and compareTime accepts that.
        final TimePicker picker = new TimePicker(this);
        picker.setTopLineVisible(false);
        int ihour = Integer.parseInt(hour);
        int imin = Integer.parseInt(minute);
        picker.setCanceledOnTouchOutside(false);
        picker.setSelectedItem(ihour, imin);
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                // A one-digit minute is padded, so "8:5" becomes "8:05".
                if (minute.length() == 1) {
                    minute = "0" + minute;
                }
                if (type == 1) {
                    startTime.setText(hour + ":" + minute);
                } else if (type == 2) {
                    endTime.setText(hour + ":" + minute);
                }
            }
        });
        picker.show();
    }

    private void showRepeateChoose(int ySelect) {
        OptionPicker picker = new OptionPicker(this, new String[]{
                "仅一次", "每天", "自定义"
        });

        // The list has three options. Index 0 and 1 set repType at once; "自定义" opens the weekday
        // dialog, which sets repType to 2 only when confirmed.
        picker.setOffset(3);//偏移量
        picker.setSelectedIndex(ySelect);
        picker.setTextSize(11);
        picker.setCanceledOnTouchOutside(false);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                if (index == 0) {
                    repeate.setText(item);
                    repType = index;
                } else if (index == 1) {
                    repeate.setText(item);
                    repType = index;
                } else {
                    showMutilAlertDialog();
                }
            }
        });
        picker.show();
    }

    /**
     * 多选Dialog
     */
    private void showMutilAlertDialog() {
        // The ticks and the chosen list are rebuilt from the current repeat text first, so the
        // dialog opens with the days already picked.
        getChecks(repeate.getText().toString());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("自定义重复");
        builder.setMultiChoiceItems(allItems, checks, // 这里默认选择
                new DialogInterface.OnMultiChoiceClickListener() {
                    // dialog: 当前的对话框
                    // which: 哪个列表项被选择
                    // isChecked: 是否被选择
                    @Override
                    public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                        if (isChecked) {
                            chooseItems.add(allItems[which]);
                        } else {
                            // 假如未选择，则移除此项
                            chooseItems.remove(allItems[which]);
                        }
                    }
                });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On confirm the days are put in week order and joined with ", ", for example "周一,
                // 周三". Cancel leaves the text as it was, and the next opening rebuilds the ticks
                // from it.
                sortWeek();
                String repeatText = "";
                for (int i = 0; i < chooseItems.size(); i++) {
                    if (i == chooseItems.size() - 1) {
                        repeatText += chooseItems.get(i);
                    } else {
                        repeatText += chooseItems.get(i) + ", ";
                    }
                }
                repeate.setText(repeatText);
                repType = 2;
                alertDialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Each name goes to a number through RepeatType, the numbers are sorted, and the names are
     * rebuilt from them, so the order follows RepeatType's numbers and not the order of ticking.
     */
    private void sortWeek() {
        List<Integer> ints = new ArrayList<>();
        for (String s : chooseItems) {
            ints.add(RepeatType.getValue(s));
        }
        Collections.sort(ints);
        chooseItems.clear();
        for (int i : ints) {
            chooseItems.add(RepeatType.getName(i));
        }
    }

    /**
     * checks and chooseItems are rebuilt from scratch.
     */
    private void getChecks(String week) {
        // Days are found by substring, so their order and the separators in the text do not
        // matter.
        chooseItems.clear();
        checks = new boolean[allItems.length];
        if (week.contains("周一")) {
            checks[0] = true;
            chooseItems.add("周一");
        }
        if (week.contains("周二")) {
            checks[1] = true;
            chooseItems.add("周二");
        }
        if (week.contains("周三")) {
            checks[2] = true;
            chooseItems.add("周三");
        }
        if (week.contains("周四")) {
            checks[3] = true;
            chooseItems.add("周四");
        }
        if (week.contains("周五")) {
            checks[4] = true;
            chooseItems.add("周五");
        }
        if (week.contains("周六")) {
            checks[5] = true;
            chooseItems.add("周六");
        }
        if (week.contains("周日")) {
            checks[6] = true;
            chooseItems.add("周日");
        }
    }

    /**
     * Asks the device for its full status with workType 1000 and cmd "true". The reply is handled
     * by case 1000 in handleMsg. It is sent when a device is opened and when the open device comes
     * back online.
     */
    private void sendConnMQTT(String equipmentNo) {

        MqttBean<Object> mqttBean = new MqttBean<>();
        mqttBean.setT(System.currentTimeMillis());
        mqttBean.setWorkType(1000);
        mqttBean.setClientId(getClientId());
        mqttBean.setCmd("true");
        mqttBean.setUserid(getLoginUserId());
        String msg = gson.toJson(mqttBean);
        GlobalField.retys.setRetryTime(0);
        sendMqttMsg("client/" + equipmentNo, msg, 1000);
    }

    /**
     * Swaps the mode panel for the auto threshold editor, which updateZDValue has already filled.
     */
    private void toZDValueSet() {
        llModelCtrl.setVisibility(View.GONE);
        llZdset.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the list of schedule groups. Tapping a group fills the editor through toOrder; a
     * group's switch sends a command at once through changgesw.
     */
    private void toYYValueSet() {
        llModelCtrl.setVisibility(View.GONE);
        llYysetOne.setVisibility(View.VISIBLE);
        rvYyGroup.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvYyGroup.setAdapter(new OderGroupAdapter(this, GlobalField.allOrders, new OderGroupAdapter.Ordercallback() {
            @Override
            public void toOrder(FixTime fixTime) {
                chooseTime = fixTime;
                llYysetTwo.setVisibility(View.VISIBLE);
                llYysetOne.setVisibility(View.GONE);
                startTime.setText(fixTime.getBeginTime());
                endTime.setText(fixTime.getEndTime());
                String repeateStr = AllUtils.EXCStr(fixTime.getRepeatType());
                repeate.setText(repeateStr);
                switchBtn.setCheckedNoEvent(fixTime.isSwitch());
                groupId = fixTime.getTheGroup();

                if (repeateStr.equals("仅一次")) {
                    repType = 0;
                } else if (repeateStr.equals("每天")) {
                    repType = 1;
                } else {
                    repType = 2;
                }
            }

            @Override
            public void changgesw(int position, boolean switchflag) {
                MqttBean<Object> mqttBean = new MqttBean<>();
                final List<FixTime> fixTimes = new ArrayList<>();
                FixTime fixTime = new FixTime();
                fixTime.setBeginTime(GlobalField.allOrders.get(position).getBeginTime());
                fixTime.setEndTime(GlobalField.allOrders.get(position).getEndTime());
                fixTime.setSwitch(switchflag);
                fixTime.setRepeatType(GlobalField.allOrders.get(position).getRepeatType());
                fixTime.setTheGroup(GlobalField.allOrders.get(position).getTheGroup());
                fixTimes.add(fixTime);
                mqttBean.setT(System.currentTimeMillis());
                mqttBean.setCmd(switchflag + "");
                mqttBean.setWorkType(4);
                mqttBean.setClientId(getClientId());
                mqttBean.setData(fixTimes);
                mqttBean.setUserid(getLoginUserId());
                final String msg = gson.toJson(mqttBean);
                GlobalField.retys.setRetryTime(0);
                sendMqttMsg("client/" + GlobalField.NOW_DEVICE.getEquipmentNo(), msg, 4);
            }
        }));
    }


    /**
     * 更新自动值
     */
    private void updateZDValue(ZDBean beanPm) {
        // A threshold row is shown only when it is used. The editor's box and text are set as
        // well, so the editor opens with the device's values and the cursor after the text.
        if (!beanPm.getPm25Isused()) {
            llVarPm.setVisibility(View.GONE);
            cbPm.setChecked(false);
        } else {
            llVarPm.setVisibility(View.VISIBLE);
            String pm25Exceed = beanPm.getPm25Exceed();
            cbPm.setChecked(true);
            etPmValue.setText(pm25Exceed);
            etPmValue.setSelection(etPmValue.getText().length());
            zdPmValue.setText(pm25Exceed);
        }
        if (!beanPm.getTvocIsused()) {
            llVarTvoc.setVisibility(View.GONE);
            cbTvoc.setChecked(false);
        } else {
            llVarTvoc.setVisibility(View.VISIBLE);
            String tvocExceed = beanPm.getTvocExceed();
            zdTvocValue.setText(tvocExceed);
            cbTvoc.setChecked(true);
            etTvocValue.setText(tvocExceed);
            etTvocValue.setSelection(etTvocValue.getText().length());
        }

        if (!beanPm.getCh2oIsused()) {
            llVarCho.setVisibility(View.GONE);
            cbCho.setChecked(false);
        } else {
            llVarCho.setVisibility(View.VISIBLE);
            String ch2oExceed = beanPm.getCh2oExceed();
            zdChoValue.setText(ch2oExceed);
            cbCho.setChecked(true);
            etChoValue.setText(ch2oExceed);
            etChoValue.setSelection(etChoValue.getText().length());
        }
    }

    /**
     * The selected tab gets the theme color. Its icon is the fan while that tab's mode runs;
     * otherwise it is the mode's own icon, with the rotation reset to 0.
     */
    private void checkMod(int modelId) {
        switch (modelId) {
            case R.id.ll_sd:
                if (nowState == NS_SD) {
                    llSd.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.color_theme));
                    ivSd.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fs_w));
                } else {
                    llSd.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.color_theme));
                    ivSd.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sd_w));
                    ivSd.setRotation(0);
                }
                break;
            case R.id.ll_zd:
                if (nowState == NS_ZD) {
                    llZd.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.color_theme));
                    ivZd.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fs_w));
                } else {
                    llZd.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.color_theme));
                    ivZd.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zd_w));
                    ivZd.setRotation(0);
                }
                break;
            case R.id.ll_yy:
                if (nowState == NS_YY) {
                    llYy.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.color_theme));
                    ivYy.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fs_w));
                } else {
                    llYy.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.color_theme));
                    ivYy.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.yy_w));
                    ivYy.setRotation(0);
                }
                break;
            case R.id.ll_ld:
                if (nowState == NS_LD) {
                    llLd.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.color_theme));
                    ivLd.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fs_w));
                } else {
                    llLd.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.color_theme));
                    ivLd.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ld_w));
                    ivLd.setRotation(0);
                }
                break;
        }
    }

    /**
     * Same as checkMod, on a white background with the grey icons.
     */
    private void uncheckMod(int modelId) {
        switch (modelId) {
            case R.id.ll_sd:
                if (nowState == NS_SD) {
                    llSd.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                    ivSd.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fs_g));
                } else {
                    llSd.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                    ivSd.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sd_g));
                    ivSd.setRotation(0);
                }
                break;
            case R.id.ll_zd:
                if (nowState == NS_ZD) {
                    llZd.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                    ivZd.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fs_g));
                } else {
                    llZd.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                    ivZd.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zd_g));
                    ivZd.setRotation(0);
                }
                break;
            case R.id.ll_yy:
                if (nowState == NS_YY) {
                    llYy.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                    ivYy.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fs_g));
                } else {
                    llYy.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                    ivYy.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.yy_g));
                    ivYy.setRotation(0);
                }
                break;
            case R.id.ll_ld:
                if (nowState == NS_LD) {
                    llLd.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                    ivLd.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.fs_g));
                } else {
                    llLd.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                    ivLd.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ld_g));
                    ivLd.setRotation(0);
                }
                break;
        }
    }

    /**
     * Exactly one tab is drawn selected and only its content panel is visible; the other three are
     * drawn unselected and hidden.
     */
    private void updateState(int id) {
        switch (id) {
            case R.id.ll_sd:
                checkMod(R.id.ll_sd);
                uncheckMod(R.id.ll_zd);
                uncheckMod(R.id.ll_yy);
                uncheckMod(R.id.ll_ld);
                llContentSd.setVisibility(View.VISIBLE);
                llContentZd.setVisibility(View.GONE);
                llContentYy.setVisibility(View.GONE);
                llContentLd.setVisibility(View.GONE);
                break;
            case R.id.ll_yy:
                checkMod(R.id.ll_yy);
                uncheckMod(R.id.ll_zd);
                uncheckMod(R.id.ll_sd);
                uncheckMod(R.id.ll_ld);
                llContentSd.setVisibility(View.GONE);
                llContentZd.setVisibility(View.GONE);
                llContentYy.setVisibility(View.VISIBLE);
                llContentLd.setVisibility(View.GONE);
                break;
            case R.id.ll_ld:
                checkMod(R.id.ll_ld);
                uncheckMod(R.id.ll_zd);
                uncheckMod(R.id.ll_sd);
                uncheckMod(R.id.ll_yy);
                llContentSd.setVisibility(View.GONE);
                llContentZd.setVisibility(View.GONE);
                llContentYy.setVisibility(View.GONE);
                llContentLd.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_zd:
                checkMod(R.id.ll_zd);
                uncheckMod(R.id.ll_yy);
                uncheckMod(R.id.ll_sd);
                uncheckMod(R.id.ll_ld);
                llContentSd.setVisibility(View.GONE);
                llContentZd.setVisibility(View.VISIBLE);
                llContentYy.setVisibility(View.GONE);
                llContentLd.setVisibility(View.GONE);
                break;
        }

    }

    private void rollList() {
        // Runs on the timer thread. index wraps at 100 times the list size so that it stays
        // bounded, and the row shown is index % size: with 3 devices it goes 0, 1, 2, 0 and so on.
        index++;
        if (index == GlobalField.allGroupInfos.size() * 100) {
            index = 0;
        }

        // index still moves forward on an empty list, but nothing is posted.
        if (GlobalField.allGroupInfos.size() == 0) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                updateDate();
                // Checked again on the UI thread, since the list can change between posting and
                // running.
                if (GlobalField.allGroupInfos == null || GlobalField.allGroupInfos.size() == 0) {
                    return;
                }
                moveToPosition(index % GlobalField.allGroupInfos.size());
                if (dataAdapter != null) {
                    dataAdapter.setLists(GlobalField.allGroupInfos);
                }
            }
        });
    }

    private void updateDate() {
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence the +1. The hour is not padded and the minute is
        // padded by getMin.
        tvDate.setText(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日");
        tvTime.setText(c.get(Calendar.HOUR_OF_DAY) + ":" + getMin(c.get(Calendar.MINUTE)));
        // DAY_OF_WEEK minus 1 gives 0 for Sunday through 6 for Saturday, which getWeek turns into
        // a name.
        tvWeek.setText(getWeek(c.get(Calendar.DAY_OF_WEEK) - 1));
    }

    /**
     * Pads the minute to two digits. During minute 0 each call also reloads weather and air for
     * the cached city, so the clock's 8-second updates send several requests per hour. Before the
     * presenter exists it returns "00" without a request.
     */
    private String getMin(int min) {
        if (min < 10) {
            if (min == 0) {
                if (mainPresenter == null) {
                    return "00";
                }
                mainPresenter.getWeather(getCache("city"));
                mainPresenter.getAir(getCache("city"));
            }
            return "0" + min;
        }
        return min + "";
    }

    /**
     * 滑动传递到指定位置
     *
     * @param count
     */
    private void moveToPosition(int count) {
        // Selects the row and brings it to the top. Above the visible range a plain scroll is
        // enough. Inside it, the row's top offset is scrolled away. Below it, the list scrolls
        // first and sets mIndex and move, so RecyclerViewListener can adjust after layout.
        if (dataAdapter != null) {
            dataAdapter.setselect(count);
            int firstItem = ll.findFirstVisibleItemPosition();
            int lastItem = ll.findLastVisibleItemPosition();
            if (count <= firstItem) {
                rvData.scrollToPosition(count);
            } else if (count <= lastItem) {
                // getChildAt counts from the first visible child, so the row's index among the
                // children is count minus firstItem.
                int top = rvData.getChildAt(count - firstItem).getTop();
                rvData.scrollBy(0, top);
            } else {
                rvData.scrollToPosition(count);
                mIndex = count;
                move = true;
            }
            dataAdapter.setselect(count);
        }

    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void reLogin() {
        onTokenFail();
    }

    @Override
    public String getTokenInfo() {
        return getToken();
    }

    @Override
    public void showGroupInfo(List<DeviceInfomation> allGroupInfos_t) {
        // A successful load resets the failure counter, which pauses the periodic reload in
        // initTimer.
        countHttp = 0;
        // Each device becomes a DevShow row appended to the shared list. Sensor values are filled
        // in later by modData.
        for (int i = 0; i < allGroupInfos_t.size(); i++) {
            DevShow fs = new DevShow();
            fs.setEquipmentAlias(allGroupInfos_t.get(i).getEquipmentAlias());
            fs.setEquipmentNo(allGroupInfos_t.get(i).getEquipmentNo());
            fs.setEquipmentOnline(allGroupInfos_t.get(i).getEquipmentOnline());

            fs.setEquipmentStatus(allGroupInfos_t.get(i).getEquipmentStatus());
            fs.setEquipmentType(allGroupInfos_t.get(i).getEquipmentType());
            fs.setId(allGroupInfos_t.get(i).getId());
            if (fs.getEquipmentAlias().contains("1111"))
                Log.d("=====>", "showGroupInfo: " + fs.toString());
            GlobalField.allGroupInfos.add(fs);
        }
        // A new layout manager, adapter and scroll listener are created on each call; the adapter
        // works on the shared list itself.
        ll = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(ll);
        dataAdapter = new DataAdapter(this, GlobalField.allGroupInfos, new DataAdapter.updateTopCall() {
            @Override
            public void update(DevShow fs) {
                // On the list page a row can push its values into the top panel. On the control
                // page the panel belongs to NOW_DEVICE.
                if (page_index == 1) {
                    updateTopValue(fs);
                }

            }

            @Override
            public void onItemClick(int position, int numpage) { //单独设备
                // A device opens only while unlocked. The page switches to control, the chart
                // loads, and sendConnMQTT asks for the device's state, which fills the page
                // through handleMsg.
                if (isLock) {
                    showToast("请先解锁再执行相关操作");
                    return;
                }
                llDevctrl.setVisibility(View.VISIBLE);
                llLvtitle.setVisibility(View.GONE);
                rvData.setVisibility(View.GONE);
                page_index = 2;
                GlobalField.NOW_DEVICE = GlobalField.allGroupInfos.get(position);
                updateTopValue(GlobalField.allGroupInfos.get(position));
                mainPresenter.getHistory(getCache("token"), GlobalField.NOW_DEVICE.getId(), AllUtils.getNowDayOffset(dateCount), historyType);
                sendConnMQTT(GlobalField.NOW_DEVICE.getEquipmentNo());
                // The linkage tab and air-conditioner state are shown only for equipment types
                // that start with "0x01".
                if (GlobalField.NOW_DEVICE.getEquipmentType().startsWith("0x01")) {
                    llLd.setVisibility(View.VISIBLE);
                    tvKtstate.setVisibility(View.VISIBLE);
                } else {
                    llLd.setVisibility(View.GONE);
                    tvKtstate.setVisibility(View.GONE);
                }
                // An offline device opens with the offline banner shown.
                if (GlobalField.NOW_DEVICE.getEquipmentOnline() == 0) {
                    tvLx.setVisibility(View.VISIBLE);
                }
            }
        });
        rvData.setAdapter(dataAdapter);
        RecyclerViewListener recyclerViewListener = new RecyclerViewListener();
        rvData.addOnScrollListener(recyclerViewListener);
    }


    /**
     * Draws a placeholder chart: 24 zero points labelled "11日0h" to "11日23h" and y labels 0 to 350
     * in steps of 50. The edge callbacks here always load today's data.
     */
    private void initHistoryView() {
        xValue.clear();
        yValue.clear();
        value.clear();

        for (int i = 11; i < 12; i++) {
            for (int j = 0; j < 24; j++) {
                xValue.add(i + "日" + j + "h");
                value.put(i + "日" + j + "h", 0F);
            }
        }
        for (int i = 0; i < 8; i++) {
            yValue.add(i * 50 + "");
        }
        chartview.setDayOff(24);
        chartview.setValue(value, xValue, yValue, bitNum);
        chartview.setCallLoadback(new ChartView.CallLoadback() {
            @Override
            public void onMostLeft() {
                showWait("请稍等，正在加载数据。。。");
                Log.e("日期", AllUtils.getNowDayOffset(0));
                mainPresenter.getHistory(getCache("token"), GlobalField.NOW_DEVICE.getId(), AllUtils.getNowDayOffset(0), historyType);
            }

            @Override
            public void onMostRight() {
                showWait("请稍等，正在加载数据。。。");
                Log.e("日期", AllUtils.getNowDayOffset(0));
                mainPresenter.getHistory(getCache("token"), GlobalField.NOW_DEVICE.getId(), AllUtils.getNowDayOffset(0), historyType);
            }
        });
    }

    private void initHistoryViewWithData(List<HistoryBean> datas) {
        Log.d("=====>", "initHistoryViewWithData: " + datas.toString());
        xValue.clear();
        yValue.clear();
        value.clear();
        float max = 0;

        Calendar calendar = Calendar.getInstance();
        //今天
        calendar.setTime(new Date());
        // Hours left in today: at 15:00 this is 8. Each data point sets dayOff again, so the last
        // point decides whether this value or 0 is used.
        int yuhour = 23 - calendar.get(Calendar.HOUR_OF_DAY);

        for (int i = 0; i < datas.size(); i++) {
            Date dateTime = AppDateMgr.string2Date(datas.get(i).getDates(), AppDateMgr.YYYYMMDD_FORMAT);
            boolean istoday = isToday(dateTime);
            if (istoday) {
                chartview.setDayOff(yuhour);
            } else {
                chartview.setDayOff(0);
            }
            // The label is the day of the month, the third part of "yyyy-MM-dd", plus the hour:
            // "2000-01-05" at hour 7 gives "05日7h".
            xValue.add(datas.get(i).getDates().split("-")[2] + "日" + datas.get(i).getHours() + "h");
            value.put(datas.get(i).getDates().split("-")[2] + "日" + datas.get(i).getHours() + "h", datas.get(i).getVal());
            if (datas.get(i).getVal() > max) {
                max = datas.get(i).getVal();
            }
        }
        // yValue was cleared above; showYByMax refills it for the current historyType.
        showYByMax(max);
        chartview.setValue(value, xValue, yValue, bitNum);
        chartview.setCallLoadback(new ChartView.CallLoadback() {
            @Override
            public void onMostLeft() {
                showWait("请稍等，正在加载数据。。。");
                // Paging is limited to offsets from -7 to 0. Dragging to the left edge loads one
                // day earlier; dragging to the right edge loads one day later.
                if (dateCount == -7) {
                    hideWait();
                    showToast("暂无更多数据");
                } else {
                    dateCount--;
                    Log.e("日期", AllUtils.getNowDayOffset(dateCount));
                    mainPresenter.getHistory(getCache("token"), GlobalField.NOW_DEVICE.getId(), AllUtils.getNowDayOffset(dateCount), historyType);

                }
            }

            @Override
            public void onMostRight() {
                showWait("请稍等，正在加载数据。。。");
                if (dateCount == 0) {
                    hideWait();
                    showToast("暂无更多数据");
                } else {
                    dateCount++;
                    Log.e("日期", AllUtils.getNowDayOffset(dateCount));
                    mainPresenter.getHistory(getCache("token"), GlobalField.NOW_DEVICE.getId(), AllUtils.getNowDayOffset(dateCount), historyType);
                }
            }
        });
    }

    /**
     * Builds the y labels. For PM2.5, a max of 87 gives (87 + 10) / 50 + 2 = 3, so the labels are
     * 0, 50, 100 and 150. For TVOC, a max of 0.25 gives 25 / 10 + 2 = 4, so 0.0 to 0.4.
     * Temperature always gets 0 to 70 and humidity 0 to 100, both in steps of 10.
     */
    private void showYByMax(float max) {
        boolean iszero = max == 0;
        DecimalFormat df = new DecimalFormat("######0.0");
        switch (historyType) {
            case "pm25":
                if (iszero) {
                    for (int i = 0; i <= 2; i++) {
                        yValue.add(i * 50 + "");
                    }
                } else {
                    for (int i = 0; i <= ((int) max + 10) / 50 + 2; i++) {
                        yValue.add(i * 50 + "");
                    }
                }
                break;
            case "tvoc":
                if (iszero) {
                    for (int i = 0; i <= 2; i++) {
                        yValue.add(i * 0.1 + "");
                    }
                } else {
                    for (int i = 0; i <= ((int) (max * 100) / 10) + 2; i++) {
                        yValue.add(df.format(i * 0.1));
                    }
                }
                break;
            case "wd":
                if (iszero) {
                    for (int i = 0; i <= 7; i++) {
                        yValue.add(i * 10 + "");
                    }
                } else {
                    for (int i = 0; i <= 7; i++) {
                        yValue.add(i * 10 + "");
                    }
                }
                break;
            case "sd":
                if (iszero) {
                    for (int i = 0; i <= 10; i++) {
                        yValue.add(i * 10 + "");
                    }
                } else {
                    for (int i = 0; i <= 10; i++) {
                        yValue.add(i * 10 + "");
                    }
                }
                break;
        }
    }

    /**
     * Fills the top panel of the list page or control page with one device's values. Missing
     * values go through AllUtils.getNoNull.
     */
    private void updateTopValue(DevShow fs) {
        tvTopaqi.setText(AllUtils.getNoNull(fs.getAqi()));
        tvTopaqiLevel.setText(getAQILevel(fs.getAqi()));
        tvDevname.setText(AllUtils.getNoNull(fs.getEquipmentAlias()));

        topPm.setText(AllUtils.getNoNull(fs.getPm25()));
        topSd.setText(AllUtils.getNoNull(fs.getShidu()));
        topTvoc.setText(AllUtils.getNoNull(fs.getCho()));
        topWd.setText(AllUtils.getNoNull(fs.getWendu()));
    }

    /**
     * Bands: up to 50 "优", up to 100 "良", up to 150 "轻度", up to 200 "中度", up to 300 "重度", up to
     * 1000 "严重". So "55" gives "良". Above 1000, or text that is not a number (null included),
     * gives "".
     */
    private String getAQILevel(String aqi) {
        try {
            int iaqi = Integer.parseInt(aqi);
            if (iaqi <= 50) {
                return "优";
            } else if (iaqi <= 100) {
                return "良";
            } else if (iaqi <= 150) {
                return "轻度";
            } else if (iaqi <= 200) {
                return "中度";
            } else if (iaqi <= 300) {
                return "重度";
            } else if (iaqi <= 1000) {
                return "严重";
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return "";
    }

    /**
     * Keeps allState free of duplicates, so a code reported twice is counted once in the
     * mode-count dialog.
     */
    private void addState(int state) {
        if (!allState.contains(state)) {
            allState.add(state);
        }
    }

    @Override
    public void hideProgress() {
        hideWait();
    }

    @Override
    public void showLocError(String locError) {
        Log.e("MainActivity", "showLocError: " + locError);
        showToast(locError);
    }

    private ArrayList<String> permissionsList = new ArrayList<>();//记录没有开启的权限

    private String[] permissions = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
            Manifest.permission.REQUEST_INSTALL_PACKAGES,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_LOGS};
    private static final int BAIDU_READ_PHONE_STATE = 1258;

    /**
     * 申请尚未授予的权限
     */
    public void requestMissingPermissions() {
        // Only permissions not yet granted are requested.
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permissions[i]);
            }
        }
        String[] strings = new String[permissionsList.size()];
        for (int i = 0; i < permissionsList.size(); i++) {
            strings[i] = permissionsList.get(i);
        }
        ActivityCompat.requestPermissions(this, strings, BAIDU_READ_PHONE_STATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // In the location request, any denial shows a toast and location does not start. Results
        // for other request codes, such as the storage request from onCreate, go straight to
        // initLocation, so it can start more than once.
        if (requestCode == BAIDU_READ_PHONE_STATE) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "权限未通过，不能使用", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        initLocation();
    }

    private void initLocation() {
        // The network call runs on its own thread, and the result is posted back to the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String city = OtherHttp.GetOuterNet("http://pv.sohu.com/cityjson").getCname();
                    // Keeps the text after "省" up to and including "市": "广东省深圳市" gives "深圳市", and
                    // without "省" it starts at 0, so "北京市" stays "北京市".
                    final String cityre = city.substring(city.indexOf("省") + 1, city.indexOf("市") + 1);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLocation(cityre);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any failure hides the location row and leaves the weather text as it
                            // was.
                            llLocation.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        });
        thread.start();
    }

    @Override
    public void showLocation(String locData) {
        Log.e("MainActivity", "initLocation: 定位成功************" + locData);
        // The city is cached only when it changes. getMin later reads this cache for its hourly
        // refresh.
        if (!locData.equals(getCache("city"))) {
            setCache(this, "city", locData);
        }
        tvCity.setText(locData);
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mainPresenter.getWeather(locData);
        mainPresenter.getAir(locData);
    }

    @Override
    public void showWeather(HFWeather res) {
        // Only the first block is read, and only a status of "ok" updates the view. A temperature
        // of "26" with condition "晴" shows "26℃/晴"; a null temperature shows "--℃".
        String code = res.getHeWeather6().get(0).getStatus();
        if (!code.equals("ok")) {
            return;
        }
        tvWeather.setText((res.getHeWeather6().get(0).getNow().getTmp() == null ? "--℃" : res.getHeWeather6().get(0).getNow().getTmp() + "℃/" + res.getHeWeather6().get(0).getNow().getCond_txt()));
    }

    @Override
    public void showAir(HFAirQuality res) {
        String code = res.getHeWeather6().get(0).getStatus();
        if (!code.equals("ok")) {
            return;
        }
        Log.d("=====>", "showAir: " + res.toString());
        tvOutaqi.setText(res.getHeWeather6().get(0).getAir_now_city().getAqi());
        Log.d(TAG, "showAir: " + res.getHeWeather6().get(0).getAir_now_city().getAqi());
    }

    @Override
    public void tokenFail() {
        onTokenFail();
    }

    @Override
    public void showHistory(List<HistoryBean> datas) {
        initHistoryViewWithData(datas);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mainPresenter == null) {
            mainPresenter = new MainPresenter(MainActivity.this);
        }
        // Inflates the layout for the new orientation and binds the views again. The list is
        // cleared and reloaded because the new layout's list has no adapter. Timers, the
        // subscription and handler keep running.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ButterKnife.unbind(this);
            setContentView(R.layout.activity_main);
            Log.e("MainActivity", "onConfigurationChanged: 横屏了***********************");
            ButterKnife.bind(this);
            GlobalField.allGroupInfos.clear();
            mainPresenter.getGroup();
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ButterKnife.unbind(this);
            setContentView(R.layout.activity_main_por);
            ButterKnife.bind(this);
            Log.e("MainActivity", "onConfigurationChanged: 竖屏了***********************");
            GlobalField.allGroupInfos.clear();
            mainPresenter.getGroup();
        }
        // The new layout's views get their titles, animators, listeners and chart callback again.
        initLayout();
        initAnimator();
        initOperate();
        initHistoryView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list timer, the lock timer and the countdown would otherwise outlive the activity.
        timer.cancel();
        if (eventTimer != null) {
            eventTimer.cancel();
        }
        if (timer_down != null) {
            timer_down.cancel();
        }
    }

    /**
     * 动作检测
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only finger releases made while unlocked reset the idle time. Touches on the locked
        // screen do not, and every event still goes on to the views.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (!isLock) {
                CURRTIME = System.currentTimeMillis();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 1 to 6 give Monday to Saturday; 0 and any other value give "星期天".
     */
    private String getWeek(int week) {
        switch (week) {
            case 1:
                return "星期一";
            case 2:
                return "星期二";
            case 3:
                return "星期三";
            case 4:
                return "星期四";
            case 5:
                return "星期五";
            case 6:
                return "星期六";
        }
        return "星期天";
    }


    /**
     * Finishes a move made by moveToPosition to a row below the visible range. That row's view
     * does not exist until the scroll has laid it out, so the offset can only be read here.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (move) {
                // move is cleared before scrollBy, because scrollBy calls onScrolled again and
                // would otherwise repeat the correction.
                move = false;
                int n = mIndex - ll.findFirstVisibleItemPosition();
                // The target row is used only if it is among the visible children; otherwise the
                // list stays where scrollToPosition left it.
                if (0 <= n && n < rvData.getChildCount()) {
                    int top = rvData.getChildAt(n).getTop();
                    rvData.scrollBy(0, top);
                }
            }
        }
    }
}
