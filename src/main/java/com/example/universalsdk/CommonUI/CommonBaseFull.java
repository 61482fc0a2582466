/*
 * A full-screen child fragment with a title and a back button. onCreateView inflates the layout,
 * scales the title text and makes the button square from the SDK's universal float.
 * setTitleAndCallback then fills in the title and sends back-button taps to a callback. Because it
 * reads rootView, it needs onCreateView to have run and the fragment to be attached to an
 * activity.
 */
package com.example.universalsdk.CommonUI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.InterFace.CommonCallback;
import com.example.universalsdk.Resource.MResource;

//子fragment默认全屏大小 包含一个返回按钮
public class CommonBaseFull extends Fragment {

    /**
     * Assigned in onCreateView and read by setTitleAndCallback; it is null until the view has been
     * created.
     */
    private View rootView;

    public CommonBaseFull() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater. inflate(MResource.getIdByName(getContext(), "layout", "common_base_full"), container, false);
        TextView title=rootView.findViewById(MResource.getIdByName(getContext(), "id", "baseFull_title"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(18));
        Button button=rootView.findViewById(MResource.getIdByName(getContext(), "id", "baseFull_backButton"));
        // Width and height both get 10% of the universal float, truncated, so the button is
        // square; for example 725.0 gives 72.5 and then 72 px.
        button.getLayoutParams().width=Double.valueOf(0.1*(CommonStatus.getInstance().getSdkResources().getUniversalFloat())).intValue();
        button.getLayoutParams().height=Double.valueOf(0.1*(CommonStatus.getInstance().getSdkResources().getUniversalFloat())).intValue();
        return rootView;

    }

    public void setTitleAndCallback(String title,Boolean isFakeExit,final CommonCallback callback){
        // Posted to the UI thread so a caller on a worker thread can use this method; the view
        // lookups and listener setup then run on the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView textView=rootView.findViewById(MResource.getIdByName(getContext(), "id", "baseFull_title"));
                textView.setText(title);
                Button button=rootView.findViewById(MResource.getIdByName(getContext(), "id", "baseFull_backButton"));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback gets two empty strings because the back button carries no
                        // data.
                        callback.callback("","");
                    }
                });
            }
        });
    }

}
