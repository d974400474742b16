/*
 * Shows field-force users as list rows and narrows them by a text query. The constructor's list is
 * kept twice: allUsers stays the full set that every filter pass scans, while users holds the rows
 * on screen and is what getCount and getItem read. Each row is inflated from listitem_field_force
 * once and its child views are cached in a ViewHolder tag for reuse. FieldForceFilter builds the
 * matching subset, and publishResults swaps it into users before notifying the list.
 */
package com.dalveno.generic.ui.fieldForce;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.util.CircleTransform;
import com.dalveno.generic.util.DataUtils;
import com.dalveno.walton.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class FieldForceAdapter extends ArrayAdapter<UserDTO> implements Filterable {

    // vars
    private Context context;
    private LayoutInflater inflater;
    /**
     * Full unfiltered set; it is assigned only in the constructor, so clearing the query can
     * always restore every row.
     */
    private List<UserDTO> allUsers;
    /**
     * Rows currently shown; it starts as the same list object as allUsers and is replaced each
     * time the filter publishes.
     */
    private List<UserDTO> users;

    // filter
    private FieldForceFilter filter;

    public FieldForceAdapter(Context context, List<UserDTO> users) {
        super(context, R.layout.listitem_field_force, users);
        this.context = context;
        this.users = users;
        this.allUsers = users;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes one empty list shared by both fields, so getCount returns 0 and
        // filtering scans nothing instead of throwing.
        if (this.users == null) {
            this.users = new ArrayList<>();
            this.allUsers = this.users;
        }
    }

    @Override
    public UserDTO getItem(int position) {
        // Reads the filtered list, so a position is the visible row: after a query leaves two
        // matches, position 0 is the first match, not the first loaded user.
        return this.users.get(position);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row view is inflated and its children are looked up once; a recycled row gets the
        // same ViewHolder back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_field_force, null);
            viewHolder = new ViewHolder();
            viewHolder.ivUser = convertView
                    .findViewById(R.id.iv_user);
            viewHolder.tvName = convertView.findViewById(R.id.tv_name);
            viewHolder.tvCode = convertView.findViewById(R.id.tv_code);
            viewHolder.tvUserRole = convertView.findViewById(R.id.tv_user_role);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserDTO dto = getItem(position);
        if (dto != null) {
            viewHolder.tvName.setText(String.format("%s", dto.getUserName()));
            String code = dto.getUserCode();
            // An empty code falls back to dummy_string before it is formatted into common_code_tv,
            // so the label never shows a blank value.
            if (DataUtils.isNullOrEmpty(code)) {
                code = context.getResources().getString(R.string.dummy_string);
            }
            viewHolder.tvCode.setText(String.format(context.getResources().getString(R.string.common_code_tv), code));

            // A user with no role is treated like one with an empty role name and shows the dummy
            // text.
            String userRole = dto.getUserRole() != null ? dto.getUserRole().getUserRoleName() : null;
            if (DataUtils.isNullOrEmpty(userRole)) {
                userRole = context.getResources().getString(R.string.dummy_string);
            }
            viewHolder.tvUserRole.setText(String.format(context.getResources().getString(R.string.common_user_role_tv), userRole));

            Picasso picasso = Picasso.get();
            String imageName = DataUtils.normalizeText(dto.getImage());
            // Picasso shows ic_user while loading and on failure, and CircleTransform crops the
            // loaded image.
            RequestCreator imageRequest = picasso.load(imageName);
            imageRequest.placeholder(context.getResources().getDrawable(R.drawable.ic_user));
            imageRequest.error(context.getResources().getDrawable(R.drawable.ic_user));
            imageRequest.transform(new CircleTransform());
            imageRequest.into(viewHolder.ivUser);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused, so every search call goes through the same filter
        // instance.
        if (filter == null) {
            filter = new FieldForceFilter();
        }
        return filter;
    }

    static class ViewHolder {
        ImageView ivUser;
        TextView tvName;
        TextView tvCode;
        TextView tvUserRole;
    }

    public class FieldForceFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // With no query the full list object itself is published, which brings back every row.
            if (constraint == null || constraint.length() == 0) {
                results.values = allUsers;
                results.count = allUsers.size();
            } else {
                String text = constraint.toString();
                List<UserDTO> matchedUsers = new ArrayList<>();
                // Keeps each user for which matchesQuery is true, in the order of allUsers.
                for (UserDTO dto : allUsers) {
                    if (matchesQuery(dto, text)) {
                        matchedUsers.add(dto);
                    }
                }
                results.values = matchedUsers;
                results.count = matchedUsers.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the main thread, so replacing users here cannot race with
            // getView; a null result is turned into an empty list.
            users = (List<UserDTO>) results.values;
            if (users == null) {
                users = new ArrayList<>();
            }
            notifyDataSetChanged();
        }

        /**
         * A row matches on name, then code, then role name, each checked with
         * DataUtils.containsIgnoreCase. A null user or a missing role never matches.
         */
        private boolean matchesQuery(UserDTO user, String query) {
            if (user != null) {
                if (DataUtils.containsIgnoreCase(user.getUserName(), query)) {
                    return true;
                } else if (DataUtils.containsIgnoreCase(user.getUserCode(), query)) {
                    return true;
                } else {
                    // user role
                    if (user.getUserRole() != null) {
                        String userRoleName = user.getUserRole().getUserRoleName();
                        return DataUtils.containsIgnoreCase(userRoleName, query);
                    }
                }
            }
            return false;
        }
    }
}
