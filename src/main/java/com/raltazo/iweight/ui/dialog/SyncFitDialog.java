/*
 * Frameless DialogFragment that asks the user to connect a fitness service, with its content
 * chosen by an int "type" argument. Type 0 shows Google Fit text and icon; any other value shows
 * Fitbit ones. newInstance stores the type and makes the dialog non-cancelable, so only the two
 * buttons close it. Each button dismisses first and then calls its optional listener.
 */
package com.raltazo.iweight.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.raltazo.iweight.R;

public class SyncFitDialog extends DialogFragment {

    /**
     * The listeners live only in fields, not in the arguments, so a fragment the system recreates
     * has none and its buttons just dismiss.
     */
    private View.OnClickListener okClickListener;
    private View.OnClickListener cancelClickListener;

    public static SyncFitDialog newInstance(int fitType) {
        Bundle args = new Bundle();
        args.putInt("type", fitType);
        SyncFitDialog fragment = new SyncFitDialog();
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, which runs before the dialog window is created.
        setStyle(STYLE_NO_FRAME, R.style.MyDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_sync_fit, container, false);
        Bundle args = getArguments();
        Button btnOk = rootView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(v -> {
            dismiss();
            if (okClickListener != null) {
                okClickListener.onClick(v);
            }
        });
        Button btnCancel = rootView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v->{
            dismiss();
            if (cancelClickListener != null) {
                cancelClickListener.onClick(v);
            }
        });

        // Without arguments, the icon and texts keep their layout defaults.
        if (args != null) {
            ImageView imgIcon = rootView.findViewById(R.id.fit_img);
            TextView tvDescription = rootView.findViewById(R.id.fit_text);
            // Any type other than 0 falls through to the Fitbit content.
            if (args.getInt("type") == 0) {
                imgIcon.setImageDrawable(getResources().getDrawable(R.mipmap.tips_googlefit));
                tvDescription.setText(R.string.sync_google_fit_describe);
                btnOk.setText(R.string.connect_google_fit);
            } else {
                imgIcon.setImageDrawable(getResources().getDrawable(R.mipmap.tips_fitbit));
                tvDescription.setText(R.string.connect_to_fitbit_tips_txt);
                btnOk.setText(R.string.connect_to_fitbit_bt);
            }
        }

        return rootView;
    }
}
