/*
 * Shows one user's photo, name, code and role, taken from the USER_DETAILS_KEY extra, and offers
 * buttons that open that user's KPI screen and a day's route map. The overridden hooks of
 * ToolbarActivity share the user and view fields: onInitVars guarantees a non-null user, bindViews
 * fills the widget fields, and setListeners and populateUserDetails rely on both having run first.
 * The KPI button's visibility depends on the REPORT_PERSON_WISE_MONTHLY_KPI permission check in
 * onLoadData.
 */
package com.dalveno.generic.ui.fieldForce;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.permission.AppPermission;
import com.dalveno.generic.ui.ToolbarActivity;
import com.dalveno.generic.ui.kpi.KpiActivity;
import com.dalveno.generic.ui.tracking.TrackingMapActivity;
import com.dalveno.generic.util.CircleTransform;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Calendar;

public class FieldForceDetailsActivity extends ToolbarActivity {

    // widgets
    private Button btnKpi;
    private Button btnRoute;
    private TextView tvUserRole;
    private ImageView ivUser;
    private TextView tvName;
    private TextView tvCode;

    // vars
    private UserDTO user;


    private void startKpiActivity() {
        Intent intent = new Intent(this, KpiActivity.class);
        // KpiActivity receives the same user under the key this screen itself reads.
        intent.putExtra("USER_DETAILS_KEY", user);
        startActivity(intent);
    }

    private void populateUserDetails() {
        if (user == null) {
            return;
        }
        Picasso picasso = Picasso.get();
        // Same Picasso setup as the list rows: ic_user as placeholder and error image, cropped by
        // CircleTransform.
        String imageName = DataUtils.normalizeText(user.getImage());
        RequestCreator imageRequest = picasso.load(imageName);
        imageRequest.placeholder(getResources().getDrawable(R.drawable.ic_user));
        imageRequest.error(getResources().getDrawable(R.drawable.ic_user));
        imageRequest.transform(new CircleTransform());
        imageRequest.into(ivUser);
        // orDummy supplies the placeholder text when the name is missing.
        tvName.setText(UiHelper.orDummy(this, user.getUserName()));
        tvCode.setText(UiHelper.formatResourceWithValue(this,
                R.string.common_code_tv, UiHelper.orDummy(this, user.getUserCode())));

        // A missing role is passed on as null, so orDummy handles it the same way as an empty role
        // name.
        String userRoleName = user.getUserRole() != null ? user.getUserRole().getUserRoleName() : null;
        tvUserRole.setText(UiHelper.formatResourceWithValue(this,
                R.string.common_user_role_tv, UiHelper.orDummy(this, userRoleName)));
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_field_force_details);
    }

    @Override
    protected void onInitVars() {
        super.onInitVars();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, or without a user under the key, the empty UserDTO below is used, so
            // the screen shows dummy texts instead of failing on null.
            user = (UserDTO) extras.getSerializable("USER_DETAILS_KEY");
        }
        if (user == null) {
            user = new UserDTO();
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Needs bindViews to have run, otherwise the buttons are still null here.
        btnKpi.setOnClickListener(this::onKpiClicked);
        btnRoute.setOnClickListener(this::onRouteClicked);
    }

    private void onKpiClicked(View view) {
        startKpiActivity();
    }

    // The user's route of a picked day on TrackingMapActivity, which reads the same two keys.
    private void onRouteClicked(View view) {
        // The dialog opens on today's date; the callback overwrites the same Calendar with the
        // picked day.
        Calendar day = Calendar.getInstance();
        new DatePickerDialog(this, (picker, year, month, dayOfMonth) -> {
            // DatePickerDialog reports a zero-based month, which is what Calendar.set expects, so
            // March 5 arrives as month 2 and is stored unchanged.
            day.set(year, month, dayOfMonth);
            Intent intent = new Intent(this, TrackingMapActivity.class);
            intent.putExtra("USER_DETAILS_KEY", user);
            intent.putExtra("CALENDAR_KEY", day);
            startActivity(intent);
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // image
        ivUser = findViewById(R.id.iv_user);
        // name, role & code
        tvName = findViewById(R.id.tv_name);
        tvCode = findViewById(R.id.tv_code);
        tvUserRole = findViewById(R.id.tv_user_role);
        btnKpi = findViewById(R.id.btn_kpi);
        btnRoute = findViewById(R.id.btn_route);
    }

    @Override
    protected void loadData() {
        super.loadData();
        populateUserDetails();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Whether the KPI button stays visible is decided by setVisibleIfPermitted for this
        // permission.
        setVisibleIfPermitted(btnKpi, AppPermission.REPORT_PERSON_WISE_MONTHLY_KPI);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
