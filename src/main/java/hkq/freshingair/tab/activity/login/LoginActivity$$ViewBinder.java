/*
 * Binds the login layout's views into LoginActivity fields by resource id. Clicks on the login
 * button, register text and find-password text all go to the activity's single onClick, each
 * through a debouncing listener. bind must run before the activity uses any of these fields, and
 * unbind clears them so the activity keeps no view references.
 */
package hkq.freshingair.tab.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import hkq.freshingair.tab.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each view is found, cast into its field and, if
    // clickable, given its listener before the next lookup overwrites the local.
    View view;
    // This is a required lookup. The description string names the field, and for clickable views
    // the method too, for the error ButterKnife raises when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.et_login_userName, "field 'etLoginUserName'");
    target.etLoginUserName = finder.castView(view, R.id.et_login_userName, "field 'etLoginUserName'");
    view = finder.findRequiredView(source, R.id.et_login_pwd, "field 'etLoginPwd'");
    target.etLoginPwd = finder.castView(view, R.id.et_login_pwd, "field 'etLoginPwd'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    // The three clickable views share one handler, so the activity's onClick has to tell them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.pb_progress, "field 'pbProgress'");
    target.pbProgress = finder.castView(view, R.id.pb_progress, "field 'pbProgress'");
    view = finder.findRequiredView(source, R.id.open_pwd, "field 'openPwd'");
    target.openPwd = finder.castView(view, R.id.open_pwd, "field 'openPwd'");
    view = finder.findRequiredView(source, R.id.tv_regist, "field 'tvRegist' and method 'onClick'");
    target.tvRegist = finder.castView(view, R.id.tv_regist, "field 'tvRegist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_findpwd, "field 'tvFindpwd' and method 'onClick'");
    target.tvFindpwd = finder.castView(view, R.id.tv_findpwd, "field 'tvFindpwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the seven fields that bind set, leaving the activity with no references to
    // the views.
    target.etLoginUserName = null;
    target.etLoginPwd = null;
    target.btnLogin = null;
    target.pbProgress = null;
    target.openPwd = null;
    target.tvRegist = null;
    target.tvFindpwd = null;
  }
}
