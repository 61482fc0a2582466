/*
 * Shows the login agreement checkbox and a sentence with two tappable spans, each of which opens
 * an agreement screen through the host UniversalActivity. The public isAgree flag holds the
 * checkbox state. It becomes true when the init data's login_pact_status is "1", each tap flips
 * it, and setCheckLayout redraws the image to match.
 */
package com.example.universalsdk.User.Login.UI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.UniversalActivity;

public class LoginAgreementView extends Fragment {
    /**
     * Public so other code can read the state. A recreated view only ever sets it to true, so a
     * value the user toggled earlier is kept when the status is not "1".
     */
    public Boolean isAgree = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getContext(), "layout", "universal_login_agreement_view_fragment"), container, false);
        String status = CommonStatus.getInstance().getSdkResources().getInitMapper().getLogin_pact_status();
        // The comparison handles null, and any value other than "1" leaves isAgree as it was.
        if (status != null && status.equals("1")) {
            isAgree = true;
        }
        setTextStyle(view);
        setCheckButton(view);
        return view;
    }

    /**
     * Picks the "unchecked" or "check" drawable as the background to match isAgree.
     */
    private void setCheckLayout(ImageView imageView) {
        if (!isAgree) {
            imageView.setBackground(getResources().getDrawable(MResource.getIdByName(getContext(), "drawable", "unchecked")));
        } else {
            imageView.setBackground(getResources().getDrawable(MResource.getIdByName(getContext(), "drawable", "check")));
        }
    }

    private void setCheckButton(View view) {
        final ImageView imageView = view.findViewById(MResource.getIdByName(getContext(), "id", "agreement_check"));
        // A square with sides of 3.5% of the universal width, truncated to int; a width of 1000
        // gives 35 by 35.
        imageView.getLayoutParams().height = Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalWidth() * 0.035).intValue();
        imageView.getLayoutParams().width = Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalWidth() * 0.035).intValue();
        setCheckLayout(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and then redraws, so the image always shows the new value.
                if (isAgree) {
                    isAgree = false;
                } else {
                    isAgree = true;
                }
                setCheckLayout(imageView);
            }
        });
    }

    private void setTextStyle(View view) {
        final TextView textView = view.findViewById(MResource.getIdByName(getContext(), "id", "agreement_agree"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(11));
        // The text comes from a string resource, and the spans below use fixed character positions
        // within it.
        SpannableString sp = new SpannableString(getResources().getText(MResource.getIdByName(getContext(), "string", "agreeAgreement")));
        ClickableSpan clickSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((UniversalActivity) getActivity()).toAgreementView(2, "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so ClickableSpan's default link colour and underline are
                // skipped; the colour comes from the ForegroundColorSpan added below.
                ds.setUnderlineText(false);//去掉下划线
            }
        };
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((UniversalActivity) getActivity()).toAgreementView(1, "隐私协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
            }
        };
        // Characters 2 to 7 open agreement type 2 and characters 9 to 14 open type 1, since the
        // end index is exclusive. The text must have at least 15 characters, or setSpan throws
        // IndexOutOfBoundsException.
        sp.setSpan(clickSpan1, 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(clickSpan, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(MResource.getIdByName(getContext(), "color", "universalColor"))), 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(MResource.getIdByName(getContext(), "color", "universalColor"))), 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sp);
        // LinkMovementMethod is needed for the TextView to pass taps on to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
