/*
 * Base activity that runs a fixed start-up sequence of overridable hooks and offers dialog, toast
 * and progress helpers. It also checks API responses before use. The hooks are empty here, and
 * nothing in this class calls initialize(), so a subclass must call it (ToolbarActivity does this
 * from onCreate). Some dialog helpers finish with RESULT_OK and a COMMAND of "REFRESH", and
 * onActivityResult turns such a result into onRefresh() in the calling activity. Nested callers
 * share one progress dialog through the progressCount counter.
 */
package com.dalveno.generic.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalveno.generic.exception.ApiException;
import com.dalveno.generic.exception.ApiStatusException;
import com.dalveno.generic.exception.ResponseException;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.presenter.TokenRefresher;
import com.dalveno.generic.response.BaseResponse;
import com.dalveno.generic.security.PreferenceFlagUtil;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;

public class DalveNoBaseActivity extends AppCompatActivity {

  /**
   * Spinner created by the first showProgress() call and dismissed when the count falls back to
   * zero.
   */
  private ProgressDialog progressDialog;
  /**
   * Number of showProgress() calls not yet matched by hideProgress(), so the two calls must stay
   * balanced.
   */
  private int progressCount = 0;
  /**
   * Set to this activity in preInit(), so it stays null until initialize() has run.
   */
  protected Context context;

  /**
   * Dialog listener that closes the activity; finishActivityOnClick behaves the same way, and both
   * ignore the dialog and the button.
   */
  private void finishActivity(DialogInterface dialogInterface, int i) {
    finish();
  }

  private void finishActivityOnClick(DialogInterface dialogInterface, int i) {
    finish();
  }

