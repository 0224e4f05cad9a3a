/*
 * RecyclerView adapter for the team list: each ModelTool becomes a custom_group_list row showing
 * its team name. Creation and binding go through createHolder and bindHolder, and the contact set
 * by CrewActivity is not displayed.
 */
package landaro.mulaeq.uation.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import landaro.mulaeq.uation.R;
import landaro.mulaeq.uation.model.ModelTool;

public class TeamRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ModelTool> tools;
    private Context context;


    public TeamRecyclerAdapter(Context context, ArrayList<ModelTool> tools) {
        // The list is kept by reference, so the row count follows the caller's list.
        this.tools = tools;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }



    public TeamViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_group_list, parent, false);

        return new TeamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        // The cast holds because createHolder only ever makes TeamViewHolder instances.
        bindHolder((TeamViewHolder) holder,i);
    }

    public void bindHolder(TeamViewHolder holder, int position) {

        ModelTool tool = tools.get(position);


        // Only team_name gets per-row text; team_names keeps whatever text its layout gives it.
        holder.teamNameView.setText(tool.getTeamName());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    public class TeamViewHolder extends RecyclerView.ViewHolder {

        public TextView teamNamesView, teamNameView;

        /**
         * Being an inner class lets the holder use the adapter's context to load the asset font
         * once per holder.
         */
        public TeamViewHolder(View view) {
            super(view);

            teamNamesView = view.findViewById(R.id.team_names);
            teamNameView = view.findViewById(R.id.team_name);

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "ARLRDBD.TTF");

            teamNamesView.setTypeface(typeface);
            teamNameView.setTypeface(typeface);

        }
    }

}
