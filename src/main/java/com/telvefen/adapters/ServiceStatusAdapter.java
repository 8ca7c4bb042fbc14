/*
 * Shows each StatusItem's company name in item_row rows. A tap passes the company, not the
 * StatusItem, to the listener. MainServiceAdapter creates it for its first section, over the
 * screen's statuses list.
 */
package com.telvefen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvefen.R;
import com.telvefen.models.Companies;
import com.telvefen.models.StatusItem;

import java.util.List;

/**
 * One entry per followed company with statuses; a tap hands that company to the listener.
 */
public class ServiceStatusAdapter extends RecyclerView.Adapter<ServiceStatusAdapter.ViewHolder> {

    /**
     * The handler gets only the Companies object from the tapped entry.
     */
    public interface OnStatusClickListener {
        void onStatusClick(Companies company);
    }

    private final Context context;
    private final List<StatusItem> statuses;
    private final OnStatusClickListener listener;

    public ServiceStatusAdapter(Context context, List<StatusItem> statuses, OnStatusClickListener listener) {
        this.context = context;
        this.statuses = statuses;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every item must carry a company; its name and the click both use this same object.
        Companies company = statuses.get(position).getCompany();
        holder.tvName.setText(company.getName());
        // Set again on each bind, so recycled rows report their current company.
        holder.itemView.setOnClickListener(v -> listener.onStatusClick(company));
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
