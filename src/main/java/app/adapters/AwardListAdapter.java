/*
 * Shows CourseInfo entries as award rows with a title, a description taken from the url, a course
 * name taken from the label, an icon, and a click that opens the award detail screen.
 * onBindViewHolder hides any text whose value is null or empty. It builds the icon as a white
 * layer under either a logo file found through ApplicationUtil.checkAwardLogoPath with the entry's
 * status, or a placeholder drawable. The click passes the entry's count value as "awardId" in the
 * detail screen's bundle.
 */
package app.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.logging.AppLogger;

import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.CourseInfo;
import com.talbevel.app.uilib.TalbevelAwardDetailScreen;
import com.talbevel.app.uilib.TalbevelAwardListFragment;
import com.talbevel.app.uilib.R;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

public class AwardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Shared by all binds: each bind overwrites it and then sets it on the icon, so if building
     * the drawable throws, the row shows whatever an earlier bind left here, or null before any
     * bind succeeds.
     */
    private LayerDrawable layerDrawable;
    Context context;
    private ArrayList<CourseInfo> awards;

    public AwardListAdapter(Context context,ArrayList<CourseInfo> awards,AppLogger applogger,TalbevelAwardListFragment fragment){
        this.context=context;
        this.awards=awards;
        SparseBooleanArray sparseBooleanArray=new SparseBooleanArray();
    }

    public int count() {
        // A null list counts as zero rows, so the adapter can be created before the data arrives.
        return awards == null ? 0 : awards.size();
    }

    @Override
    public int getItemCount() {
        return count();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AwardListAdapter.AwardViewHolder awardViewHolder = (AwardListAdapter.AwardViewHolder) holder;

        // All three views are made visible first because a recycled holder may have been hidden by
        // an earlier row with missing values; INVISIBLE keeps the row's space, unlike GONE.
        awardViewHolder.awardNameText.setVisibility(View.VISIBLE);
        awardViewHolder.descriptionText.setVisibility(View.VISIBLE);
        awardViewHolder.courseNameText.setVisibility(View.VISIBLE);
        if(awards.get(position).getTitle()!=null && (!awards.get(position).getTitle().isEmpty()))
            awardViewHolder.awardNameText.setText(awards.get(position).getTitle());
        else
            awardViewHolder.awardNameText.setVisibility(View.INVISIBLE);
        if(awards.get(position).getUrl()!=null&&(!awards.get(position).getUrl().isEmpty()))
            awardViewHolder.descriptionText.setText(awards.get(position).getUrl());
        else
            awardViewHolder.descriptionText.setVisibility(View.INVISIBLE);
        if(awards.get(position).getLabel()!=null&&(!awards.get(position).getLabel().isEmpty()))
            awardViewHolder.courseNameText.setText(awards.get(position).getLabel());
        else
            awardViewHolder.courseNameText.setVisibility(View.INVISIBLE);

        try {
            // The logo is used only when the file exists and is at least 1024 bytes, since
            // length()/1024 is integer division: a 900-byte file gives 0 and falls back to the
            // placeholder, while 2048 bytes gives 2 and loads the file.
            if(ApplicationUtil.checkAwardLogoPath(awards.get(position).getStatus()).exists() && ApplicationUtil.checkAwardLogoPath(awards.get(position).getStatus()).length()/1024>0) {
                // checkAwardLogoPath is called three times with the same status, so each call must
                // resolve to the same file for the checks to hold for the decoded one.
                Bitmap bitmap = BitmapFactory.decodeFile(ApplicationUtil.checkAwardLogoPath(awards.get(position).getStatus()).getAbsolutePath());
                BitmapDrawable backgroundDrawable = new BitmapDrawable(context.getResources(), bitmap);

                ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(R.color.white));
                 // The white color is the first layer, so it is drawn beneath the logo and fills
                 // any transparent pixels.
                 layerDrawable = new LayerDrawable(new Drawable[]{colorDrawable, backgroundDrawable});
            } else{
                // The placeholder gets the same white underlay, so both branches produce a
                // two-layer drawable.
                Drawable backgroundDrawable=context.getResources().getDrawable(R.drawable.award_place);
                ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(R.color.white));
                 layerDrawable = new LayerDrawable(new Drawable[]{colorDrawable, backgroundDrawable});
            }
        }catch (Exception e){
            // A failure here is only printed; binding continues and the icon gets the shared
            // layerDrawable as it stands.
            e.printStackTrace();
        }

        awardViewHolder.awardIcon.setImageDrawable(layerDrawable);

        awardViewHolder.mainRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // position is captured when the row is bound and read again when clicked, so the
                // entry must still sit at that index in the list at click time.
                bundle.putInt("awardId",awards.get(position).getCount());
                ApplicationUtil.openClass(TalbevelAwardDetailScreen.newInstance(TalbevelAwardDetailScreen.class.getName(), bundle), null);
            }
        });

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.talbevel_award_listrow,parent,false);
        return new AwardViewHolder(view);
    }

    /**
     * A static holder reads nothing from the adapter; its fields are package-private so
     * onBindViewHolder can reach them.
     */
    public static class AwardViewHolder extends RecyclerView.ViewHolder{
        CustomAnimatedTextView awardNameText,descriptionText,courseNameText;
        LinearLayout mainRow;
        CustomAnimatedImageViewLayout  awardIcon;

        public AwardViewHolder(View view) {
            super(view);
            // The layout must contain each looked-up id with the cast view type, or the
            // constructor throws ClassCastException.
            mainRow = (LinearLayout) view.findViewById(R.id.mainListRow);

            awardNameText = (CustomAnimatedTextView) view.findViewById(R.id.awardName);
            descriptionText = (CustomAnimatedTextView) view.findViewById(R.id.desciption);
            ImageView arrowNext= (ImageView) view.findViewById(R.id.arrow_next);
            courseNameText= (CustomAnimatedTextView) view.findViewById(R.id.courseName);
            awardIcon = (CustomAnimatedImageViewLayout) view.findViewById(R.id.awardIcon);


        }
    }
}
