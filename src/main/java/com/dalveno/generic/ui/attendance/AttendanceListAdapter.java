package com.dalveno.generic.ui.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.permission.AttendanceType;
import com.dalveno.generic.util.DateUtils;
import com.dalveno.generic.util.UiHelper;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One attendance entry a row: who (unless the screen is about one user), In or Out, when and in
 * which shift.
 */
public class AttendanceListAdapter extends ArrayAdapter<UserAttendanceDTO> {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<UserAttendanceDTO> items;
    private final boolean showUser;

    static class ViewHolder {
        TextView userName;
        TextView attendanceType;
        TextView time;
        TextView shift;
    }

    public AttendanceListAdapter(Context context, List<UserAttendanceDTO> items, boolean showUser) {
        super(context, R.layout.listitem_attendance);
        this.context = context;
        this.items = items != null ? items : new ArrayList<>();
        this.showUser = showUser;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UserAttendanceDTO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_attendance, null);
            holder = new ViewHolder();
            holder.userName = convertView.findViewById(R.id.tv_user_name);
            holder.attendanceType = convertView.findViewById(R.id.tv_attendance_type);
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.shift = convertView.findViewById(R.id.tv_shift);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserAttendanceDTO dto = getItem(position);
        holder.userName.setVisibility(showUser ? View.VISIBLE : View.GONE);
        if (dto.getCreatedBy() != null) {
            holder.userName.setText(UiHelper.orDummy(context, dto.getCreatedBy().getUserName()));
        } else {
            holder.userName.setText("");
        }
        AttendanceType type = AttendanceType.findByName(dto.getAttendanceType());
        holder.attendanceType.setText(type != null ? type.getDisplayName() : UiHelper.orDummy(context, dto.getAttendanceType()));
        holder.time.setText(UiHelper.orDummy(context, DateUtils.formatParsedDateTime(dto.getCreatedAt())));
        String shiftName = dto.getShift() != null ? dto.getShift().getName() : null;
        holder.shift.setText(UiHelper.formatResourceWithValue(context, R.string.attendance_shift_tv, shiftName));
        return convertView;
    }
}
