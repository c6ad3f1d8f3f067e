/*
 * Shows a bottom-docked dialog with a horizontal list of FitUser entries. Each row shows a photo
 * and a name, and the selected name is coloured. Tapping a row makes it the only selected user,
 * stores its index in position and redraws the list. The change button closes the dialog and
 * reports typeFit with the chosen user's name. position starts at the first user already selected,
 * or -1 if there is none.
 */
package com.raltazo.iweight.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.FitUser;
import com.raltazo.iweight.ui.customview.CircleImageView;

import java.util.List;

public class FitChangeUserDialog extends Dialog {


    @BindView(R.id.rv_user_list)
    RecyclerView rvUserList;
    private List<FitUser> userList;
    private int typeFit;
    private int position;
    private OnUserChangedListener listener;

    public FitChangeUserDialog(Context context,int typeFit, List<FitUser> userList, OnUserChangedListener listener) {
        super(context, R.style.SetDialog);
        this.userList = userList;
        this.listener = listener;
        // getPosition reads userList, so it must come after the assignment above.
        this.position = getPosition();
        this.typeFit = typeFit;
    }

    private int getPosition() {
        // This stays -1 when no user is selected; if several are selected, the first one wins.
        int selectPosition = -1;
        for (int i = 0; i < userList.size(); i++){
            if (userList.get(i).isSelected()) {
                selectPosition = i;
                break;
            }
        }
        return selectPosition;
    }

    @Override     
    protected void onCreate(Bundle savedInstanceState) {     
        super.onCreate(savedInstanceState);     
        setContentView(R.layout.dialog_fit_change_user);
        setLayoutParams();
        // Binding fills rvUserList, so it must come before initViews, which uses it.
        ButterKnife.bind(this);
        initViews();
    }       

    private void initViews() {

        FitChangeUserAdapter adapter = new FitChangeUserAdapter();
        rvUserList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvUserList.setLayoutManager(layoutManager);
    }


    /**
     * After this call exactly one user is selected when position is a valid index, and none is
     * selected when it is out of range.
     */
    private void resetSelected(int position){
        for (int i = 0; i < userList.size(); i++){
            if (i == position){
                userList.get(i).setSelected(true);
            }else {
                userList.get(i).setSelected(false);
            }
        }
    }

    @OnClick(R.id.btn_change)
    void onClick() {
        // The dialog closes before the callback. With position -1 (nothing ever selected or
        // tapped), no user is reported.
        dismiss();
        if (listener != null && position != -1)
            listener.onUserChanged(typeFit,userList.get(position).getUserName());
    }

    public interface OnUserChangedListener{
        void onUserChanged(int typeFit, String userName);
    }

    public class FitChangeUserAdapter extends RecyclerView.Adapter<FitChangeUserAdapter.FitChangeUserHolder>{

        @NonNull    
        @Override     
        public FitChangeUserHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The row is inflated with a null parent, so any layout params in the item's root are
            // not applied.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fit_change_user, null);
            return new FitChangeUserHolder(view);
        }       

        @Override     
        public void onBindViewHolder(@NonNull FitChangeUserHolder fitChangeUserHolder, int position) {
            fitChangeUserHolder.civUserPhoto.setImageBitmap(userList.get(position).getUserPhoto());
            fitChangeUserHolder.tvUserName.setText(userList.get(position).getUserName());
            // Selected users get the dialog_tip_frame colour and the rest get gray_50, so the
            // colour shows the selection.
            if (userList.get(position).isSelected()) {
                fitChangeUserHolder.tvUserName.setTextColor(getContext().getResources().getColor(R.color.dialog_tip_frame));
            }else {
                fitChangeUserHolder.tvUserName.setTextColor(getContext().getResources().getColor(R.color.gray_50));
            }
        }

        @Override     
        public int getItemCount() {
            return userList.size();
        }    

        class FitChangeUserHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.civ_user_photo)
            CircleImageView civUserPhoto;
            @BindView(R.id.tv_user_name)
            TextView tvUserName;

            public FitChangeUserHolder(@NonNull View itemView) {
                super(itemView);
                // This fills civUserPhoto and tvUserName through the holder's generated binding.
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap writes the dialog's position field. notifyDataSetChanged then
                        // rebinds every row, so the old and new selections both change colour.
                        position = getLayoutPosition();
                        resetSelected(position);
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    private void setLayoutParams() {
        // Setting the window attributes at the bottom, full width with wrap-content height, docks
        // the dialog to the bottom of the screen.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }
}