  /**
   * Returns RESULT_OK with COMMAND=REFRESH so that a caller derived from this class runs
   * onRefresh() in onActivityResult, then closes this screen.
   */
  private void refreshAndFinish(DialogInterface dialogInterface, int i) {
    Intent intent = new Intent();
    intent.putExtra("COMMAND", "REFRESH");
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  private void refreshAndFinishOnClick(DialogInterface dialogInterface, int i) {
    Intent intent = new Intent();
    intent.putExtra("COMMAND", "REFRESH");
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  /**
   * Makes the toolbar up arrow behave exactly like the back button.
   */
  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  /**
   * Throws unless the response succeeded. A null response throws ResponseException. An
   * "invalid_token" error starts a token refresh and throws ApiException. Any status other than
   * 200 throws ApiStatusException. The token check runs first, so it applies even when the status is
   * 200.
   */
  protected void checkResponse(BaseResponse response) throws ApiException, ApiStatusException {
    if (response == null) throw new ResponseException();
    if (DataUtils.isSameText(response.getError(), "invalid_token")) {
      TokenRefresher.refreshToken(this);
      throw new ApiException(getResources().getString(R.string.common_refresh_token_updated));
    } else if (response.getStatusCode() != 200) {
      String exMsg = response.getStatusMessage();
      if (DataUtils.isNullOrEmpty(exMsg)) {
        // Fallback text used when the server returns a status other than 200 without a message of
        // its own.
        exMsg = getResources().getString(R.string.common_internal_server_error);
      }
      throw new ApiStatusException(exMsg);
    }
  }

  /**
   * The order matters: views must be bound before listeners and setup code touch them, and data
   * loads before the first onRefresh(). Overrides should call super to keep their parents' steps.
   * For example, ListSearchActivity finds listView in bindViews, and setListeners then relies on
   * it.
   */
  protected void initialize() {
    preInit();
    bindViews();
    setListeners();
    setupViews();
    loadData();
    onRefresh();
  }

  protected void onInitVars() {}

  protected void setupViews() {}

  protected void setListeners() {}

  protected void onInitState() {}

  protected void onRefresh() {}

  /**
   * The three hooks run before context is assigned, so they must not read the context field.
   */
  protected void preInit() {
    onPreCreate();
    onInitVars();
    onInitState();

    // initialize context
    context = this;
  }

  protected void bindViews() {}

  /**
   * Subclasses extend this link in the chain; ListSearchActivity, for example, appends
   * onListLoad() after it. onLoadData is the empty leaf hook.
   */
  protected void loadData() {
    onLoadData();
  }

  protected void onPreCreate() {}

  protected void onLoadData() {}

  protected void setViewVisibility(View v, int visibility) {
    v.setVisibility(visibility);
  }

  /**
   * The view is shown only if the stored flag for the permission is enabled, and is GONE
   * otherwise.
   */
  protected void setVisibleIfPermitted(View v, AppPermission permission) {
    setVisible(v, PreferenceFlagUtil.isEnabled(this, permission));
  }

  /**
   * Both the permission flag and the caller's condition must be true for the view to show.
   */
  protected void setVisibleIfPermittedAnd(
      final View v, final AppPermission permission, final boolean condition) {
    setVisible(v, PreferenceFlagUtil.isEnabled(this, permission) && condition);
  }

  /**
   * Every visibility helper ends here. False maps to GONE rather than INVISIBLE, so the hidden
   * view takes no layout space.
   */
  protected void setVisible(View v, boolean condition) {
    setViewVisibility(v, (condition) ? View.VISIBLE : View.GONE);
  }

  /**
   * The view is shown if either of the two permission flags is enabled.
   */
  protected void setVisibleIfPermittedAny(
      final View v, final AppPermission permission1, final AppPermission permission2) {
    setVisible(
        v,
        PreferenceFlagUtil.isEnabled(this, permission1)
            || PreferenceFlagUtil.isEnabled(this, permission2));
  }

  /**
   * With a null listener, OK only dismisses the dialog.
   */
  protected void showAlertDialog(int titleId, int messageId) {
    new AlertDialog.Builder(this)
        .setTitle(titleId)
        .setMessage(messageId)
        .setCancelable(true)
        .setPositiveButton(R.string.action_dialog_ok, null)
        .create()
        .show();
  }

  protected void showAlertDialogWithListener(
      int titleId, int messageId, DialogInterface.OnClickListener onClickListener) {
    new AlertDialog.Builder(this)
        .setTitle(titleId)
        .setMessage(messageId)
        .setCancelable(true)
        .setPositiveButton(R.string.action_dialog_ok, onClickListener)
        .create()
        .show();
  }

  protected void showConfirmDialog(
      int titleId,
      int messageId,
      DialogInterface.OnClickListener okOnClickListener,
      DialogInterface.OnClickListener cancelOnClickListener) {
    new AlertDialog.Builder(this)
        .setTitle(titleId)
        .setMessage(messageId)
        .setCancelable(true)
        .setPositiveButton(R.string.action_dialog_yes, okOnClickListener)
        .setNegativeButton(R.string.action_dialog_no, cancelOnClickListener)
        .create()
        .show();
  }

  /**
   * When cancelable is false, back presses and outside taps do not dismiss the dialog, so the OK
   * button is the only way out.
   */
  protected void showCancelableDialog(
      int titleId,
      int messageId,
      boolean cancelable,
      DialogInterface.OnClickListener okOnClickListener) {
    new AlertDialog.Builder(this)
        .setTitle(titleId)
        .setMessage(messageId)
        .setCancelable(cancelable)
        .setPositiveButton(R.string.action_dialog_ok, okOnClickListener)
        .create()
        .show();
  }

  protected void showAlertDialogText(int titleId, String message) {
    new AlertDialog.Builder(this)
        .setTitle(titleId)
        .setMessage(message)
        .setCancelable(true)
        .setPositiveButton(R.string.action_dialog_ok, null)
        .create()
        .show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result whose extras carry COMMAND equal to "REFRESH" triggers onRefresh().
    // Any other result code, a null intent or missing extras is ignored.
    if (resultCode != Activity.RESULT_OK) return;
    if (data == null) return;
    Bundle extras = data.getExtras();
    if (extras == null) return;
    String message = extras.getString("COMMAND");
    if (DataUtils.isSameText(message, "REFRESH")) onRefresh();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Base layout; a subclass that calls setContentView again replaces it.
    setContentView(R.layout.activity_biz_motion_base);
  }

  protected void showAlertDialogTextWithListener(
      int titleId, String message, DialogInterface.OnClickListener onClickListener) {
    new AlertDialog.Builder(this)
        .setTitle(titleId)
        .setMessage(message)
        .setCancelable(true)
        .setPositiveButton(R.string.action_dialog_ok, onClickListener)
        .create()
        .show();
  }

  protected void showConfirmDialogText(
      int titleId,
      String message,
      DialogInterface.OnClickListener okOnClickListener,
      DialogInterface.OnClickListener cancelOnClickListener) {
    new AlertDialog.Builder(this)
        .setTitle(titleId)
        .setMessage(message)
        .setCancelable(true)
        .setPositiveButton(R.string.action_dialog_yes, okOnClickListener)
        .setNegativeButton(R.string.action_dialog_no, cancelOnClickListener)
        .create()
        .show();
  }

  protected void showCancelableDialogText(
      int titleId,
      String message,
      boolean cancelable,
      DialogInterface.OnClickListener okOnClickListener) {
    new AlertDialog.Builder(this)
        .setTitle(titleId)
        .setMessage(message)
        .setCancelable(cancelable)
        .setPositiveButton(R.string.action_dialog_ok, okOnClickListener)
        .create()
        .show();
  }

  /**
   * Non-cancelable message that closes the activity on OK; showTextMessageDialog does the same for
   * a literal string.
   */
  protected void showResourceMessageDialog(int titleId, int message) {
    showCancelableDialogText(
        titleId, getResources().getString(message), false, (d, i) -> finishActivity(d, i));
  }

  protected void showTextMessageDialog(int titleId, String message) {
    showCancelableDialogText(
        titleId, message, false, (d, i) -> finishActivityOnClick(d, i));
  }

  /**
   * Non-cancelable dialog whose OK sends REFRESH back to the caller and then closes this screen.
   */
  protected void showResourceConfirmDialog(int titleId, int message) {
    showCancelableDialog(
        titleId, message, false, (d, i) -> refreshAndFinish(d, i));
  }

  /**
   * Unlike the resource variant, this dialog is cancelable. Dismissing it without tapping OK
   * neither finishes the screen nor sets a result.
   */
  protected void showTextConfirmDialog(int titleId, String message) {
    showAlertDialogTextWithListener(
        titleId, message, (d, i) -> refreshAndFinishOnClick(d, i));
  }

  protected void showToastResource(int message) {
    showToast(getResources().getString(message));
  }

  protected void showToast(String message) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
  }

  /**
   * Only the first of several nested calls creates the dialog. For example, two calls show one
   * dialog and leave the count at 2. The dialog is indeterminate and cannot be cancelled by the
   * user.
   */
  protected void showProgress() {
    if (progressCount == 0) {
      progressDialog =
          ProgressDialog.show(
              this,
              "",
              getResources().getString(R.string.progress_dialog_message),
              true,
              false);
    }
    progressCount++;
  }

  /**
   * Dismisses only when the count returns to zero. After two showProgress() calls, the first
   * hideProgress() leaves the count at 1 and the dialog stays up.
   */
  protected void hideProgress() {
    progressCount--;
    if (progressCount == 0) {
      if (progressDialog != null) {
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
      }
    }
  }
}
