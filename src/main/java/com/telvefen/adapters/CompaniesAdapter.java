/*
 * Binds Companies into rows inflated from item_horizontal. Each row gets its name and a click
 * handler that passes that row's company to the listener. updateData swaps in a new list and
 * rebinds every row. A null list counts as empty.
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

import java.util.List;

/**
 * One row per company with its name; a tap hands the company to the listener.
 */
public class CompaniesAdapter extends RecyclerView.Adapter<CompaniesAdapter.ViewHolder> {

    /**
     * Implemented by the screen that hosts the list; VerticalRecyclerViewAdapter casts its context
     * to this type.
     */
    public interface OnCompanyClickListener {
        void onCompanyClick(Companies company);
    }

    private final Context context;
    /**
     * Not final, so that updateData can replace it; it may be null.
     */
    private List<Companies> companies;
    private final OnCompanyClickListener listener;

    public CompaniesAdapter(Context context, List<Companies> companies, OnCompanyClickListener listener) {
        this.context = context;
        this.companies = companies;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself as the new data, then does a full refresh, since both size
     * and contents may have changed.
     */
    public void updateData(List<Companies> companies) {
        this.companies = companies;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Companies company = companies.get(position);
        holder.tvCompanyName.setText(company.getName());
        // Set again on each bind, so a recycled row reports the company now at its position, not
        // the one it showed before.
        holder.itemView.setOnClickListener(v -> listener.onCompanyClick(company));
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so onBindViewHolder is never called on null.
        return companies == null ? 0 : companies.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCompanyName;

        ViewHolder(View itemView) {
            super(itemView);
            tvCompanyName = itemView.findViewById(R.id.tvCompanyName);
        }
    }
}
