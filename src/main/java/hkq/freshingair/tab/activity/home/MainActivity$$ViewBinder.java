/*
 * Connects a MainActivity instance to the views of its layout and later releases them. bind looks
 * up each layout id through the supplied ButterKnife finder, casts the view it finds to the type
 * of the matching MainActivity field and stores it there. For 23 of those views it also attaches a
 * debouncing click listener that forwards every click to the activity's single onClick method.
 * unbind is meant to follow bind and sets the same fields back to null. bind must run only once
 * the layout exists in source, because every lookup is required and a missing id stops binding
 * with an exception.
 */
package hkq.freshingair.tab.activity.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hkq.freshingair.tab.R;

/**
 * The bound T extends MainActivity lets bind write MainActivity's fields directly, so those fields
 * must stay visible to this same-package class and keep the names used below; renaming one or
 * making it private breaks this class rather than the activity.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous listeners below capture it, and source goes to the
   * finder untouched, which decides how an id is searched within it. Each step pairs
   * findRequiredView, which throws an IllegalStateException carrying the quoted description when
   * the id is absent, with castView, which throws the same way when the view's class does not fit
   * the field. Steps run top to bottom, so a failure part way leaves earlier fields assigned and
   * later ones unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup; each listener is attached to it right
    // after its own lookup, before the next findRequiredView call overwrites it.
    View view;
    // The third argument only feeds the error message; for example a layout without list_data
    // fails with a message naming field 'rvData', which points to the activity field rather than
    // to this line.
    view = finder.findRequiredView(source, R.id.list_data, "field 'rvData'");
    // castView's return type is inferred from the field it is assigned to, so the cast follows
    // whatever type rvData has in MainActivity; changing that type needs a layout view of a
    // compatible class, or this assignment fails at run time.
    target.rvData = finder.castView(view, R.id.list_data, "field 'rvData'");
    view = finder.findRequiredView(source, R.id.tv_topaqi, "field 'tvTopaqi'");
    target.tvTopaqi = finder.castView(view, R.id.tv_topaqi, "field 'tvTopaqi'");
    view = finder.findRequiredView(source, R.id.tv_devname, "field 'tvDevname'");
    target.tvDevname = finder.castView(view, R.id.tv_devname, "field 'tvDevname'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_week, "field 'tvWeek'");
    target.tvWeek = finder.castView(view, R.id.tv_week, "field 'tvWeek'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.tv_weather, "field 'tvWeather'");
    target.tvWeather = finder.castView(view, R.id.tv_weather, "field 'tvWeather'");
    view = finder.findRequiredView(source, R.id.tv_outaqi, "field 'tvOutaqi'");
    target.tvOutaqi = finder.castView(view, R.id.tv_outaqi, "field 'tvOutaqi'");
    view = finder.findRequiredView(source, R.id.top_pm, "field 'topPm'");
    target.topPm = finder.castView(view, R.id.top_pm, "field 'topPm'");
    view = finder.findRequiredView(source, R.id.top_wd, "field 'topWd'");
    target.topWd = finder.castView(view, R.id.top_wd, "field 'topWd'");
    view = finder.findRequiredView(source, R.id.top_tvoc, "field 'topTvoc'");
    target.topTvoc = finder.castView(view, R.id.top_tvoc, "field 'topTvoc'");
    view = finder.findRequiredView(source, R.id.top_sd, "field 'topSd'");
    target.topSd = finder.castView(view, R.id.top_sd, "field 'topSd'");
    // chartview is looked up the same way as the text views, and nothing here configures it, so
    // any chart setup happens in the activity after binding.
    view = finder.findRequiredView(source, R.id.chartview, "field 'chartview'");
    target.chartview = finder.castView(view, R.id.chartview, "field 'chartview'");
    view = finder.findRequiredView(source, R.id.tv_ktstate, "field 'tvKtstate'");
    target.tvKtstate = finder.castView(view, R.id.tv_ktstate, "field 'tvKtstate'");
    view = finder.findRequiredView(source, R.id.pmn_dangwei, "field 'pmnDangwei'");
    target.pmnDangwei = finder.castView(view, R.id.pmn_dangwei, "field 'pmnDangwei'");
    view = finder.findRequiredView(source, R.id.ll_fs, "field 'llFs'");
    target.llFs = finder.castView(view, R.id.ll_fs, "field 'llFs'");
    view = finder.findRequiredView(source, R.id.pmn_speed, "field 'pmnSpeed'");
    target.pmnSpeed = finder.castView(view, R.id.pmn_speed, "field 'pmnSpeed'");
    view = finder.findRequiredView(source, R.id.time_left, "field 'timeLeft'");
    target.timeLeft = finder.castView(view, R.id.time_left, "field 'timeLeft'");
    view = finder.findRequiredView(source, R.id.sw_sd, "field 'swSd'");
    target.swSd = finder.castView(view, R.id.sw_sd, "field 'swSd'");
    view = finder.findRequiredView(source, R.id.ll_content_sd, "field 'llContentSd'");
    target.llContentSd = finder.castView(view, R.id.ll_content_sd, "field 'llContentSd'");
    view = finder.findRequiredView(source, R.id.zd_pm_value, "field 'zdPmValue'");
    target.zdPmValue = finder.castView(view, R.id.zd_pm_value, "field 'zdPmValue'");
    view = finder.findRequiredView(source, R.id.ll_var_pm, "field 'llVarPm'");
    target.llVarPm = finder.castView(view, R.id.ll_var_pm, "field 'llVarPm'");
    view = finder.findRequiredView(source, R.id.zd_tvoc_value, "field 'zdTvocValue'");
    target.zdTvocValue = finder.castView(view, R.id.zd_tvoc_value, "field 'zdTvocValue'");
    view = finder.findRequiredView(source, R.id.ll_var_tvoc, "field 'llVarTvoc'");
    target.llVarTvoc = finder.castView(view, R.id.ll_var_tvoc, "field 'llVarTvoc'");
    view = finder.findRequiredView(source, R.id.zd_cho_value, "field 'zdChoValue'");
    target.zdChoValue = finder.castView(view, R.id.zd_cho_value, "field 'zdChoValue'");
    view = finder.findRequiredView(source, R.id.ll_var_cho, "field 'llVarCho'");
    target.llVarCho = finder.castView(view, R.id.ll_var_cho, "field 'llVarCho'");
    view = finder.findRequiredView(source, R.id.sw_zd, "field 'swZd'");
    target.swZd = finder.castView(view, R.id.sw_zd, "field 'swZd'");
    // Descriptions that also mention method 'onClick' mark views that get both a field and a click
    // listener; the longer text only changes what a missing-view error reports.
    view = finder.findRequiredView(source, R.id.iv_zd_set, "field 'ivZdSet' and method 'onClick'");
    target.ivZdSet = finder.castView(view, R.id.iv_zd_set, "field 'ivZdSet'");
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // the main thread runs the re-enable step it posts after an accepted click, so a quick double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // doClick runs only for clicks the debouncer lets through and passes on the original view,
      // so onClick can tell which of the 23 wired views fired.
      @Override public void doClick(View clicked) {
        // Every wired view forwards to this same target.onClick, so any distinction between them
        // has to be made inside onClick from the clicked argument.
        target.onClick(clicked);
      }
    });
    // The listener above captured only target, not view, so reassigning view here leaves the
    // previous view's listener in place.
    view = finder.findRequiredView(source, R.id.ll_content_zd, "field 'llContentZd'");
    target.llContentZd = finder.castView(view, R.id.ll_content_zd, "field 'llContentZd'");
    view = finder.findRequiredView(source, R.id.tv_yytip, "field 'tvYytip'");
    target.tvYytip = finder.castView(view, R.id.tv_yytip, "field 'tvYytip'");
    view = finder.findRequiredView(source, R.id.sw_yy, "field 'swYy'");
    target.swYy = finder.castView(view, R.id.sw_yy, "field 'swYy'");
    view = finder.findRequiredView(source, R.id.iv_yy_set, "field 'ivYySet' and method 'onClick'");
    target.ivYySet = finder.castView(view, R.id.iv_yy_set, "field 'ivYySet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_content_yy, "field 'llContentYy'");
    target.llContentYy = finder.castView(view, R.id.ll_content_yy, "field 'llContentYy'");
    view = finder.findRequiredView(source, R.id.sw_ld, "field 'swLd'");
    target.swLd = finder.castView(view, R.id.sw_ld, "field 'swLd'");
    view = finder.findRequiredView(source, R.id.ll_content_ld, "field 'llContentLd'");
    target.llContentLd = finder.castView(view, R.id.ll_content_ld, "field 'llContentLd'");
    view = finder.findRequiredView(source, R.id.iv_sd, "field 'ivSd'");
    target.ivSd = finder.castView(view, R.id.iv_sd, "field 'ivSd'");
    view = finder.findRequiredView(source, R.id.tv_sd, "field 'tvSd'");
    target.tvSd = finder.castView(view, R.id.tv_sd, "field 'tvSd'");
    // Of each iv_, tv_ and ll_ group for sd, zd, yy and ld, only the ll_ view gets a listener; the
    // iv_ and tv_ views are bound as fields only.
    view = finder.findRequiredView(source, R.id.ll_sd, "field 'llSd' and method 'onClick'");
    target.llSd = finder.castView(view, R.id.ll_sd, "field 'llSd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_zd, "field 'ivZd'");
    target.ivZd = finder.castView(view, R.id.iv_zd, "field 'ivZd'");
    view = finder.findRequiredView(source, R.id.tv_zd, "field 'tvZd'");
    target.tvZd = finder.castView(view, R.id.tv_zd, "field 'tvZd'");
    view = finder.findRequiredView(source, R.id.ll_zd, "field 'llZd' and method 'onClick'");
    target.llZd = finder.castView(view, R.id.ll_zd, "field 'llZd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_yy, "field 'ivYy'");
    target.ivYy = finder.castView(view, R.id.iv_yy, "field 'ivYy'");
    view = finder.findRequiredView(source, R.id.tv_yy, "field 'tvYy'");
    target.tvYy = finder.castView(view, R.id.tv_yy, "field 'tvYy'");
    view = finder.findRequiredView(source, R.id.ll_yy, "field 'llYy' and method 'onClick'");
    target.llYy = finder.castView(view, R.id.ll_yy, "field 'llYy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ld, "field 'ivLd'");
    target.ivLd = finder.castView(view, R.id.iv_ld, "field 'ivLd'");
    view = finder.findRequiredView(source, R.id.tv_ld, "field 'tvLd'");
    target.tvLd = finder.castView(view, R.id.tv_ld, "field 'tvLd'");
    view = finder.findRequiredView(source, R.id.ll_ld, "field 'llLd' and method 'onClick'");
    target.llLd = finder.castView(view, R.id.ll_ld, "field 'llLd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_model, "field 'llModel'");
    target.llModel = finder.castView(view, R.id.ll_model, "field 'llModel'");
    view = finder.findRequiredView(source, R.id.ll_hindcontent, "field 'llHindcontent'");
    target.llHindcontent = finder.castView(view, R.id.ll_hindcontent, "field 'llHindcontent'");
    // tv_lx is wired for clicks, while most tv_ fields in this method get no listener.
    view = finder.findRequiredView(source, R.id.tv_lx, "field 'tvLx' and method 'onClick'");
    target.tvLx = finder.castView(view, R.id.tv_lx, "field 'tvLx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_lvtitle, "field 'llLvtitle'");
    target.llLvtitle = finder.castView(view, R.id.ll_lvtitle, "field 'llLvtitle'");
    view = finder.findRequiredView(source, R.id.ll_devctrl, "field 'llDevctrl'");
    target.llDevctrl = finder.castView(view, R.id.ll_devctrl, "field 'llDevctrl'");
    view = finder.findRequiredView(source, R.id.tv_topaqi_level, "field 'tvTopaqiLevel'");
    target.tvTopaqiLevel = finder.castView(view, R.id.tv_topaqi_level, "field 'tvTopaqiLevel'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_chart_title, "field 'tvChartTitle'");
    target.tvChartTitle = finder.castView(view, R.id.tv_chart_title, "field 'tvChartTitle'");
    view = finder.findRequiredView(source, R.id.ll_model_ctrl, "field 'llModelCtrl'");
    target.llModelCtrl = finder.castView(view, R.id.ll_model_ctrl, "field 'llModelCtrl'");
    view = finder.findRequiredView(source, R.id.ll_zdset, "field 'llZdset'");
    target.llZdset = finder.castView(view, R.id.ll_zdset, "field 'llZdset'");
    view = finder.findRequiredView(source, R.id.rv_yy_group, "field 'rvYyGroup'");
    target.rvYyGroup = finder.castView(view, R.id.rv_yy_group, "field 'rvYyGroup'");
    view = finder.findRequiredView(source, R.id.ll_yyset_two, "field 'llYysetTwo'");
    target.llYysetTwo = finder.castView(view, R.id.ll_yyset_two, "field 'llYysetTwo'");
    view = finder.findRequiredView(source, R.id.ll_yyset_one, "field 'llYysetOne'");
    target.llYysetOne = finder.castView(view, R.id.ll_yyset_one, "field 'llYysetOne'");
    // The cb_ and et_ views are bound in pairs for pm, tvoc and cho with no listener here; any
    // reaction to their changes has to be registered by MainActivity itself.
    view = finder.findRequiredView(source, R.id.cb_pm, "field 'cbPm'");
    target.cbPm = finder.castView(view, R.id.cb_pm, "field 'cbPm'");
    view = finder.findRequiredView(source, R.id.et_pm_value, "field 'etPmValue'");
    target.etPmValue = finder.castView(view, R.id.et_pm_value, "field 'etPmValue'");
    view = finder.findRequiredView(source, R.id.cb_tvoc, "field 'cbTvoc'");
    target.cbTvoc = finder.castView(view, R.id.cb_tvoc, "field 'cbTvoc'");
    view = finder.findRequiredView(source, R.id.et_tvoc_value, "field 'etTvocValue'");
    target.etTvocValue = finder.castView(view, R.id.et_tvoc_value, "field 'etTvocValue'");
    view = finder.findRequiredView(source, R.id.cb_cho, "field 'cbCho'");
    target.cbCho = finder.castView(view, R.id.cb_cho, "field 'cbCho'");
    view = finder.findRequiredView(source, R.id.et_cho_value, "field 'etChoValue'");
    target.etChoValue = finder.castView(view, R.id.et_cho_value, "field 'etChoValue'");
    // The four ll_top_ views are clickable, while the top_pm, top_wd, top_tvoc and top_sd fields
    // bound earlier have no listener.
    view = finder.findRequiredView(source, R.id.ll_top_wd, "field 'llTopWd' and method 'onClick'");
    target.llTopWd = finder.castView(view, R.id.ll_top_wd, "field 'llTopWd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_top_pm, "field 'llTopPm' and method 'onClick'");
    target.llTopPm = finder.castView(view, R.id.ll_top_pm, "field 'llTopPm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_top_sd, "field 'llTopSd' and method 'onClick'");
    target.llTopSd = finder.castView(view, R.id.ll_top_sd, "field 'llTopSd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_top_tvoc, "field 'llTopTvoc' and method 'onClick'");
    target.llTopTvoc = finder.castView(view, R.id.ll_top_tvoc, "field 'llTopTvoc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_history_content, "field 'rlHistoryContent'");
    target.rlHistoryContent = finder.castView(view, R.id.rl_history_content, "field 'rlHistoryContent'");
    view = finder.findRequiredView(source, R.id.tv_zdback, "field 'tvZdback' and method 'onClick'");
    target.tvZdback = finder.castView(view, R.id.tv_zdback, "field 'tvZdback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pmvalue, "field 'llPmvalue'");
    target.llPmvalue = finder.castView(view, R.id.ll_pmvalue, "field 'llPmvalue'");
    view = finder.findRequiredView(source, R.id.ll_tvocvalue, "field 'llTvocvalue'");
    target.llTvocvalue = finder.castView(view, R.id.ll_tvocvalue, "field 'llTvocvalue'");
    view = finder.findRequiredView(source, R.id.ll_chovalue, "field 'llChovalue'");
    target.llChovalue = finder.castView(view, R.id.ll_chovalue, "field 'llChovalue'");
    // btn_zdset_ok and the later btn_yyset_ok forward to the same onClick as the back views
    // tv_zdback, tv_yy1back and tv_yy2back.
    view = finder.findRequiredView(source, R.id.btn_zdset_ok, "field 'btnZdsetOk' and method 'onClick'");
    target.btnZdsetOk = finder.castView(view, R.id.btn_zdset_ok, "field 'btnZdsetOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yy1back, "field 'tvYy1back' and method 'onClick'");
    target.tvYy1back = finder.castView(view, R.id.tv_yy1back, "field 'tvYy1back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yy2back, "field 'tvYy2back' and method 'onClick'");
    target.tvYy2back = finder.castView(view, R.id.tv_yy2back, "field 'tvYy2back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // start_time and end_time are wired for clicks and stored as startTime and endTime; repeate is
    // bound as a plain field, while ll_repeat beside it gets the listener.
    view = finder.findRequiredView(source, R.id.start_time, "field 'startTime' and method 'onClick'");
    target.startTime = finder.castView(view, R.id.start_time, "field 'startTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.end_time, "field 'endTime' and method 'onClick'");
    target.endTime = finder.castView(view, R.id.end_time, "field 'endTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.repeate, "field 'repeate'");
    target.repeate = finder.castView(view, R.id.repeate, "field 'repeate'");
    view = finder.findRequiredView(source, R.id.ll_repeat, "field 'llRepeat' and method 'onClick'");
    target.llRepeat = finder.castView(view, R.id.ll_repeat, "field 'llRepeat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // switch_btn gets no listener here, and neither do sw_sd, sw_zd, sw_yy and sw_ld above, so
    // change handling for them has to be registered separately if MainActivity needs it.
    view = finder.findRequiredView(source, R.id.switch_btn, "field 'switchBtn'");
    target.switchBtn = finder.castView(view, R.id.switch_btn, "field 'switchBtn'");
    view = finder.findRequiredView(source, R.id.btn_yyset_ok, "field 'btnYysetOk' and method 'onClick'");
    target.btnYysetOk = finder.castView(view, R.id.btn_yyset_ok, "field 'btnYysetOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // iv_lock and iv_unlock are separate wired views, so onClick receives them as different
    // clicked views.
    view = finder.findRequiredView(source, R.id.iv_lock, "field 'ivLock' and method 'onClick'");
    target.ivLock = finder.castView(view, R.id.iv_lock, "field 'ivLock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_unlock, "field 'ivUnlock' and method 'onClick'");
    target.ivUnlock = finder.castView(view, R.id.iv_unlock, "field 'ivUnlock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The title fields for pm, cho, sd, tvoc and co2 are bound only as fields; co2 has a title
    // here but no matching top_ field or ll_top_ container.
    view = finder.findRequiredView(source, R.id.tv_pm_title, "field 'tvPmTitle'");
    target.tvPmTitle = finder.castView(view, R.id.tv_pm_title, "field 'tvPmTitle'");
    view = finder.findRequiredView(source, R.id.tv_cho_title, "field 'tvChoTitle'");
    target.tvChoTitle = finder.castView(view, R.id.tv_cho_title, "field 'tvChoTitle'");
    view = finder.findRequiredView(source, R.id.tv_sd_title, "field 'tvSdTitle'");
    target.tvSdTitle = finder.castView(view, R.id.tv_sd_title, "field 'tvSdTitle'");
    view = finder.findRequiredView(source, R.id.tv_tvoc_title, "field 'tvTvocTitle'");
    target.tvTvocTitle = finder.castView(view, R.id.tv_tvoc_title, "field 'tvTvocTitle'");
    view = finder.findRequiredView(source, R.id.tv_co2_title, "field 'tvCo2Title'");
    target.tvCo2Title = finder.castView(view, R.id.tv_co2_title, "field 'tvCo2Title'");
    // iv_loginout gets the same forwarding listener as the rest; what a tap does depends entirely
    // on onClick.
    view = finder.findRequiredView(source, R.id.iv_loginout, "field 'ivLoginout' and method 'onClick'");
    target.ivLoginout = finder.castView(view, R.id.iv_loginout, "field 'ivLoginout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // ll_location is the last lookup, so execution reaches it only if every earlier required view
    // was found and cast.
    view = finder.findRequiredView(source, R.id.ll_location, "field 'llLocation'");
    target.llLocation = finder.castView(view, R.id.ll_location, "field 'llLocation'");
  }

  /**
   * unbind clears the 94 fields bind assigned, in the same order, which drops the activity's
   * references to its views. The click listeners attached in bind stay on the views and still hold
   * target, so a click that arrives after unbind reaches onClick with these fields already null.
   */
  @Override public void unbind(T target) {
    // Nothing here touches the finder or the views, so unbind only writes null, and fields that
    // are already null are unaffected.
    target.rvData = null;
    target.tvTopaqi = null;
    target.tvDevname = null;
    target.tvDate = null;
    target.tvTime = null;
    target.tvWeek = null;
    target.tvCity = null;
    target.tvWeather = null;
    target.tvOutaqi = null;
    target.topPm = null;
    target.topWd = null;
    target.topTvoc = null;
    target.topSd = null;
    target.chartview = null;
    target.tvKtstate = null;
    target.pmnDangwei = null;
    target.llFs = null;
    target.pmnSpeed = null;
    target.timeLeft = null;
    target.swSd = null;
    target.llContentSd = null;
    target.zdPmValue = null;
    target.llVarPm = null;
    target.zdTvocValue = null;
    target.llVarTvoc = null;
    target.zdChoValue = null;
    target.llVarCho = null;
    target.swZd = null;
    target.ivZdSet = null;
    target.llContentZd = null;
    target.tvYytip = null;
    target.swYy = null;
    target.ivYySet = null;
    target.llContentYy = null;
    target.swLd = null;
    target.llContentLd = null;
    target.ivSd = null;
    target.tvSd = null;
    target.llSd = null;
    target.ivZd = null;
    target.tvZd = null;
    target.llZd = null;
    target.ivYy = null;
    target.tvYy = null;
    target.llYy = null;
    target.ivLd = null;
    target.tvLd = null;
    target.llLd = null;
    target.llModel = null;
    target.llHindcontent = null;
    target.tvLx = null;
    target.llLvtitle = null;
    target.llDevctrl = null;
    target.tvTopaqiLevel = null;
    target.ivBack = null;
    target.tvChartTitle = null;
    target.llModelCtrl = null;
    target.llZdset = null;
    target.rvYyGroup = null;
    target.llYysetTwo = null;
    target.llYysetOne = null;
    target.cbPm = null;
    target.etPmValue = null;
    target.cbTvoc = null;
    target.etTvocValue = null;
    target.cbCho = null;
    target.etChoValue = null;
    target.llTopWd = null;
    target.llTopPm = null;
    target.llTopSd = null;
    target.llTopTvoc = null;
    target.rlHistoryContent = null;
    target.tvZdback = null;
    target.llPmvalue = null;
    target.llTvocvalue = null;
    target.llChovalue = null;
    target.btnZdsetOk = null;
    target.tvYy1back = null;
    target.tvYy2back = null;
    target.startTime = null;
    target.endTime = null;
    target.repeate = null;
    target.llRepeat = null;
    target.switchBtn = null;
    target.btnYysetOk = null;
    target.ivLock = null;
    target.ivUnlock = null;
    target.tvPmTitle = null;
    target.tvChoTitle = null;
    target.tvSdTitle = null;
    target.tvTvocTitle = null;
    target.tvCo2Title = null;
    target.ivLoginout = null;
    // llLocation is the last field cleared, matching its place as the final lookup in bind; a
    // field added to bind needs a matching line here, or it keeps its view after unbind.
    target.llLocation = null;
  }
}
