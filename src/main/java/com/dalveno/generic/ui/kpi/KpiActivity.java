package com.dalveno.generic.ui.kpi;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveno.generic.dto.PersonMonthlyKpiDTO;
import com.dalveno.generic.dto.PersonMonthlyKpiDetailDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.i.kpi.PersonWiseMonthlyKpiTask;
import com.dalveno.generic.presenter.ResultListener;
import com.dalveno.generic.presenter.ResultPayload;
import com.dalveno.generic.security.UserSession;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * One person's KPI for a month: the signed-in user's, or that of the user passed under
 * "USER_DETAILS_KEY" (field force details). Opens on the current month; the date menu item picks
 * another.
 */
public class KpiActivity extends ToolbarActivity implements ResultListener {

    private TextView nameText;
    private TextView monthYearText;
    private TextView noDataText;
    private LinearLayout kpiLayout;
    private TextView scoreText;
    private TextView customerCountText;
    private TextView coverageText;
    private TextView distributorCountText;
    private TextView additionalFieldsText;
    private LinearLayout detailsLayout;

    private UserDTO user;
    private Calendar calendar;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_kpi);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            user = (UserDTO) extras.getSerializable("USER_DETAILS_KEY");
        }
        if (user == null) {
            user = UserSession.getUser(this);
        }
        calendar = Calendar.getInstance();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        nameText = findViewById(R.id.tv_name);
        monthYearText = findViewById(R.id.tv_month_year);
        noDataText = findViewById(R.id.tv_no_data);
        kpiLayout = findViewById(R.id.ll_kpi);
        scoreText = findViewById(R.id.tv_score);
        customerCountText = findViewById(R.id.tv_customer_count);
        coverageText = findViewById(R.id.tv_customer_coverage);
        distributorCountText = findViewById(R.id.tv_distributor_count);
        additionalFieldsText = findViewById(R.id.tv_additional_fields);
        detailsLayout = findViewById(R.id.ll_kpi_details);
    }

    @Override
    protected void loadData() {
        super.loadData();
        nameText.setText(UiHelper.orDummy(this, user != null ? user.getUserName() : null));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        monthYearText.setText(DateUtils.formatMonthYear(calendar));
        // The task calls back only when the month has an entry, so the last month's figures are
        // cleared first.
        showKpi(null);
        new PersonWiseMonthlyKpiTask(this, this).fetchMonthlyKpi(calendar, user != null ? user.getId() : UserSession.getUserId(this));
    }

    @Override
    public void onResult(ResultPayload payload) {
        if (payload == null) return;
        if (DataUtils.isSameInteger(payload.getId(), PersonWiseMonthlyKpiTask.REQUEST_TAG)) {
            List<PersonMonthlyKpiDTO> list = (List<PersonMonthlyKpiDTO>) payload.getData();
            showKpi(list.get(0));
        }
    }

    private void showKpi(PersonMonthlyKpiDTO kpi) {
        setVisible(noDataText, kpi == null);
        setVisible(kpiLayout, kpi != null);
        detailsLayout.removeAllViews();
        if (kpi == null) return;
        scoreText.setText(getString(R.string.kpi_score_tv, orDummy(kpi.getAchievedScore()), orDummy(kpi.getTotalScore())));
        customerCountText.setText(UiHelper.formatResourceWithValue(this, R.string.kpi_customer_count_tv, DataUtils.intToString(kpi.getCustomerCount())));
        coverageText.setText(UiHelper.formatResourceWithValue(this, R.string.kpi_customer_coverage_tv, DataUtils.intToString(kpi.getCustomerCoverageCount())));
        distributorCountText.setText(UiHelper.formatResourceWithValue(this, R.string.kpi_distributor_count_tv, DataUtils.intToString(kpi.getDistributorCount())));
        showFields(additionalFieldsText, kpi.getAdditionalFields());
        if (kpi.getDetailList() == null) return;
        for (PersonMonthlyKpiDetailDTO detail : kpi.getDetailList()) {
            View row = LayoutInflater.from(this).inflate(R.layout.listitem_kpi_detail, detailsLayout, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(UiHelper.orDummy(this, detail.getName()));
            ((TextView) row.findViewById(R.id.tv_score)).setText(getString(R.string.kpi_detail_score_tv, orDummy(detail.getAchievedScore()), orDummy(detail.getScore())));
            TextView remarksText = row.findViewById(R.id.tv_remarks);
            remarksText.setText(detail.getRemarks());
            setVisible(remarksText, DataUtils.isNotBlankText(detail.getRemarks()));
            showFields(row.findViewById(R.id.tv_additional_fields), detail.getAdditionalFields());
            detailsLayout.addView(row);
        }
    }

    /** One "name: value" line per field; hidden when there are none. */
    private void showFields(TextView view, Map<String, String> fields) {
        StringBuilder text = new StringBuilder();
        if (fields != null) {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (text.length() > 0) text.append('\n');
                text.append(field.getKey()).append(": ").append(UiHelper.orDummy(this, field.getValue()));
            }
        }
        view.setText(text);
        setVisible(view, text.length() > 0);
    }

    private String orDummy(Integer number) {
        return UiHelper.orDummy(this, DataUtils.intToString(number));
    }

    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener listener = (view, year, month, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            onRefresh();
        };
        new DatePickerDialog(this, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, getResources().getString(R.string.common_date))
                .setIcon(R.drawable.round_date_range_white_48)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            showDatePicker();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
