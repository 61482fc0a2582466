/*
 * A fragment that shows an update prompt built from its arguments and opens a download link.
 * onCreate copies title, content, url and the force flag from the bundle. onCreateView inflates a
 * layout found by name, sizes it from the SDK's universal dimensions, fills in the texts and wires
 * up the buttons. When the flag is "1" the exit button is hidden and the download button takes the
 * row; otherwise exit calls back into the host activity.
 */
package com.example.universalsdk.init.View;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.UniversalActivity;

public class UpdateView extends Fragment {
    /**
     * isForce holds "1" for a forced update; any other value lets the user leave through the exit
     * button.
     */
    private String title, content, url, isForce;
    
    public UpdateView() {
        // Required empty public constructor
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            url = getArguments().getString("url");
            isForce = getArguments().getString("isForce");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_update_view"), container, false);
        // Needs a non-null container so that the inflated root has layout params to resize.
        // Example: a universal width of 999 gives 799.2, which intValue truncates to 799 px.
        view.getLayoutParams().width = Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalWidth() * 0.8).intValue();
        // The height uses the same truncation at 60% of the universal height.
        view.getLayoutParams().height = Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalHeight() * 0.6).intValue();
        setInfo(view);
        setButtonFun(view);
        return view;
    }
    
    private void setInfo(View view) {
        TextView titleView = view.findViewById(MResource.getIdByName(getContext(), "id", "updateTitleView"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(17));
        titleView.setText(title);
        TextView contentView = view.findViewById(MResource.getIdByName(getContext(), "id", "updateContentView"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(13));
        contentView.setText(content);
    }
    
    private void setButtonFun(View view) {
        Button exitButton = view.findViewById(MResource.getIdByName(getContext(), "id", "updateExitButton"));
        exitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));
        // In the forced case the weight-1 params set here are replaced by the weight-2 params
        // below, so only the padding from this branch survives.
        if (isForce.equals("1")) {
            exitButton.setVisibility(View.GONE);
            Button downloadButton = view.findViewById(MResource.getIdByName(getContext(), "id", "updateDownloadButton"));
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            downloadButton.setPadding(20, 0, 20, 0);
            downloadButton.setLayoutParams(linearParams);
        } else {
            // Only the optional case gets an exit listener, and the host must be a
            // UniversalActivity or the cast throws on click.
            exitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((UniversalActivity)getActivity()).CancelUpdate();
                }
            });
        }
        // Looked up again because the earlier variable exists only inside the if branch.
        Button downloadButton = view.findViewById(MResource.getIdByName(getContext(), "id", "updateDownloadButton"));
        downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));
        if (isForce.equals("1")) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 2.0f);
            downloadButton.setLayoutParams(linearParams);
        }
        // Opens url with ACTION_VIEW. If no app on the device handles it, startActivity throws
        // ActivityNotFoundException.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(url);
                Intent it  = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });
    }
}
