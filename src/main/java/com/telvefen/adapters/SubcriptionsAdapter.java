/*
 * Lists companies in subcription_row rows, each with a name and a follow button. Only the button
 * passes the company to the listener, not the rest of the row. MainServiceAdapter creates it for
 * its second section, with the listener from the screen.
 */
package com.telvefen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvefen.R;
import com.telvefen.models.Companies;

import java.util.List;

/**
 * Companies the user can follow; the follow button hands the company to the listener.
 */
public class SubcriptionsAdapter extends RecyclerView.Adapter<SubcriptionsAdapter.ViewHolder> {

    /**
     * Has the same shape as CompaniesAdapter's interface but is a separate type, so a screen
     * handling both must implement each one.
     */
    public interface OnCompanyClickListener {
        void onCompanyClick(Companies company);
    }

    private final Context context;
    /**
     * Held by reference; changes show once the owner notifies the outer adapter.
     */
    private final List<Companies> companies;
    private final OnCompanyClickListener listener;

    public SubcriptionsAdapter(Context context, List<Companies> companies, OnCompanyClickListener listener) {
        this.context = context;
        this.companies = companies;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.subcription_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Companies company = companies.get(position);
        holder.tvCompanyName.setText(company.getName());
        // Only the button is wired, so tapping elsewhere in the row does nothing here.
        holder.btnSubscribe.setOnClickListener(v -> listener.onCompanyClick(company));
    }

    @Override
    public int getItemCount() {
        // Has no null check, so the list passed in must not be null.
        return companies.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCompanyName;
        Button btnSubscribe;

        ViewHolder(View itemView) {
            super(itemView);
            tvCompanyName = itemView.findViewById(R.id.tvCompanyName);
            btnSubscribe = itemView.findViewById(R.id.btnSubscribe);
        }
    }
}
