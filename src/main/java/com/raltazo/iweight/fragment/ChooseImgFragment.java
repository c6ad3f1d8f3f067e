/*
 * Lets the user pick two gallery photos for a before-and-after share. Tapping either image view
 * launches the system picker with its own request code. onActivityResult maps code 1 or 2 to slot
 * 0 or 1, and readImage stores that photo's address and timestamp in the slot arrays. showImage
 * then draws the thumbnail and date and enables Next once both slots are filled. Next packs both
 * slots into a Bundle and replaces this fragment, keeping it on the back stack.
 */
package com.raltazo.iweight.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.raltazo.iweight.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Share style 3, first step: pick a "before" and an "after" photo from the gallery. Each photo's
 * date (taken, else modified; a file's last change for file URIs) is kept in seconds and both go on
 * to ShareStyle3Fragment, for the user named in the share screen's SHARE_USER_NAME.
 */
public class ChooseImgFragment extends Fragment implements View.OnClickListener {

    /**
     * Request codes are 1 and 2 so that requestCode - 1 gives the array slot: 1 → 0 and 2 → 1.
     */
    private static final int REQUEST_IMG1 = 1;
    private static final int REQUEST_IMG2 = 2;

    /**
     * Indexed by slot. A null entry means no photo has been chosen yet, and showImage keeps Next
     * disabled while either entry is null.
     */
    private final String[] imgPaths = new String[2];
    /**
     * Seconds since the epoch, one per slot; 0 when no date could be read.
     */
    private final long[] imgTimes = new long[2];
    private ImageView[] imgViews;
    private TextView[] dateViews;
    private Button btnNext;
    /**
     * Locale.US keeps the digits and separators the same whatever the device locale is.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_img, container, false);
        ((TextView) view.findViewById(R.id.actionbar_title)).setText(R.string.choose_img_title);
        imgViews = new ImageView[]{view.findViewById(R.id.iv_choose_img1), view.findViewById(R.id.iv_choose_img2)};
        dateViews = new TextView[]{view.findViewById(R.id.tv_choose_img1), view.findViewById(R.id.tv_choose_img2)};
        btnNext = view.findViewById(R.id.btn_choose_img_next);
        view.findViewById(R.id.ll_actionbar_back).setOnClickListener(this);
        imgViews[0].setOnClickListener(this);
        imgViews[1].setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // Photos already chosen survive the view being rebuilt when coming back from style 3.
        for (int i = 0; i < imgPaths.length; i++) {
            if (imgPaths[i] != null) {
                showImage(i);
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_actionbar_back:
                getActivity().onBackPressed();
                break;
            case R.id.iv_choose_img1:
                pickImage(REQUEST_IMG1);
                break;
            case R.id.iv_choose_img2:
                pickImage(REQUEST_IMG2);
                break;
            case R.id.btn_choose_img_next:
                toShareStyle3();
                break;
        }
    }

    private void pickImage(int requestCode) {
        // The chosen URI comes back in onActivityResult under the same request code.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancel, or a result without a URI leaves both slots unchanged.
        if ((requestCode == REQUEST_IMG1 || requestCode == REQUEST_IMG2) && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            readImage(requestCode - 1, data.getData());
            showImage(requestCode - 1);
        }
    }

    /**
     * Keeps the photo's address for Glide and its date in seconds.
     */
    private void readImage(int index, Uri uri) {
        long time = 0;
        // A file URI has no MediaStore row to query, so its date comes from the file itself.
        // lastModified is in milliseconds, hence the /1000.
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            imgPaths[index] = file.getAbsolutePath();
            time = file.lastModified() / 1000;
        } else {
            // Content URIs are kept whole as strings, which Glide can load directly.
            imgPaths[index] = uri.toString();
            Cursor cursor = getContext().getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED},
                    null, null, null);
            // A null or empty cursor leaves time at 0, which then shows as the epoch's date.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // A DATE_TAKEN of 0 or less, or a missing column, falls back to DATE_MODIFIED.
                    // For example, a taken value of 5000 ms gives time 5.
                    int takenIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                    int modifiedIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
                    // DATE_TAKEN is in milliseconds, DATE_MODIFIED in seconds.
                    if (takenIndex != -1 && cursor.getLong(takenIndex) > 0) {
                        time = cursor.getLong(takenIndex) / 1000;
                    } else if (modifiedIndex != -1) {
                        time = cursor.getLong(modifiedIndex);
                    }
                }
                cursor.close();
            }
        }
        // Written even when it is 0, replacing the time of any earlier photo in this slot.
        imgTimes[index] = time;
    }

    private void showImage(int index) {
        // Glide accepts both absolute file paths and content URI strings here.
        Glide.with(this).load(imgPaths[index]).into(imgViews[index]);
        // Converts seconds back to the milliseconds SimpleDateFormat expects; for example, 5 s
        // becomes 5000 ms.
        dateViews[index].setText(sdf.format(imgTimes[index] * 1000));
        // Re-evaluated on every show, so Next turns on only once both slots hold a photo.
        btnNext.setEnabled(imgPaths[0] != null && imgPaths[1] != null);
    }

    private void toShareStyle3() {
        Bundle bundle = new Bundle();
        bundle.putString("img1", imgPaths[0]);
        bundle.putString("img2", imgPaths[1]);
        bundle.putLong("img1Time", imgTimes[0]);
        bundle.putLong("img2Time", imgTimes[1]);
        // The user name is copied from the hosting activity's Intent; if that extra is missing,
        // null is stored.
        bundle.putString(SelectShareStyleFragment.SHARE_USER_NAME,
                getActivity().getIntent().getStringExtra(SelectShareStyleFragment.SHARE_USER_NAME));
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // replace removes this fragment from the container, and addToBackStack lets Back restore
        // it. Its arrays are kept, so onCreateView redraws the chosen photos.
        transaction.replace(R.id.zh_share_fragment_contain, ShareStyle3Fragment.newInstance(bundle));
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
