/*
 * Shows a grid or list of body types where exactly the entry at index bodyType is drawn
 * highlighted. The constructor loads three parallel resource arrays once: normal images,
 * highlighted images and labels, all indexed by position. Cells are sized against the parent's
 * height when created and then filled by picking the array for the selected or unselected state.
 */
package com.raltazo.iweight.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;

public class BodyTypeAdapter extends RecyclerView.Adapter<BodyTypeAdapter.BodyTypeHolder> {

    /**
     * Parallel to selectedImgArr and bodyTypeStrArr; the same index means the same body type.
     */
    private int[] defaultImgArr;
    private int[] selectedImgArr;
    private String[] bodyTypeStrArr; //类型描述
    /**
     * Index of the highlighted entry; a value outside 0..count-1 leaves every cell unhighlighted.
     */
    private int bodyType;
    private Context context;

    public BodyTypeAdapter(Context context, int bodyType) {
        this.bodyType = bodyType;
        this.context = context;
        TypedArray ar = context.getResources().obtainTypedArray(R.array.report_item_body_type);
        this.defaultImgArr = new int[ar.length()];
        for(int i=0;i< ar.length();i++){
            // An entry that is not a resource reference is stored as -1.
            defaultImgArr[i] = ar.getResourceId(i, -1);
        }
        // The typed array must be recycled once read.
        ar.recycle();

        TypedArray selectedTypeImgArr = context.getResources().obtainTypedArray(R.array.report_item_selected_body_type);
        this.selectedImgArr = new int[selectedTypeImgArr.length()];
        for(int i=0; i<selectedTypeImgArr.length();i++){
            selectedImgArr[i] = selectedTypeImgArr.getResourceId(i, -1);
        }
        selectedTypeImgArr.recycle();

        this.bodyTypeStrArr = context.getResources().getStringArray(R.array.share_body_type);
    }

    @NonNull
    @Override
    public BodyTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Read before inflation so each cell can claim a share of the parent's current height.
        int parentHeight = parent.getHeight();
        ConstraintLayout v = (ConstraintLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.items_body_type, parent, false);
        v.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        // Each cell is at least a third of the parent tall, so three rows fill the parent; if the
        // parent has no height yet this is 0.
        v.setMinHeight(parentHeight/3);
        BodyTypeHolder holder = new BodyTypeHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BodyTypeHolder holder, int position) {
        // With bodyType 2, row 2 shows the highlighted image in theme colour and every other row
        // shows the normal image in gray.
        if(bodyType == position){
            holder.ivBodyType.setImageResource(selectedImgArr[position]);
            holder.tvBodyType.setTextColor(context.getResources().getColor(R.color.theme_color));
        }else {
            holder.ivBodyType.setImageResource(defaultImgArr[position]);
            holder.tvBodyType.setTextColor(context.getResources().getColor(R.color.gray));
        }
        holder.tvBodyType.setText(bodyTypeStrArr[position]);
    }

    @Override
    public int getItemCount() {
        // The count comes from the normal-image array, so the other two arrays need at least as
        // many entries.
        return defaultImgArr.length;
    }

    class BodyTypeHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_body_type)
        TextView tvBodyType;
        @BindView(R.id.iv_body_type)
        ImageView ivBodyType;
        BodyTypeHolder(@NonNull View v){
            super(v);
            ButterKnife.bind(this,v);
        }
    }
}
