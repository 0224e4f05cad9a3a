/*
 * Backs a ListView of notifications: each ModelTool becomes one row from custom_notify_list,
 * showing its date and its text. getCount follows the size of the list the adapter holds, and
 * getView fills and styles each row.
 */
package landaro.mulaeq.uation.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import landaro.mulaeq.uation.R;
import landaro.mulaeq.uation.model.ModelTool;

public class NotifyListAdapter extends BaseAdapter {

    private List<ModelTool> tools;
    private LayoutInflater inflater;
    private Context context;

        /**
         * The caller's list is kept by reference, so later changes appear once the adapter is
         * notified.
         */
        public NotifyListAdapter(Context context, ArrayList<ModelTool> tools){
            this.tools = tools;
            this.context = context;
            inflater = LayoutInflater.from(context);

        }
        @Override
        public int getCount() {
            return tools.size();
        }

        @Override
        public Object getItem(int pos) {
            return null;
        }

        @Override
        public long getItemId(int pos) {
            return 0;
        }

        @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View listItemView = inflater.inflate(R.layout.custom_notify_list, null);
        TextView dateView, nameView;

        dateView = listItemView.findViewById(R.id.msg_date);
        nameView = listItemView.findViewById(R.id.msg_name);
        // LinkMovementMethod lets clickable spans in the notification text respond to taps.
        nameView.setMovementMethod(LinkMovementMethod.getInstance());

            ModelTool tool = tools.get(position);

            dateView.setText(tool.getNotificationDate());

            nameView.setText(tool.getNotification());

            // The asset font is loaded on every row and applied only to the date, not to the
            // notification text.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "ARLRDBD.TTF");

            dateView.setTypeface(typeface);


        return listItemView;
    }
}
