package com.dalveno.generic.ui.menu;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.model.IntentRoute;
import com.dalveno.walton.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of actions. Each route shows its name, its icon id as the drawable, and a
 * tap starts its prebuilt intent.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    private Context context;
    private List<IntentRoute> items;

    public MenuAdapter(Context context, List<IntentRoute> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IntentRoute item = items.get(position);
        holder.title.setText(item.getName());
        try {
            holder.icon.setImageDrawable(context.getResources().getDrawable(item.getIconId()));
        } catch (Resources.NotFoundException e) {
            holder.icon.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(v -> context.startActivity(item.getIntent()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView icon;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_menu_title);
            icon = view.findViewById(R.id.iv_menu_icon);
        }
    }
}
