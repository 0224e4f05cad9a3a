/*
 * RecyclerView adapter that lists report entries, one custom_report_list row per ModelTool.
 * onCreateViewHolder delegates to createHolder and onBindViewHolder to bindHolder, which casts the
 * generic holder to ReportViewHolder. Each row shows six fields of its entry; the holder also
 * finds three label views and gives all nine the asset font.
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

public class ReportRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is used directly, so getItemCount and binding always reflect its current
     * contents.
     */
    private List<ModelTool> tools;
    private Context context;


    public ReportRecyclerAdapter(Context context, ArrayList<ModelTool> tools) {
        this.tools = tools;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }



    public ReportViewHolder createHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false so RecyclerView attaches the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_report_list, parent, false);

        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        // The cast holds because createHolder, the only source of holders, always returns a
        // ReportViewHolder.
        bindHolder((ReportViewHolder) holder,i);
    }

    public void bindHolder(ReportViewHolder holder, int position) {

        ModelTool tool = tools.get(position);

        // The fields map as follows: process goes to method, UserPhone to mno, HDate to date,
        // UserName to name, Value to amount and Timeline to status.
        holder.methodView.setText(tool.getProcess());

        holder.mnoView.setText(tool.getUserPhone());

        holder.dateView.setText(tool.getHDate());

        holder.nameView.setText(tool.getUserName());

        holder.amountView.setText(tool.getValue());

        holder.statusView.setText(tool.getTimeline());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    /**
     * It is an inner class so its constructor can reach the adapter's context to load the font.
     */
    public class ReportViewHolder extends RecyclerView.ViewHolder {

        TextView methodView, mnoView, dateView, nameView, amountView, statusView,
                txtNameView, txtAmountView, txtPhoneView;

        public ReportViewHolder(View view) {
            super(view);

            methodView = view.findViewById(R.id.rec_method);
            mnoView = view.findViewById(R.id.rec_mno);
            dateView = view.findViewById(R.id.rec_date);
            amountView = view.findViewById(R.id.rec_amount);
            nameView = view.findViewById(R.id.rec_name);
            statusView = view.findViewById(R.id.rec_status);

            // The label views are only styled here and are never changed per position.
            txtNameView = view.findViewById(R.id.txt_name);
            txtAmountView = view.findViewById(R.id.txt_amount);
            txtPhoneView = view.findViewById(R.id.txt_phone);

            // The font is loaded once per holder rather than on every bind, since holders are
            // reused across positions.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "ARLRDBD.TTF");

            methodView.setTypeface(typeface);
            mnoView.setTypeface(typeface);
            dateView.setTypeface(typeface);
            nameView.setTypeface(typeface);
            amountView.setTypeface(typeface);
            statusView.setTypeface(typeface);
            txtAmountView.setTypeface(typeface);
            txtNameView.setTypeface(typeface);
            txtPhoneView.setTypeface(typeface);

        }
    }

}
