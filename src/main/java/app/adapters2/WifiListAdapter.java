/*
 * Shows LoginSession entries as rows with a user name and a checkbox bound to the session's
 * logged-in flag. The adapter keeps its own ArrayList of the same session objects. Ticking a box
 * therefore changes the shared LoginSession, while items the caller later adds or removes are not
 * seen.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.bean.LoginSession;
import com.talbevel.teacher.ui.R;

import java.util.ArrayList;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiViewHolder> {

    private ArrayList<LoginSession> networks;
    private Context context;

    public WifiListAdapter(FragmentActivity activity, ArrayList<LoginSession> networks) {

        this.context = activity;
        this.networks = new ArrayList<>(networks);
    }

    @Override
    public void onBindViewHolder(WifiViewHolder holder, final int position) {

        // A null user name is shown as empty text so a recycled row does not keep the previous
        // name.
        if(this.networks.get(position).getUserName()!=null){
            holder.nameText.setText(this.networks.get(position).getUserName().toString());
        } else {
            holder.nameText.setText("");
        }

        // The old listener is removed first because a recycled holder still carries the listener
        // of the row it last showed. Without this, setChecked would write this row's state into
        // that other session.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(this.networks.get(position).isLoggedIn());

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Writes through the position this row was bound with, changing the LoginSession
                // object in the adapter's list.
                WifiListAdapter.this.networks.get(position).setLoggedIn(isChecked);
            }
        });
    }

    @Override
    public WifiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so RecyclerView gives the item default layout params rather
        // than ones from the item XML's root.
        View view = LayoutInflater.from(context).inflate(R.layout.available_wifi_item, null);
        return new WifiViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.networks.size();
    }

    class WifiViewHolder extends RecyclerView.ViewHolder {

        private CustomAnimatedTextView nameText;
        private CheckBox checkBox;

        WifiViewHolder(View v) {
            super(v);
            final View view = v;
            this.checkBox = (CheckBox) view.findViewById(R.id.wifi_check);
            this.nameText = (CustomAnimatedTextView) view.findViewById(R.id.wifi_name);


        }



    }
}
