/*
 * An outer list of VerticalModel groups inflated from item_vertical. Each bind sets the group's
 * title and nests a horizontal CompaniesAdapter over that group's companies. Company taps in every
 * group go to the context, which is cast to CompaniesAdapter.OnCompanyClickListener. The context
 * passed in must therefore implement that interface, or binding throws ClassCastException.
 */
package com.telvefen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvefen.R;
import com.telvefen.models.VerticalModel;

import java.util.ArrayList;

/**
 * The home screen's grouped section: each group's title above a horizontal row of its companies.
 * The context is the screen that handles a company tap.
 */
public class VerticalRecyclerViewAdapter extends RecyclerView.Adapter<VerticalRecyclerViewAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<VerticalModel> groups;

    public VerticalRecyclerViewAdapter(Context context, ArrayList<VerticalModel> groups) {
        this.context = context;
        this.groups = groups;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vertical, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // If a group's company list is null, CompaniesAdapter's count gives 0 and the row shows
        // only the title.
        VerticalModel group = groups.get(position);
        holder.tvTitle.setText(group.getTitle());
        // A new layout manager on each bind, because a recycled holder may last have shown another
        // group.
        holder.rvHorizontal.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The cast is done on every bind rather than once in the constructor, so a wrong context
        // fails only when the first row is bound.
        holder.rvHorizontal.setAdapter(new CompaniesAdapter(context, group.getCompanies(),
                (CompaniesAdapter.OnCompanyClickListener) context));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        RecyclerView rvHorizontal;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            rvHorizontal = itemView.findViewById(R.id.rvHorizontal);
        }
    }
}
