/*
 * ArrayAdapter that shows each ModelTool's image in a row inflated from the layout id given to the
 * constructor, loading it with Glide and playing an animation on every bind. Rows are recycled: a
 * new row view stores an ImageHolder in its tag, and a reused view gets it back, so findViewById
 * runs once per row view.
 */
package landaro.mulaeq.uation.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import landaro.mulaeq.uation.R;
import landaro.mulaeq.uation.model.ModelTool;

public class ToolImageAdapter extends ArrayAdapter<ModelTool> {

    private int layoutRes;
    private Context context;
    private ArrayList<ModelTool> tools;
    private Animation slideAnimation;

    /**
     * context must be an Activity, because getView casts it to get the inflater, and the layout
     * must contain R.id.image.
     */
    public ToolImageAdapter(Context context, int resId, ArrayList<ModelTool> tools) {
        super(context, resId, tools);
        this.layoutRes = resId;
        this.context = context;
        this.tools = tools;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        if (convertView == null) {
           LayoutInflater inflater = ((Activity) context).getLayoutInflater();
          convertView = inflater.inflate(layoutRes, parent, false);
            holder = new ImageHolder();
            holder.imageView = convertView.findViewById(R.id.image);

            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        ModelTool tool = tools.get(position);
        // The animation is loaded again on every bind and started before the image request, so
        // recycled rows replay it too.
        slideAnimation = AnimationUtils.loadAnimation(context,R.anim.app_anim);
        holder.imageView.startAnimation(slideAnimation);

        // Glide loads the image asynchronously, and loading into a reused view replaces that
        // view's earlier request.
        Glide.with(context).load(tool.getAppImage()).into(holder.imageView);

        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter.
     */
    static class ImageHolder {
        ImageView imageView;
    }

}
